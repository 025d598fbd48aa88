package intake;

import android.content.Context;

import core.StringResources;

import org.json.JSONObject;

/** The field intake (quick registration) data stored with the quick-reg stub. */
public class IntakeData {

    /** True when the stored stub is a JSON object with intake fields. */
    public static boolean load(Context context) {
        try {
            return new JSONObject(StringResources.CenterSelectionStore.getString(context, "q_reg_stub")).length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
