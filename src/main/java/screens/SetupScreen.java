package screens;

import androidx.fragment.app.Fragment;

/**
 * The terminal's screen for state 0 (TERMINAL_SETUP, TerminalService.StateNames).
 */
public class SetupScreen extends Fragment {
}
