/*
 * Reads the site code from the site_code string resource.
 */
package core;

import android.content.Context;

import com.dranetro.common.ui.activities.R;

public class SiteCodeHelper {

    public static String getSiteCode(Context context) {
        return context.getString(R.string.site_code);
    }
}
