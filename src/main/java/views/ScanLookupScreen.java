package views;

import androidx.fragment.app.Fragment;

/**
 * The terminal's screen for state 8 (SCAN_LOOKUP, TerminalService.StateNames).
 */
public class ScanLookupScreen extends Fragment {
}
