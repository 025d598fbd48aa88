package results;

/**
 * A value picked on the search filter screen.
 */
public class SearchFilterValue {
}
