package screens;

import androidx.fragment.app.Fragment;

/**
 * The terminal's screen for state 3 (KIOSK_CONFIG, TerminalService.StateNames).
 */
public class KioskConfigScreen extends Fragment {
}
