/*
 * Applies and keeps the server's configuration, and passes fingerprint callbacks on to a listener.
 * saveRemoteConfig parses the answer's config text into AppConfig first and only then stores the
 * raw text under a single key. An answer that fails to parse is therefore logged and neither
 * loaded nor stored. getSavedConfig returns the stored text for a later start.
 */
package core;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import org.json.JSONObject;

import app.response.ResultResponse;

public class ConfigManager {

    /**
     * The one store key that saveRemoteConfig writes and getSavedConfig reads.
     */
    private static final String KEY_CONFIG = "remote_config";

    /** Takes the configuration object of a /configuration answer into AppConfig and keeps it for the next start. */
    public static void saveRemoteConfig(Context context, ResultResponse response) {
        try {
            AppConfig.getInstance().load(new JSONObject(response.getConfigJson()));
            // Runs only after a successful parse and load, so the store never holds text that
            // failed to parse.
            StringResources.CenterSelectionStore.putString(context, KEY_CONFIG, response.getConfigJson());
        } catch (Exception e) {
            Logger.getInstance().info("CM", "saveRemoteConfig --- " + e);
        }
    }

    public static String getSavedConfig(Context context) {
        return StringResources.CenterSelectionStore.getString(context, KEY_CONFIG);
    }

    /** Hands fingerprint results to a listener. */
    public static class FingerprintCallback extends FingerprintManagerCompat.AuthenticationCallback {
        public interface Listener {
            void onError(int code, CharSequence message);

            void onSucceeded(FingerprintManagerCompat.AuthenticationResult result);

            void onFailed();
        }

        /**
         * Each callback forwards to it without checks, so it must not be null.
         */
        private final Listener listener;

        public FingerprintCallback(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void onAuthenticationError(int code, CharSequence message) {
            listener.onError(code, message);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            listener.onSucceeded(result);
        }

        @Override
        public void onAuthenticationFailed() {
            listener.onFailed();
        }
    }
}
