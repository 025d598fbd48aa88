package screens;

import androidx.fragment.app.Fragment;

/**
 * The terminal's screen for state 6 (KIOSK_ADVANCED, TerminalService.StateNames).
 */
public class KioskAdvancedScreen extends Fragment {
}
