/*
 * Starts authentication with a key and a signature, and then receives the result code.
 */
package listeners;

public interface AuthListener {
    void authenticate(int which, String strKey, String strSign);

    void onAuthenticationResult(int code);
}
