/*
 * Reports whether a string is already among the stored exclusive data items of the shared search
 * state.
 */
package app.filter;

import core.AppState;
import core.Logger;

import data.ExclusiveDataItem;

import java.util.Locale;

public abstract class SelectionMatcher {

	/**
	 * Both sides are lowercased with Locale.US and trimmed. A null or blank item, or an empty
	 * stored list, returns false.
	 */
	public static boolean matchesSelected(final String item) {
		Logger.getInstance().info("SACT", "chOS --- daT:" + (item != null ? item : ""));
		if (item == null || "".equals(item.trim())) return false;
		if (AppState.getInstance().getSearchData().getExclusiveDataList().getItems().size() == 0) return false;
		boolean match = false;
		for (ExclusiveDataItem d : AppState.getInstance().getSearchData().getExclusiveDataList().getItems()) {
			if (d != null && d.hasContent() && d.getData().toLowerCase(Locale.US).trim()
					.equals(item.toLowerCase(Locale.US).trim())) { match = true; break; }
		}
		return match;
	}
}
