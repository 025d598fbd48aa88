package screens;

import androidx.fragment.app.Fragment;

/**
 * The terminal's screen for state 7 (SCAN_SUCCESS, TerminalService.StateNames).
 */
public class ScanSuccessScreen extends Fragment {
}
