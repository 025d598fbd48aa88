package res;

import com.dranetro.common.ui.activities.R;

// Style resource ids.
public abstract class ResourceIds3 {

    public static int listTheme = R.style.listTheme;
}
