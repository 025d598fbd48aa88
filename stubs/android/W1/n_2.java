// Stand-in for the obfuscated precondition helper of the play-services library (checkNotNull).
package W1;

public final class n_2 {
    private n_2() {
    }

    public static Object h(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
