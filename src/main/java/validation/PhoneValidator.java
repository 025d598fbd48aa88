/*
 * Accepts ten digits, optionally bracketing the area code, separated by dash, dot or space.
 */
package validation;

/**
 * A ten-digit phone number: "5551234567", "555-123-4567" or "(555) 123-4567".
 */
public class PhoneValidator {

    public boolean isPhoneNumber(String text) {
        return text != null && text.trim().matches("\\(?\\d{3}\\)?[-. ]?\\d{3}[-. ]?\\d{4}");
    }
}
