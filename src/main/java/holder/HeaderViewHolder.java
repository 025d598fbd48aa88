/*
 * Holds the title TextView of a header row so it can be reused.
 */
package holder;

import android.widget.TextView;

public class HeaderViewHolder {
    public TextView title;
}
