/*
 * Shows a list of selectable items fetched for a numeric selection code, lets the user narrow it
 * by typed text or jump to a letter, and reports choices to the hosting callback. onCreate reads
 * the code, key and value from the arguments and calls loadData. loadData queries
 * AssetLocationLoader on a worker thread, then on the UI thread sorts the items, marks those
 * matching selectedData and installs a fresh DataSheetAdapter. Adapter events reach the listener
 * from createSelectionListener and go on to selectOrRemoveData, which either loads a deeper level
 * for county items or reports the choice. selectedData, dataResult and selectionCode carry state
 * between these steps.
 */
package app.dataselect;

import listing.StringListAdapter;
import selection.DataSelectionHelper;
import app.location.AssetLocationLoader;
import sorting.ItemComparator;
import data.CountyItem;
import data.ExclusiveDataItem;
import assets.AssetItem;
import listeners.DataListener;
import app.util.ViewUtils;
import util.NumberUtils;
import core.AppConfig;
import core.LanguageHelper;
import core.Logger;
import core.StringResources;
import search.SearchParams;
import app.jobapply.ui.ViewFactory;
import app.res.ArrayIds;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.ui.adapter.DataSheetAdapter;
import model.ItemList;
import model.SelectableItem;

import android.animation.LayoutTransition;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Data selection fragment for resume data.
 */

public class ResumeDataSelectionFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Value passed in the arguments; loadData compares each loaded item's data against it to
	 * decide which rows start selected.
	 */
	private SelectableItem selectedData = null;
	/**
	 * Full result of the last load. filterList always filters this list rather than the adapter's
	 * rows, so clearing the filter brings every item back. It is null until the first load is
	 * applied, and filterList does nothing while it is null.
	 */
	private ItemList dataResult = null;
	/**
	 * Read from the arguments in onCreate and onCreateView and set to 17 by selectOrRemoveData
	 * before a drill-down. loadData builds its request from this field, and asset callbacks report
	 * it.
	 */
	private int selectionCode = -1;

	/**
	 * Default constructor.
	 */

		public ResumeDataSelectionFragment() {
			super();
		}

		    /**
		     * Filter the data list based on the current user input in the filter field.
		     * @param filterText Represents the current filter in user input
		     */

			private void filterList(String filterText) {
			// Returns when there is no view, no list or no loaded data, so typing before the first
			// load arrives changes nothing.
			if (getView() == null || getView().findViewById(ResourceIds.contentList) == null || dataResult == null || dataResult.getItems() == null || dataResult.getItems().size() == 0) {
				return;
			}
			final ListView lv = (ListView)getView().findViewById(ResourceIds.contentList);
			// replaceItems exists only on DataSheetAdapter, so any other adapter is left alone.
			if (lv.getAdapter() == null || !(lv.getAdapter() instanceof DataSheetAdapter)) {
				return;
			}
			final DataSheetAdapter dsa = (DataSheetAdapter)lv.getAdapter();

			final ArrayList<SelectableItem> filteredItems = new ArrayList<SelectableItem>();

			// Matching is a case-insensitive substring test on the key against the trimmed filter,
			// e.g. filter " Ab" matches key "Cabin" because "cabin" contains "ab". Items with a
			// null or blank key never match a non-blank filter.
			if (filterText != null && !"".equals(filterText.trim())) {
				for (final SelectableItem item : dataResult.getItems()) {
					if (item.getKey() != null && !"".equals(item.getKey().trim())) {
						if (item.getKey().toLowerCase(Locale.US).contains(filterText.toLowerCase(Locale.US).trim())) {
							filteredItems.add(item);
						}
					}
				}
			} else {
				// A null or blank filter keeps every loaded item.
				filteredItems.addAll(dataResult.getItems());
			}


			if (filteredItems.size() > 0) {
				// dataResult keeps the loader's order, so each filtered copy is sorted again with
				// ItemComparator(true).
				Collections.sort(filteredItems, new ItemComparator(true));
			}
			// The second flag is true only when the adapter currently shows rows; how both flags
			// are used is decided inside DataSheetAdapter.
			dsa.replaceItems(true, dsa.getCount() > 0, filteredItems);
		}

	    /**
	     * Return a listener for value selection and user to data selection fragment callback.
	     * @return Returns the value selection listener created
	     */

			private DataListener createSelectionListener() {
			// Each call builds a new listener; loadData creates one for every adapter it installs.
			return new DataListener() {
				@Override
				public void onItemSelected(Object item) {
					// Only CountyItem taps are handled here, always as a selection; the other item
					// types arrive through onSelectionChanged.
					if (item == null || !(item instanceof CountyItem)) {
						return;
					}

					selectOrRemoveData(true, item);
				}

				@Override
				public void onSelectionChanged(int reason, Object dt) {

					if (dt == null || getView() == null || getView().findViewById(ResourceIds.contentList) == null) {
						return;
					}

					final ListView lv = (ListView)getView().findViewById(ResourceIds.contentList);

					// An empty list or a different adapter type has nothing to sync, so the event
					// is dropped.
					if (lv.getAdapter() == null || lv.getAdapter().getCount() == 0 || !(lv.getAdapter() instanceof DataSheetAdapter)
							) {
						return;
					}
					// Only the three item types that selectOrRemoveData can act on are passed
					// through.
					if (! (dt instanceof ExclusiveDataItem || dt instanceof CountyItem || dt instanceof AssetItem)) {
						return;
					}
					if (!((SelectableItem)dt).hasContent()) {
						return;
					}
					// Every row with content is visited. A row whose data equals dt's data,
					// ignoring case and outer spaces, takes the state reason == 1 and is
					// forwarded. Every other row with content is deselected. For example, dt data
					// "NY " matches a row "ny".
					for (int i = 0; i < lv.getAdapter().getCount(); i++) {

						if (lv.getAdapter().getItem(i) == null || !(lv.getAdapter().getItem(i) instanceof SelectableItem)) {
							continue;
						}

						if (((SelectableItem)lv.getAdapter().getItem(i)).hasContent()) {
							if (((SelectableItem)lv.getAdapter().getItem(i)).getData().toLowerCase(Locale.US).trim().equals(((SelectableItem)dt).getData().toLowerCase(Locale.US).trim())) {
								((SelectableItem)lv.getAdapter().getItem(i)).setSelected(reason == 1);
								// Forwarding happens once per matching row, so two rows with equal
								// data report twice.
								selectOrRemoveData(reason == 1, (SelectableItem)lv.getAdapter().getItem(i));
							} else {
								((SelectableItem)lv.getAdapter().getItem(i)).setSelected(false);
							}
						}
					}

					((DataSheetAdapter)lv.getAdapter()).notifyDataSetChanged();


				}

				@Override
				public void onFlagChanged(String filter) {

				}
			};
		}

	    /**
	     * Load the next level of data for a county item, or pass the selection or removal of an item to the callback.
	     * @param isSelection Control variable, represents current action
	     * @param dt Data represents the value used for context
	     */

		    private void selectOrRemoveData(boolean isSelection, Object dt) {
			// A null item is ignored before the event is tracked or logged.
			if (dt == null) {
				return;
			}

			trackEvent("|" + "selectOrRemoveData");

			Logger.getInstance().debug("RDSFG", "ods --- dt:" + dt.toString());

			// County items trigger a deeper load no matter what isSelection says. selectionCode is
			// set first because loadData builds its request from the field, not from its code
			// argument.
			if (dt instanceof CountyItem) {
				final CountyItem cd = (CountyItem)dt;
				if (!cd.hasContent()) {
					return;
				}
				selectionCode = 17;
				loadData(17, cd.getData());
			} else if (dt instanceof ExclusiveDataItem) {
				// On removal the callback gets a new ExclusiveDataItem made of two empty strings
				// instead of the item, still under code 17 with the original item's data.
				final ExclusiveDataItem eitem = (ExclusiveDataItem)dt;
				if (callback != null) {
					callback.onSelectionMade(17, eitem.getData(), isSelection ? dt : new ExclusiveDataItem("", ""));
				}
			} else if (dt instanceof AssetItem) {
				// Asset items are reported under the current selectionCode with "true" or "false"
				// as the value text. A removal sends a copy that keeps the key and set key (null
				// becomes "") and has empty data.
				final AssetItem aitem = (AssetItem)dt;
				if (!aitem.hasContent()) {
					return;
				}
				if (!isSelection) {
					if (callback != null) {
						callback.onSelectionMade(selectionCode, String.valueOf(false), new AssetItem(aitem.getKey() != null ? aitem.getKey() : "", "",aitem.getKeyOfSet() != null ? aitem.getKeyOfSet() : "", selectionCode));
					}
				} else {
					if (callback != null) {
						callback.onSelectionMade(selectionCode, String.valueOf(true), dt);
					}
				}				
			}
		}

	    /**
	     * Scroll the content list to the first item whose key starts with the chosen letter.
	     * @param letter Represents current filtering option choice by user
	     */

		    private void scrollToLetter(String letter) {
			// A null or blank letter leaves the list where it is.
			if (letter == null || "".equals(letter.toLowerCase(Locale.US).trim())) {
				return;
			}

			if (getView() == null || getView().findViewById(ResourceIds.contentList) == null) {
				return;
			}

			final ListView elv = (ListView)getView().findViewById(ResourceIds.contentList);
			if (elv == null || elv.getAdapter() == null || elv.getAdapter().getCount() == 0 || !(elv.getAdapter() instanceof DataSheetAdapter)) {
				return;
			}
			int selIndex = -1;
			// The first row in adapter order whose trimmed key starts with the letter, ignoring
			// case, wins. For example, letter "B" with keys " apple", "banana" gives index 1. Null
			// rows and blank keys are skipped.
			for (int i = 0; i < elv.getCount(); i++) {
				if (elv.getAdapter().getItem(i) == null) {
					continue;
				}
				SelectableItem item = (SelectableItem)elv.getAdapter().getItem(i);
				if ("".equals(item.getKey().trim()) || item.getKey().trim().length() == 0) {
					continue;
				}
				if (!letter.toLowerCase(Locale.US).equals(item.getKey().toLowerCase(Locale.US).trim().substring(0, 1))) {
					continue;
				}
				selIndex = i;
				break;
			}
			// With no match the scroll position is unchanged.
			if (selIndex != -1) {
				elv.setSelection(selIndex);
			}

		}

		    /**
		     * Update hint and labels to match the new options, after a new data selection was made.
		     * @param code The new code for resume data
		     */

			private void updateHints(int code) {
			// Only code 17 changes the labels; any other code returns at once.
			if (code != 17
						) {
				return;
			}
			// The filter hint comes from getLabel with true and the title from getLabel with
			// false, each only if its view exists.
			if (getView() != null && getView().findViewById(ResourceIds.filterText) != null) {
				EditText tv = (EditText)getView().findViewById(ResourceIds.filterText);
				tv.setHint(DataSelectionHelper.getLabel(getActivity(), code, true));

			}
			if (getView() != null && getView().findViewById(ResourceIds.titleLabel) != null) {
				final String labelString = DataSelectionHelper.getLabel(getActivity(), code, false);
				final TextView title = (TextView)getView().findViewById(ResourceIds.titleLabel);
				title.setText(labelString);

			}
		}

		@Override
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// Bundle.getInt returns 0 when the key is missing, so the code is -1 only when
				// there are no arguments at all.
				selectionCode = getArguments() != null ? getArguments().getInt("data_selection_code") : -1;
				// A missing key falls back to the default key from resources; with no arguments
				// the key is null.
				String selKey = getArguments() != null ? getArguments().getString("data_selection_key", StringResources.getString(getActivity(), ResourceIds2.defaultSelectionKey)) : null;
				String selData = getArguments() != null ? getArguments().getString("data_value") : "";
				Logger.getInstance().debug("RNIFG", "ost --- scd:" + (selData != null ? selData : ""));
				
				// For code 16, a value of at least two trimmed characters that passes
				// NumberUtils.isValidCode gets its first two characters used as the load key. For
				// example, "4512" loads with "45".
				if (selectionCode == 16) {
					if (selData != null && !"".equals(selData.trim()) && selData.trim().length() >= 2 && NumberUtils.isValidCode(selData.trim())) {
						selectedData = new SelectableItem(selKey, selData, selData.trim().substring(0, 2), false, selectionCode);
						Logger.getInstance().debug("RNIFG", "ost --- scd:" + selData.substring(0, 2));
						loadData(selectionCode, selData.substring(0, 2));
						// Returning here skips the general load below, so selectedData keeps the
						// five-argument form.
						return;
					} else {
						selectedData = new SelectableItem(selKey, selData);						
					}
				} else {
					selectedData = new SelectableItem(selKey, selData);	
				}

				
				// Every other path ends here, with the two-argument item and a load using the
				// selection key.
				selectedData = new SelectableItem(selKey, selData);				
				loadData(selectionCode, selKey);

			}

		@Override
			public void onClick(View v) {
			if (v == null) {
				return;
			}
			// The back button, icon and area all leave the screen the same way.
			if (v.getId() == ResourceIds.backButton || v.getId() == ResourceIds.backIcon || v.getId() == ResourceIds.backArea) {
				trackEvent("|" + "backFromDataSelect");
				returnToPreviousScreen();
				return;
			}
		}

		@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				// Read again here, so if the view is rebuilt after a drill-down, selectionCode
				// goes back to the argument value.
				selectionCode = getArguments() != null ? getArguments().getInt("data_selection_code") : -1;
				Logger.getInstance().debug("RDSFG", "ocv --- dsc:" + selectionCode);
				final ViewGroup topPanel = ViewFactory.createHeader(getActivity(), ResourceIds.topPanel, 
						ViewUtils.getColor(getActivity(), ColorIds.backgroundColor),
						ViewFactory.getViewHeight(getActivity(), ResourceIds.headerRow), LayoutParams.MATCH_PARENT);

				String title = DataSelectionHelper.getLabel(getActivity(), selectionCode, false);
				// Colons are removed from the label before it is used as the header title.
				if (title.contains(":")) {
					title = title.replace(":", "");
				}

				topPanel.addView(ViewFactory.createLabel(getActivity(), ResourceIds.titleLabel, ViewUtils.getDeviceWidth(getActivity()), title,  ViewUtils.getColor(getActivity(), ColorIds.backgroundColor)));
				topPanel.addView(ViewFactory.createBackButton(getActivity(), StringResources.getString(getActivity(), ResourceIds2.backLabel), this));

				final float density = AppConfig.getInstance().getDensity();
				// One-pixel density-scaled side padding; the vertical padding below uses 10 dp.
				final int basePadding = ViewUtils.dpToPx(1, density);
				final LayoutParams filterPanelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				filterPanelParams.addRule(RelativeLayout.BELOW, ResourceIds.topPanel);
				final RelativeLayout filterPanel = ViewFactory.createRelativeLayout(getActivity(), ResourceIds.filterPanel, 2013265919, filterPanelParams);
				filterPanel.setPadding(basePadding, ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity()), basePadding, ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity()));
				final EditText filterText = new EditText(getActivity());
				final int backgroundColor = ViewUtils.getColor(getActivity(), ColorIds.backgroundColor);
				filterText.setBackgroundColor(backgroundColor);
				filterText.setId(ResourceIds.filterText);
				filterText.setInputType(InputType.TYPE_CLASS_TEXT);
				filterText.setLines(1);
				filterText.setMaxLines(1);
				filterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
				filterText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD ));
				filterText.setHint(DataSelectionHelper.getLabel(getActivity(), selectionCode, true));
				final LayoutParams filterParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				filterText.setLayoutParams(filterParams);
				// Each text change refilters from dataResult through filterList.
				filterText.addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Blank text shows the full list again.
						if (s == null) {
							return;
						}
						filterList(s.toString());
					}
				});
				filterPanel.addView(filterText);
				RelativeLayout sortPanel = null;
				// The letter index on the right is shown for every code except 13
				boolean isEnabled = selectionCode == 13;

				// The letter list is built from the sortOptions string array, skipping null or
				// blank entries.
				if (!isEnabled) {
					final String[] sortOptions = StringResources.getStringArray(getActivity(), ArrayIds.sortOptions);
					final ArrayList<String> sortValues = new ArrayList<String>();
					if (sortOptions.length > 0) {
						for (String str : sortOptions) {
							if (str == null || "".equals(str.trim())) {
								continue;
							}
							sortValues.add(str);
						}
					}
					final LayoutParams sortListParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					sortListParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					ListView sortList = new ListView(getActivity());
					sortList.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.backgroundColor));
					sortList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							// Taps are handled only when the list's adapter is the
							// StringListAdapter set below and the tapped item is a String.
							if (parent == null || parent.getAdapter() == null || !(parent.getAdapter() instanceof StringListAdapter)) {
								return;
							}
							trackEvent("|" + "selectSortOption");
							if (parent.getAdapter().getItem(position) == null || !(parent.getAdapter().getItem(position) instanceof String)) {
								return;
							}

							final String selectedLetter = (String)parent.getAdapter().getItem(position);
							scrollToLetter(selectedLetter);	

						}});
					sortList.setLayoutParams(sortListParams);

					if (getActivity() != null) {
						sortList.setAdapter(new StringListAdapter(getActivity(), sortValues));
					}
					// The index column is 50 pixels wide and sits at the right under the filter
					// panel.
					final LayoutParams sortPanelParams = new LayoutParams(50, LayoutParams.MATCH_PARENT);
					sortPanelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					sortPanelParams.addRule(RelativeLayout.BELOW, ResourceIds.filterPanel);
					sortPanel = new RelativeLayout(getActivity());
					sortPanel.setId(ResourceIds.sortPanel);
					sortPanel.setLayoutParams(sortPanelParams);
					sortPanel.addView(sortList);
				}


				final ListView contentList = new ListView(getActivity());
				contentList.setId(ResourceIds.contentList);
				contentList.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.backgroundColor));


				final LayoutParams contentListParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				contentListParams.addRule(RelativeLayout.BELOW, ResourceIds.filterPanel);
				// The content list sits left of the index only when the index exists; for code 13
				// it takes the full width.
				if (!isEnabled) {
					contentListParams.addRule(RelativeLayout.LEFT_OF, ResourceIds.sortPanel);
				}
				contentList.setLayoutParams(contentListParams);
				contentList.setLayoutTransition(new LayoutTransition());
				// The list starts empty; loadData swaps in a new adapter when results arrive.
				contentList.setAdapter(new DataSheetAdapter(getActivity(), new ArrayList<SelectableItem>(), selectionCode, createSelectionListener()));

				// The tag given here is the same one returnToPreviousScreen passes to
				// removeModule.
				final RelativeLayout screen = ViewFactory.createRootLayout(getActivity(), -2040363, this,
						"ResumeDataSelectionFG");
				screen.addView(topPanel);
				screen.addView(filterPanel);
				if (sortPanel != null) {
					screen.addView(sortPanel);
				}
				screen.addView(contentList);

				int accentColor = ViewUtils.getColor(getActivity(), ColorIds.accentColor);
				screen.setAnimation(ViewUtils.createAnimation(getActivity(), null, new int[] {750, 250, accentColor }));
				return screen;
			}

			/**
			 * Removes this screen through the callback by its module tag; without a callback
			 * nothing happens.
			 */
			protected void returnToPreviousScreen() {
			if (callback != null) {
				callback.removeModule("ResumeDataSelectionFG");
			}
		}

	    /**
	     * Load the items for the given selection code and key in the background, then show them in the list.
	     * @param code The current selection code of the field for which data is being loaded.
	     * @param prevKeys Represents reference keys previously used for search.
	     */

		    public void loadData(final int code, String prevKeys) {
			Logger.getInstance().debug("RDSFG", "bc --- START c:" + code + ", sk" + (prevKeys != null ? prevKeys : ""));
			
			// The given key is used only when code is not -1 and the key is not blank; otherwise
			// the default key from resources is used. For example, loadData(5, "  ") searches with
			// the default key.
			String searchKey = (code != -1 && prevKeys != null && !"".equals(prevKeys.trim())) ? prevKeys : StringResources.getString(getActivity(), ResourceIds2.defaultSelectionKey);
			
			if (callback != null) {
				// Progress is shown before the worker starts, and the UI step clears it.
				callback.onNotifySessionState(true, true, "");
			}
			// The request takes the field selectionCode rather than the code argument.
			final SearchParams request = new SearchParams(searchKey, LanguageHelper.getLanguage(), selectionCode);
			new Thread(new Runnable() {

				@Override
				public void run() {
					final android.app.Activity loadActivity = getActivity();
					// The loader call blocks this worker thread; without an application context an
					// empty ItemList is used instead.
					final ItemList result = loadActivity != null && loadActivity.getApplicationContext() != null ? new AssetLocationLoader(loadActivity.getApplicationContext(), request).gatherFilterData(true,false) : new ItemList();
					// The activity is checked again after the load, since the fragment may have
					// been detached while it ran.
					final android.app.Activity uiActivity = getActivity();
					if (uiActivity == null) {
						return;
					}
					uiActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (callback != null) {
								callback.clearProgressUI();
							}
							// Results are applied only while the list view exists; otherwise
							// dataResult is left unchanged.
							if (getView() != null && getView().findViewById(ResourceIds.contentList) != null) {
								if (result != null && result.getItems() != null) {
									dataResult = result;

									ListView listView = (ListView)getView().findViewById(ResourceIds.contentList);

									// The selection-marking rule is chosen by the result's type,
									// not by the code argument.
									int cd = result.getType();
									ArrayList<SelectableItem> sortedItems = new ArrayList<SelectableItem>();
									// sortedItems holds the same item objects as the result, so
									// the selected flags set below show up in the sorted list too.
									// Null items are left out.
									if (result.getItems() != null && result.getItems().size() > 0) {
										for (SelectableItem item : result.getItems()) {
											if (item == null) {
												continue;
											}
											sortedItems.add(item);
										}
										Collections.sort(sortedItems, new ItemComparator(true));
										switch (cd) {
										// Only county items are marked, comparing their trimmed
										// data with the first two characters of the selected
										// value. For example, with "4512", an item "45" is
										// selected and "46" is cleared. A blank selected value
										// clears every item.
										case 16:
											// Select the county items matching the first two characters of the selected value
											if (selectedData != null && selectedData.getData() != null && !"".equals(selectedData.getData().trim())) {
												if (selectedData.getData().trim().length() >= 2) {
													String sel = selectedData.getData().trim().substring(0, 2);
													for (SelectableItem item : result.getItems()) {
														if (item == null || !item.hasContent() || !(item instanceof CountyItem)) {
															continue;
														}
														if (item.getData().trim().equals(sel)) {
															item.setSelected(true);
														} else {
															item.setSelected(false);
														}
													}
												}
											} else {
												for (SelectableItem item : result.getItems()) {
													if (item == null) {
														continue;
													}
													item.setSelected(false);
												}

											}
											break;
										// Here matching is exact and case-sensitive on the full
										// data; if nothing is selected, the loader's flags stay as
										// they were.
										case 17:
											if (selectedData == null || !selectedData.hasContent()) {
												break;
											}
											for (final SelectableItem item : result.getItems()) {
												if (item == null || !item.hasContent()) {
													continue;
												}
												if (item.getData().equals(selectedData.getData())) {
													item.setSelected(true);
												} else {
													item.setSelected(false);
												}
											}
											break;
										// Other types match on trimmed data ignoring case; a blank
										// selected value leaves the flags as loaded.
										default:
											if (selectedData != null && selectedData.getData() != null && !"".equals(selectedData.getData().trim())) {
												for (SelectableItem item : result.getItems()) {
													if (item == null) {
														continue;
													}
													if (item.getData() != null && !"".equals(item.getData().trim())) {
														if (item.getData().toLowerCase(Locale.US).trim().equals(selectedData.getData().toLowerCase(Locale.US).trim())) {
															item.setSelected(true);
															continue;
														}
													}
													item.setSelected(false);
												}
											} else {
												break;
											}
											break;
										}
									}
									if (cd == 17) {
										updateHints(cd);
									}
									// A new adapter replaces the old one and shows every item,
									// even if filter text is still in the field.
									DataSheetAdapter dba = new DataSheetAdapter(getActivity(), sortedItems, cd, createSelectionListener());
									listView.setAdapter(dba);

								}
							}

						}});
				}

			}).start();
		}

}
