package app.jobapply.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Plain layouts and layout parameters for the resume forms.
 */
public class LayoutFactory {

    // margins {left, top, right, bottom} in px, or null
    public static RelativeLayout.LayoutParams createLayoutParams(int[] margins, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (margins != null) {
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        return params;
    }

    public static RelativeLayout createRelativeLayout(Context context, ViewGroup.LayoutParams params) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(params);
        return layout;
    }

    // a full-width strip of the section's colour; a height of 0 gives 2dp
    public static View createView(Context context, int height, int id, int color) {
        View view = new View(context);
        view.setId(id);
        view.setBackgroundColor(color);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : Math.round(2 * context.getResources().getDisplayMetrics().density)));
        return view;
    }
}
