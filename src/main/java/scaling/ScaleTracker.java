package scaling;

/**
 * The web view's zoom when the page first scaled, its current zoom and the bounds it had then.
 */
public class ScaleTracker {
    private float initialScale = 0f;
    private float currentScale = 0f;
    private int left;
    private int right;
    private int top;
    private int bottom;

    public float getInitialScale() {
        return initialScale;
    }

    public void setInitialScale(float initialScale) {
        this.initialScale = initialScale;
    }

    public void setCurrentScale(float currentScale) {
        this.currentScale = currentScale;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
