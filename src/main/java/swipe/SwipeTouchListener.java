package swipe;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;

import app.event.SwipeEvent;

/**
 * Reports a horizontal swipe on a row whose tag is its list position; a plain tap is passed on
 * to the list as an item click, a held press as an item long click.
 */
public class SwipeTouchListener implements View.OnTouchListener {
    private final SwipeCallback callback;
    private float startX;
    private float startY;

    public SwipeTouchListener(SwipeCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - startX;
                float dy = event.getY() - startY;
                int position = v.getTag() instanceof Integer ? (Integer) v.getTag() : -1;
                float minDistance = 60 * v.getResources().getDisplayMetrics().density;
                if (Math.abs(dx) > minDistance && Math.abs(dx) > Math.abs(dy)) {
                    if (callback != null) {
                        callback.onSwipe(new SwipeEvent(position, dx < 0 ? SwipeEvent.LEFT : SwipeEvent.RIGHT));
                    }
                } else if (Math.abs(dx) < minDistance && Math.abs(dy) < minDistance) {
                    View item = v;
                    ViewParent parent = v.getParent();
                    while (parent instanceof View && !(parent instanceof AdapterView)) {
                        item = (View) parent;
                        parent = parent.getParent();
                    }
                    if (parent instanceof AdapterView && position >= 0) {
                        AdapterView<?> list = (AdapterView<?>) parent;
                        // a press held past the long-press time goes to the list's long-click
                        // listener; one it leaves unhandled counts as a tap, as in a plain list
                        boolean held = event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout();
                        if (!held || list.getOnItemLongClickListener() == null
                                || !list.getOnItemLongClickListener().onItemLongClick(list, item, position, list.getItemIdAtPosition(position))) {
                            list.performItemClick(item, position, list.getItemIdAtPosition(position));
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
