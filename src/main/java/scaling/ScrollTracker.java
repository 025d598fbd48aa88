package scaling;

import android.view.View;

/**
 * Follows the soft keyboard over the web module: while it is up the content ends higher; when
 * it goes the content is scrolled back to its top.
 */
public class ScrollTracker {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int visibleBottom;

    public void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.visibleBottom = bottom;
    }

    public void onKeyboardShown(int newBottom) {
        visibleBottom = newBottom;
    }

    public void onKeyboardHidden(View view) {
        visibleBottom = bottom;
        view.scrollTo(0, 0);
    }
}
