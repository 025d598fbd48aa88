/*
 * A single build switch, fixed at false as a constant.
 */
package app.res;

// Build-time switches.
public abstract class BuildFlags {

    public static final boolean DEBUG = false;
}
