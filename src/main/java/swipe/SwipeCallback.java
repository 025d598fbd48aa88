/*
 * Receives the swipe events SwipeTouchListener reports for list rows.
 */
package swipe;

import app.event.SwipeEvent;

public interface SwipeCallback {
    void onSwipe(SwipeEvent event);
}
