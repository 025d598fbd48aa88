package host;

import callback.DoneCallback;
import callbacks.SessionCallbacks;
import controller.ModuleController;
import controller.OverlayController;
import listener.ActionListener;
import listener.DataCallback;
import listener.DetailInfoListener;
import listeners.AuthListener;
import listeners.SelectionListener;
import widgets.NavigationCallbacks;

/**
 * The host activity as its screens and adapters see it.
 */
public interface AuthHost extends SessionCallbacks, NavigationCallbacks, ActionListener, DetailInfoListener,
        DoneCallback, ModuleController, OverlayController, SelectionListener, DataCallback, AuthListener {
}
