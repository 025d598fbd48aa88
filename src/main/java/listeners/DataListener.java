package listeners;

/**
 * Row events of a selection list (DataSheetAdapter): a row marked or unmarked, a row tapped,
 * and the "All" toggle ("true"/"false").
 */
public interface DataListener {
    void onSelectionChanged(int state, Object item);

    void onItemSelected(Object item);

    void onFlagChanged(String flag);
}
