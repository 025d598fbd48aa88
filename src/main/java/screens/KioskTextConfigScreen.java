package screens;

import androidx.fragment.app.Fragment;

/**
 * The terminal's screen for state 4 (KIOSK_TEXT_CONFIG, TerminalService.StateNames).
 */
public class KioskTextConfigScreen extends Fragment {
}
