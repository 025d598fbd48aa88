package filters;

import java.io.Serializable;

/** A location filter value: its identifier (state code), the value (name) and the list code. */
public class FilterItem implements Serializable {

    private final String identifier;
    private final String value;
    private final int type;

    public FilterItem(String identifier, String value, int type) {
        this.identifier = identifier;
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public boolean isValid() {
        return value != null && !"".equals(value.trim());
    }

    @Override
    public String toString() {
        return getClass().getName() + "[identifier=" + identifier + ", value=" + value + ", type=" + type + "]";
    }
}
