/*
 * Exercises the account store in StringResources.CenterSelectionStore and the loaded AppConfig,
 * both of which keep state across calls. Logins are saved from parsed login responses together
 * with a timestamp, and every check reads back from the store. A saved login or quick-registration
 * stub stops counting once it is older than MAX_AGE. clear and clearCache remove what was saved,
 * and refresh makes a login current again. Feature flags are read from whatever configuration JSON
 * was loaded last.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranetro.common.ui.activities.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import http.HttpResponse;
import response.VosLoginResponse;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a login response from a 200 reply; parse() must be called before the response's
     * fields can be saved.
     */
    private static VosLoginResponse login(String body) {
        HttpResponse http = new HttpResponse();
        http.setStatusCode(200);
        http.setBody(body);
        VosLoginResponse response = VosLoginResponse.fromHttpResponse(http);
        response.parse();
        return response;
    }

    @Test
    public void savedLoginIsReadBackUntilItExpires() {
        VosLoginResponse response = login("{\"Id\":\"u1\",\"Registered\":true,\"Session\":{\"SessionId\":\"S-42\",\"Roles\":[1]}}");
        // Saved with the current time, so it is fresh.
        StringResources.CenterSelectionStore.saveLogin(context, response, System.currentTimeMillis(), 2);

        // The Registered field and the session's id and roles are read back from the store.
        assertTrue(StringResources.CenterSelectionStore.isRegistered(context));
        assertEquals("S-42", StringResources.CenterSelectionStore.getUserSession(context).getSessionId());
        assertTrue(StringResources.CenterSelectionStore.getUserSession(context).hasRole(1));

        // 1000 ms past MAX_AGE makes the saved login count as expired.
        long old = System.currentTimeMillis() - StringResources.CenterSelectionStore.MAX_AGE - 1000;
        // Saving again replaces the earlier timestamp.
        StringResources.CenterSelectionStore.saveLogin(context, response, old, 2);
        assertTrue(StringResources.CenterSelectionStore.isExpired(context));
        // An expired login reads as neither logged in nor registered.
        assertFalse(StringResources.CenterSelectionStore.isLoggedIn(context));
        assertFalse(StringResources.CenterSelectionStore.isRegistered(context));

        // refresh makes the stored login current again.
        StringResources.CenterSelectionStore.refresh(context);
        assertFalse(StringResources.CenterSelectionStore.isExpired(context));

        // After clear, no credentials are stored and the session has no roles.
        StringResources.CenterSelectionStore.clear(context);
        assertFalse(StringResources.CenterSelectionStore.hasStoredCredentials(context));
        assertFalse(StringResources.CenterSelectionStore.getUserSession(context).hasRole(1));
    }

    @Test
    public void guestLoginIsSignedInButNotRegistered() {
        // No Registered field, and a session without roles.
        VosLoginResponse response = login("{\"Id\":\"g1\",\"Session\":{\"SessionId\":\"S-7\"}}");
        StringResources.CenterSelectionStore.saveLogin(context, response, System.currentTimeMillis(), 1);

        assertTrue(StringResources.CenterSelectionStore.isLoggedIn(context));
        // A guest login counts as signed in but not registered.
        assertFalse(StringResources.CenterSelectionStore.isRegistered(context));
    }

    @Test
    public void quickRegStubIsValidOnlyWhileFreshAndUntilTheCacheIsCleared() {
        // The stub needs both the JSON under q_reg_stub and a timestamp under q_reg_time_stamp.
        StringResources.CenterSelectionStore.putString(context, "q_reg_stub", "{\"FirstName\":\"Ann\"}");
        StringResources.CenterSelectionStore.putLong(context, "q_reg_time_stamp", System.currentTimeMillis());
        assertTrue(StringResources.CenterSelectionStore.hasValidQuickRegStub(context));

        // A timestamp older than MAX_AGE makes the stub invalid, even though the JSON is still
        // stored.
        StringResources.CenterSelectionStore.putLong(context, "q_reg_time_stamp", System.currentTimeMillis() - StringResources.CenterSelectionStore.MAX_AGE - 1000);
        assertFalse(StringResources.CenterSelectionStore.hasValidQuickRegStub(context));

        StringResources.CenterSelectionStore.putLong(context, "q_reg_time_stamp", System.currentTimeMillis());
        // clearCache invalidates the stub even though its timestamp is fresh.
        StringResources.CenterSelectionStore.clearCache(context);
        assertFalse(StringResources.CenterSelectionStore.hasValidQuickRegStub(context));
    }

    @Test
    public void flagsComeFromTheLoadedConfigurationByNameOrResourceKey() throws Exception {
        // Loading an empty object gives the baseline in which both flags read false.
        AppConfig.getInstance().load(new JSONObject());
        assertFalse(StringResources.CenterSelectionStore.isEnabled(context, R.string.dual_apply_enabled));
        assertFalse(AppConfig.getInstance().isMessagesEnabled());

        // A later load replaces the earlier one; each key is read as given.
        AppConfig.getInstance().load(new JSONObject("{\"dual_apply_enabled\":true,\"messagesEnabled\":true,"
                + "\"privacyPolicyUrl\":\"https://localhost/privacy\",\"primaryConfig\":\"a|b|c|d\"}"));
        assertTrue(StringResources.CenterSelectionStore.isEnabled(context, R.string.dual_apply_enabled));
        // A flag absent from the configuration reads false.
        assertFalse(StringResources.CenterSelectionStore.isEnabled(context, R.string.internal_apply_enabled));
        assertTrue(AppConfig.getInstance().isMessagesEnabled());
        assertEquals("https://localhost/privacy", AppConfig.getInstance().getPrivacyPolicyUrl());
        // String values come back unchanged; the separators are not split.
        assertEquals("a|b|c|d", AppConfig.getInstance().getPrimaryConfig());
    }
}
