package screens;

import androidx.fragment.app.Fragment;

/**
 * The terminal's screen for state 2 (HANDHELD, TerminalService.StateNames).
 */
public class HandheldScreen extends Fragment {
}
