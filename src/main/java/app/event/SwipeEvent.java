package app.event;

/**
 * A horizontal swipe on a result row: the row's list position and the direction.
 */
public class SwipeEvent {
    public static final int LEFT = -1;
    public static final int RIGHT = 1;

    private final int position;
    private final int direction;

    public SwipeEvent(int position, int direction) {
        this.position = position;
        this.direction = direction;
    }

    public int getPosition() {
        return position;
    }

    public int getDirection() {
        return direction;
    }
}
