package listeners;

/**
 * Values picked natively for a web module: {value, name} of an occupation or an industry.
 */
public interface WebDataListener {
    void setOnetData(String[] strFileValueAndName);

    void setNaicsData(String[] strValueAndName);

    void loadPickerItems(int intPickerType, String strModel);
}
