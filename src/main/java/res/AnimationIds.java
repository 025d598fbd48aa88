/*
 * Exposes four animation resource ids as public static fields, which other code can both read and
 * reassign.
 */
package res;

import com.dranetro.common.ui.activities.R;

// Animation resource ids (fragment transitions).
public abstract class AnimationIds {

    public static int enterPrimary = R.anim.enter_primary;
    public static int enterSecondary = R.anim.enter_secondary;
    public static int exitPrimary = R.anim.exit_primary;
    public static int exitSecondary = R.anim.exit_secondary;
}
