/*
 * A single callback that shows detail information from two string arguments.
 */
package listener;

public interface DetailInfoListener {
    void showDetailInfo(String strOptional, String strContextAware);
}
