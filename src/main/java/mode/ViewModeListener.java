/*
 * Callback for a change of perspective, passed as an int code.
 */
package mode;

public interface ViewModeListener {
    void onPerspectiveChange(int iPerspective);
}
