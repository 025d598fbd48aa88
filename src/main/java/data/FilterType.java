package data;

/** The map pin icons of one SOC group (null type: the default set). */
public class FilterType {

    private final Integer type;
    private final String label;
    private final int[] icons;

    public FilterType(Integer type, String label, int icon, int iconSelected, int iconFeatured, int iconSelectedFeatured) {
        this.type = type;
        this.label = label;
        this.icons = new int[]{icon, iconSelected, iconFeatured, iconSelectedFeatured};
    }

    /** Slot 0 plain, 1 selected, 2 featured, 3 selected and featured. */
    public int getIcon(int slot) {
        return icons[slot];
    }
}
