package core;

import android.content.Context;

/** Keys entered at the login prompt that switch developer options on. */
public class QuickKeys {
    private static boolean[] flags = new boolean[0];

    public static void setFlags(boolean[] values) {
        flags = values != null ? values : new boolean[0];
    }

    public static void save(Context context, String key, String value) {
        StringResources.CenterSelectionStore.putString(context, key, value);
    }
}
