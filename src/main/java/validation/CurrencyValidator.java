package validation;

/**
 * An amount of money: "1200", "1,200.50" or "$1200.5".
 */
public class CurrencyValidator {

    public boolean isCurrency(String text) {
        return text != null && text.trim().matches("\\$?(\\d{1,3}(,\\d{3})+|\\d+)(\\.\\d{1,2})?");
    }
}
