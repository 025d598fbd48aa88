package views;

import androidx.fragment.app.Fragment;

/**
 * The terminal's screen for state 1 (MODE_SELECTION, TerminalService.StateNames).
 */
public class ModeSelectionScreen extends Fragment {
}
