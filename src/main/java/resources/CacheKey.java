package resources;

/** Names one entry of a ResourceStore. */
public class CacheKey {
}
