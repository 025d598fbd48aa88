package screens;

import androidx.fragment.app.Fragment;

/**
 * The terminal's screen for state 5 (KIOSK_SCAN, TerminalService.StateNames).
 */
public class KioskScanScreen extends Fragment {
}
