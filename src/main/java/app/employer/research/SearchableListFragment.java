/*
 * Shows a searchable, selectable list built from an ItemList passed in the fragment arguments, and
 * reports the user's picks to the hosting AuthHost activity. onCreateView builds the header, an
 * optional search box, an optional letter index and an empty list whose DataSheetAdapter calls
 * back into the DataListener built here; onStart then fills that list through populateList.
 * searchType, read from the ItemList, picks the title, the matching rule used when a row is
 * toggled, and which host callback receives a pick. Typing in the search box runs filterList,
 * tapping a letter runs scrollToLetter, and the header's back views reach onConfirm, which for
 * type 17 sends the gathered picks before asking the host to remove this module.
 */
package app.employer.research;

import app.ui.adapter.DataSheetAdapter;
import host.AuthHost;
import core.AppConfig;
import core.AppState;
import core.Logger;
import core.StringResources;
import listeners.DataListener;
import listing.StringListAdapter;
import assets.AssetItem;
import app.login.BaseFragment;
import model.FlaggedItem;
import model.ItemList;
import model.SelectableItem;
import util.NumberUtils;
import data.CountyItem;
import data.DataEntry;
import data.ExclusiveDataItem;
import app.res.ArrayIds;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import sorting.ItemComparator;
import app.util.ViewUtils;
import app.jobapply.ui.ViewFactory;

import android.animation.LayoutTransition;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

/**
 * Every list lookup goes through getView().findViewById(ResourceIds.selectionList), so most
 * helpers below return early and change nothing when called before onCreateView has built the view
 * or after it is gone.
 */
public class SearchableListFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Sent to the host in removeModule; protected so a subclass can change it.
     */
    protected String tag = "DataSelectionFG";
    /**
     * Read once from the "DetailDataBundle" argument; it stays null when that argument is missing
     * or is not an ItemList, and then the search box and letter index are left out and
     * populateList and filterList do nothing.
     */
    private ItemList detailData = null;
    /**
     * Mode code taken from detailData.getType(), 0 when there is no data. Values 10 to 17 choose a
     * title in getHintText; 14, 15, 16 and 17 have their own matching rules in onSelectionChanged,
     * and every other value uses the AssetItem rule.
     */
    protected int searchType = 0;
    /**
     * Set in onAttach from the host context and null before that, which is why every host call
     * below is guarded by a null check.
     */
    protected AuthHost listener = null;
    /**
     * Passed to the host only for zip selections (type 13) in onItemSelected; every other type
     * sends false there.
     */
    private boolean geolocationEnabled = false;

    /**
     * Builds the whole view tree in code. The selection list starts with an empty adapter and is
     * filled later by populateList in onStart, so rows exist only once the fragment has started.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){

        //Get settings
        if (getArguments() != null && getArguments().getSerializable("DetailDataBundle") != null && getArguments().getSerializable("DetailDataBundle") instanceof ItemList)
            detailData = (ItemList) getArguments().getSerializable("DetailDataBundle");
        // searchType has to be set here, before getHintText and the layout choices below read it.
        searchType = detailData != null ? detailData.getType() : 0;
        Logger.getInstance().info("DSFG", "onCreate --- asset:" + (detailData != null ? detailData.toString() : "") + ", type:" + searchType);

        //Geolocation flag, passed along with zip selections
        geolocationEnabled = getArguments() != null && getArguments().getBoolean("smart_search_geolocation", false);

        //View setup
        final ViewGroup mainView = ViewFactory.createHeader(getActivity(), ResourceIds.header,
                ViewUtils.getColor(getActivity(), ColorIds.background),
                ViewFactory.getViewHeight(getActivity(), ResourceIds.headerIcon), -1);
        // Called with analyticsOn true, so building the title records one tracking event for the
        // type; the hint call for the search box passes false so the event is not recorded twice.
        // Every colon in this text is removed before it becomes the title.
        String hintDetail = getHintText(searchType, false, true);
        mainView.addView(
                ViewFactory.createTitle(getActivity(), 0,
                        ViewUtils.getTextColor(getActivity()),
                        hintDetail.contains(":") ?
                                hintDetail.replace(":", "") :
                                hintDetail,
                        ViewUtils.getColor(getActivity(), ColorIds.background)));
        mainView.addView(ViewFactory.createBackButton(getActivity(), StringResources.getString(getActivity(), ResourceIds2.done), this));

        RelativeLayout searchSheet = new RelativeLayout(getActivity());
        searchSheet.setId(ResourceIds.searchSheet);
        searchSheet.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.background));
        // Side padding is applied only when there are items to show.
        if (detailData != null && detailData.getItems() != null && detailData.getItems().size() > 0)
            searchSheet.setPadding(ViewUtils.dpToPx(8, AppConfig.getInstance().getDensity()),
                    ViewUtils.dpToPx(2, AppConfig.getInstance().getDensity()),
                    ViewUtils.dpToPx(8, AppConfig.getInstance().getDensity()),
                    ViewUtils.dpToPx(2, AppConfig.getInstance().getDensity()));
        RelativeLayout.LayoutParams s1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        s1.addRule(RelativeLayout.BELOW, ResourceIds.headerDivider);
        searchSheet.setLayoutParams(s1);
        // The search box, and with it every path into filterList, exists only when there are items
        // and the type is not 14, so type 14 lists cannot be filtered.
        if (detailData != null && detailData.getItems() != null && detailData.getItems().size() > 0 && searchType != 14) {
            EditText searchBox = new EditText(getActivity());
            searchBox.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.background));
            searchBox.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.text));
            searchBox.setHintTextColor(ViewUtils.getColor(getActivity(), ColorIds.hint));
            searchBox.setId(ResourceIds.searchBox);
            searchBox.setInputType(InputType.TYPE_CLASS_TEXT);
            searchBox.setLines(1);
            searchBox.setMaxLines(1);
            searchBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            searchBox.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            searchBox.setHint(getHintText(searchType, true, false));
            searchBox.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Each edit refilters from the full detailData list, not from the rows now shown,
                // so deleting characters widens the result again.
                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null)
                        filterList(s.toString());
                }
            });
            searchSheet.addView(searchBox);
        }
        //Letter index column is shown only when the list reports no valid key
        boolean hideLetterIndex = true;
        // Type 16 lists never get the letter index, and neither do lists whose data or items
        // collection is null.
        if (detailData != null && detailData.getItems() != null && detailData.getType() != 16)
            hideLetterIndex = detailData.hasValidKey();
        RelativeLayout letterSearchHolder = null;
        if (!hideLetterIndex) {
            // Blank entries of the alphabet array are dropped so each letter row has text for
            // scrollToLetter to match.
            String[] data = StringResources.getStringArray(getActivity(), ArrayIds.alphabet);
            ArrayList<String> letters = new ArrayList<>();
            if (data.length > 0) {
                for (String str : data) {
                    if (str != null && !"".equals(str.trim()))
                        letters.add(str);
                }
            }
            RelativeLayout.LayoutParams s3 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            s3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            ListView letterList = new ListView(getActivity());
            letterList.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.background));
            letterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only String items from a StringListAdapter are passed on; any other tap on
                    // the index is ignored.
                    if (parent == null || parent.getAdapter() == null || !(parent.getAdapter() instanceof StringListAdapter) ||
                            parent.getAdapter().getItem(position) == null || !(parent.getAdapter().getItem(position) instanceof String))
                        return;
                    scrollToLetter((String) parent.getAdapter().getItem(position));
                }
            });
            if (getActivity() != null)
                letterList.setAdapter(new StringListAdapter(getActivity(), letters));
            letterList.setLayoutParams(s3);
            letterSearchHolder = new RelativeLayout(getActivity());
            letterSearchHolder.setId(ResourceIds.letterIndex);
            // The holder gets a fixed 35 dp width at the right edge and the id letterIndex, which
            // the main list's LEFT_OF rule below refers to.
            RelativeLayout.LayoutParams s2 = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(35, AppConfig.getInstance().getDensity()), RelativeLayout.LayoutParams.MATCH_PARENT);
            s2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            s2.addRule(RelativeLayout.BELOW, ResourceIds.searchDivider);
            letterSearchHolder.setLayoutParams(s2);
            letterSearchHolder.addView(letterList);
        }

        RelativeLayout.LayoutParams s4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The main list sits under the search divider and, when the letter index exists, to its
        // left; without the index it takes the full width.
        s4.addRule(RelativeLayout.BELOW, ResourceIds.searchDivider);
        if (!hideLetterIndex)
            s4.addRule(RelativeLayout.LEFT_OF, ResourceIds.letterIndex);

        ListView listTally = new ListView(getActivity());
        listTally.setId(ResourceIds.selectionList);
        listTally.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.background));
        listTally.setLayoutParams(s4);
        listTally.setLayoutTransition(new LayoutTransition());
        // The adapter gets the DataListener from createDataListener, which carries row toggles,
        // row picks and the all-row flag back into this fragment; the empty list here is replaced
        // in populateList.
        listTally.setAdapter(new DataSheetAdapter(getActivity(), new ArrayList<>(), searchType, createDataListener()));
        // Row taps are only logged here; selection changes reach the fragment through the
        // DataListener handed to the adapter.
        listTally.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.getInstance().info("DSFG", "onItemClick view:" + (view != null ? view.toString() : "") + ", position:" + position + ",id" + id);
            }
        });
        RelativeLayout content = ViewFactory.createRootLayout(getActivity(), 0xFFE0DDD5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Do nothing
            }
        });
        // The BELOW rules of the search sheet, letter index and list rely on the two dividers
        // added here carrying the headerDivider and searchDivider ids.
        content.addView(mainView);
        content.addView(ViewFactory.createDivider(getActivity(), ResourceIds.headerDivider, ResourceIds.header));
        content.addView(searchSheet);
        content.addView(ViewFactory.createDivider(getActivity(), ResourceIds.searchDivider, ResourceIds.searchSheet));
        if (letterSearchHolder != null)
            content.addView(letterSearchHolder);
        content.addView(listTally);
        content.setAnimation(ViewUtils.createAnimation(getActivity(), null,
                new int[] { 750, 250, ViewUtils.getColor(getActivity(), ColorIds.accent) }));
        return content;
    }

    /**
     * Builds the adapter callback: onSelectionChanged updates the checked state of matching rows
     * and redraws, onItemSelected passes one picked object on to the host, and onFlagChanged
     * handles the all row.
     */
    private DataListener createDataListener(){
        return new DataListener() {
            @Override
            public void onSelectionChanged(final int state, final Object object) {
                Logger.getInstance().info("DSFG", "onDataMarked --- START, object:" + (object != null ? object.toString() : "") + ", task state:" + (state == 1 ? "on" : "off"));
                if (getView() == null || getView().findViewById(ResourceIds.selectionList) == null)
                    return;
                ListView listHolder = getView().findViewById(ResourceIds.selectionList);
                if (listHolder.getAdapter() == null || listHolder.getAdapter().getCount() == 0 || !(listHolder.getAdapter() instanceof DataSheetAdapter))
                    return;

                switch(searchType){
                    // Single choice by branch: the row whose branch matches after lower-casing and
                    // trimming takes state, every other row with a branch is unchecked, and rows
                    // without a branch keep their state. Example: toggling branch "X " with state
                    // 1 checks a row whose branch is "x" and unchecks one whose branch is "y".
                    case 14:{
                        if (object == null)
                            return;
                        if (!(object instanceof DataEntry))
                            return;
                        DataEntry entry = (DataEntry) object;
                        if (!entry.hasBranch())
                            return;

                        for (int index = 0; index < listHolder.getAdapter().getCount(); index++) {
                            if (listHolder.getAdapter().getItem(index) == null ||
                                    !(listHolder.getAdapter().getItem(index) instanceof DataEntry))
                                continue;
                            DataEntry listEntry = (DataEntry) listHolder.getAdapter().getItem(index);
                            if (!listEntry.hasBranch())
                                continue;
                            if (entry.getBranch().toLowerCase(Locale.US).trim().equals(listEntry.getBranch().toLowerCase(Locale.US).trim())) {
                                listEntry.setSelected(state == 1);
                            }else{
                                listEntry.setSelected(false);
                            }
                        }
                        break;
                    }
                    // Single choice again, but the passed entry is guarded with hasContent while
                    // rows are matched on getKey; rows whose key is null or blank keep their
                    // state.
                    case 15:{
                        if (object == null)
                            return;
                        if (!(object instanceof DataEntry))
                            return;
                        DataEntry entry = (DataEntry) object;
                        if (!entry.hasContent())
                            return;
                        for (int index = 0; index < listHolder.getAdapter().getCount(); index++) {
                            if (listHolder.getAdapter().getItem(index) == null ||
                                    !(listHolder.getAdapter().getItem(index) instanceof DataEntry))
                                continue;
                            SelectableItem item = (DataEntry) listHolder.getAdapter().getItem(index);
                            if (item.getKey() != null && !"".equals(item.getKey().toLowerCase(Locale.US).trim())) {
                                if (entry.getKey().toLowerCase(Locale.US).trim().equals(item.getKey().toLowerCase(Locale.US).trim())) {
                                    Logger.getInstance().info("DSFG", "onDataMarked --- found");
                                    item.setSelected(state == 1);
                                } else {
                                    item.setSelected(false);
                                }
                            }
                        }
                        break;
                    }
                    // Counties allow several picks, because non-matching county rows are not
                    // unchecked. The loop stops at the first county whose data matches, so
                    // selectable rows that are not CountyItem are unchecked only if they come
                    // before that match, and rows after it are not visited.
                    case 16:{
                        if (object == null)
                            return;
                        if (!(object instanceof CountyItem))
                            return;
                        CountyItem dataItem = (CountyItem) object;
                        if (!dataItem.hasContent())
                            return;
                        for (int counter = 0; counter < listHolder.getAdapter().getCount(); counter++) {
                            if (listHolder.getAdapter().getItem(counter) == null)
                                continue;
                            if (listHolder.getAdapter().getItem(counter) instanceof CountyItem) {
                                CountyItem counterItem = (CountyItem) listHolder.getAdapter().getItem(counter);
                                // Only the row's data is trimmed; the passed item's data is
                                // lower-cased but not trimmed, so a passed value with surrounding
                                // spaces matches no row.
                                if (!counterItem.hasContent() || counterItem.getData() == null ||
                                        "".equals(counterItem.getData().toLowerCase(Locale.US).trim()) ||
                                        !dataItem.getData().toLowerCase(Locale.US).equals(
                                                counterItem.getData().toLowerCase(Locale.US).trim()))
                                    continue;
                                counterItem.setSelected(state == 1);
                                break;
                            }else if(listHolder.getAdapter().getItem(counter) instanceof SelectableItem)
                                ((SelectableItem) listHolder.getAdapter().getItem(counter)).setSelected(false);
                        }
                        break;
                    }
                    // Same shape as type 16 for ExclusiveDataItem rows: several can stay checked,
                    // the first match takes state and ends the loop, and earlier rows that are
                    // selectable but not ExclusiveDataItem are unchecked.
                    case 17:{
                        if (object == null)
                            return;
                        if (!(object instanceof ExclusiveDataItem))
                            return;
                        ExclusiveDataItem dataItem = (ExclusiveDataItem) object;
                        if (!dataItem.hasContent())
                            return;
                        for (int counter = 0; counter < listHolder.getAdapter().getCount(); counter++) {
                            if (listHolder.getAdapter().getItem(counter) == null)
                                continue;
                            if (listHolder.getAdapter().getItem(counter) instanceof ExclusiveDataItem) {
                                ExclusiveDataItem counterItem = (ExclusiveDataItem) listHolder.getAdapter().getItem(counter);
                                if (!counterItem.hasContent())
                                    continue;
                                if (dataItem.getData().toLowerCase(Locale.US).equals(counterItem.getData().toLowerCase(Locale.US).trim())) {
                                    counterItem.setSelected(state == 1);
                                    break;
                                }
                            }else if(listHolder.getAdapter().getItem(counter) instanceof SelectableItem)
                                ((SelectableItem) listHolder.getAdapter().getItem(counter)).setSelected(false);
                        }
                        break;
                    }
                    // Every other type, the location types included, uses single choice by
                    // AssetItem data; rows whose data is null or blank keep their state.
                    default:{
                        if (object == null)
                            return;
                        if (!(object instanceof AssetItem))
                            return;
                        SelectableItem selItem = (AssetItem) object;
                        if (!selItem.hasContent())
                            return;

                        for (int index = 0; index < listHolder.getAdapter().getCount(); index++) {
                            if (listHolder.getAdapter().getItem(index) == null ||
                                    !(listHolder.getAdapter().getItem(index) instanceof AssetItem))
                                continue;
                            SelectableItem item = (AssetItem) listHolder.getAdapter().getItem(index);
                            if (item.getData() != null && !"".equals(item.getData().toLowerCase(Locale.US).trim())) {
                                if (selItem.getData().toLowerCase(Locale.US).equals(item.getData().toLowerCase(Locale.US).trim())) {
                                    item.setSelected(state == 1);
                                } else {
                                    item.setSelected(false);
                                }
                            }
                        }
                        break;
                    }
                }
                ((DataSheetAdapter)listHolder.getAdapter()).notifyDataSetChanged();
                Logger.getInstance().info("DSFG", "onDataMarked --- END");
            }

            @Override
            public void onItemSelected(final Object object) {
                if (object == null)
                    return;
                if(object instanceof AssetItem) {
                    Logger.getInstance().info("DSFG", "ods --- ld");
                    // Only zip selections carry the geolocation setting; the else branch always
                    // sends false.
                    if (searchType == 13) {
                        if (listener != null)
                            listener.onUpdateLocationSelection(searchType, geolocationEnabled, (AssetItem) object);
                    } else{
                        if (listener != null)
                            listener.onUpdateLocationSelection(searchType, false, (AssetItem) object);
                    }
                }else if(object instanceof DataEntry){
                    Logger.getInstance().info("DSFG", "ods --- moc");
                    if (listener != null)
                        listener.onUpdateMocSelection(searchType, (DataEntry) object);
                }else if(object instanceof CountyItem){
                    Logger.getInstance().info("DSFG", "ods --- sp");
                    if (listener != null)
                        listener.onUpdateSocSelection(searchType, (CountyItem) object);
                }
            }

            @Override
            public void onFlagChanged(final String state) {
                if (state == null || "".equals(state.trim()))
                    return;
                final boolean check = Boolean.parseBoolean(state.trim());
                if (getView() != null && getView().findViewById(ResourceIds.selectionList) != null) {
                    ListView listHolder = getView().findViewById(ResourceIds.selectionList);
                    if (listHolder.getAdapter() != null && listHolder.getAdapter() instanceof DataSheetAdapter &&
                            listHolder.getAdapter().getCount() > 0) {
                        for (int index = 0; index < listHolder.getAdapter().getCount(); index++) {
                            if (listHolder.getAdapter().getItem(index) == null)
                                continue;
                            if (listHolder.getAdapter().getItem(index) instanceof FlaggedItem) {
                                FlaggedItem item = (FlaggedItem) listHolder.getAdapter().getItem(index);
                                item.setSelected(item.isFlag() && check);
                            }else if(listHolder.getAdapter().getItem(index) instanceof SelectableItem)
                                ((SelectableItem) listHolder.getAdapter().getItem(index)).setSelected(false);
                        }

                        ((DataSheetAdapter) listHolder.getAdapter()).notifyDataSetChanged();
                    }
                }
                // The host is told even when the list view is missing. Type 16 receives a
                // CountyItem named "All" that carries check; type 17 receives a one-element list
                // whose ExclusiveDataItem carries the getFirstSelectedValue result and check as a
                // string.
                if (searchType == 16 && listener != null)
                    listener.onUpdateSocSelection(searchType, new CountyItem("All", "All", check));
                else if(searchType == 17 && listener != null){
                    ArrayList<SelectableItem> collection = new ArrayList<>();
                    String firstVal = getFirstSelectedValue();
                    collection.add(new ExclusiveDataItem(firstVal, "All", "All", String.valueOf(check)));
                    listener.onUpdateOnetSelection(searchType, collection);
                }
            }
        };
    }

    /**
     * Collects the type 17 picks for onUpdateOnetSelection and reaches the host with exactly one
     * kind of list: a single all item marked "true", the checked ExclusiveDataItem rows, or a
     * single all item marked "false". Example: rows A, B and C with A and C checked and the all
     * row unchecked send [A, C].
     */
    private void notifySelection(){
        Logger.getInstance().info("DSFG", "gos --- ST");
        // Types other than 17 send an empty list at once without reading the rows.
        if (searchType != 17){
            Logger.getInstance().info("DSFG", "gos --- na mode");
            if (listener != null)
                listener.onUpdateOnetSelection(searchType, new ArrayList<>());
            return;
        }

        if (getView() == null || getView().findViewById(ResourceIds.selectionList) == null)
            return;
        ListView listHolder = getView().findViewById(ResourceIds.selectionList);
        // For type 17 nothing at all is sent when the list view is missing, empty or backed by
        // another adapter.
        if (listHolder.getAdapter() == null || listHolder.getAdapter().getCount() == 0 ||
                !(listHolder.getAdapter() instanceof DataSheetAdapter))
            return;
        // s is the key set of the first row with content, used as the first value of every
        // synthetic all item built below.
        String s = getFirstSelectedValue();
        Logger.getInstance().info("DSFG", "gos --- s:" + (s != null ? s : ""));
        boolean b = hasSelectedAll();
        Logger.getInstance().info("DSFG", "gos --- b:" + b);

        ArrayList<SelectableItem> items = new ArrayList<>();
        // A checked all row takes priority: individual picks are then not sent, only the single
        // all item.
        if (b)
            items.add(new ExclusiveDataItem(s, "All", "All", "true"));
        else {
            for (int index = 0; index < listHolder.getAdapter().getCount(); index++) {
                if (listHolder.getAdapter().getItem(index) == null || !(listHolder.getAdapter().getItem(index) instanceof ExclusiveDataItem))
                    continue;

                ExclusiveDataItem dataItem = (ExclusiveDataItem) listHolder.getAdapter().getItem(index);
                if (dataItem.hasContent() && dataItem.isSelected())
                    items.add(dataItem);
            }
        }
        // When nothing is checked the host still receives one all item marked "false", so the list
        // it gets is never empty.
        if (items.size() == 0)
            items.add(new ExclusiveDataItem(s, "All", "All", "false"));
        Logger.getInstance().info("DSFG", "gos --- sz:" + items.size());
        if (listener != null)
            listener.onUpdateOnetSelection(searchType, items);
        Logger.getInstance().info("DSFG", "gos --- END");
    }

    /**
     * Returns true when any saved county in AppState matches the argument; null or blank input
     * returns false without touching AppState.
     */
    private boolean isInSavedList(final String data){
        if (data == null || "".equals(data.trim()))
            return false;
        Iterator iterator = AppState.getInstance().getSearchData().getCountyList().getItems().iterator();
        while (iterator.hasNext()) {
            // Each element of the saved county list is cast to CountyItem, so that list must hold
            // only CountyItem objects or nulls.
            CountyItem item = (CountyItem) iterator.next();
            // The saved value and the argument are both lower-cased and trimmed before comparing.
            // Requires getSearchData() and its
            // county list to be non-null; updateCheckedState checks this before calling.
            if (item == null || !item.hasContent() || !item.getData().toLowerCase(Locale.US).trim().equals(data.toLowerCase(Locale.US).trim()))
                continue;
            return true;
        }
        return false;
    }

    /**
     * Returns getKeyOfSet of the first ExclusiveDataItem row that has content and a non-null key
     * set, whether or not that row is checked; returns "" when the view, the adapter or such a row
     * is missing.
     */
    private String getFirstSelectedValue(){
        if (getView() == null || getView().findViewById(ResourceIds.selectionList) == null)
            return "";
        ListView listHolder = getView().findViewById(ResourceIds.selectionList);
        if (listHolder.getAdapter() == null || listHolder.getAdapter().getCount() == 0 ||
                !(listHolder.getAdapter() instanceof DataSheetAdapter))
            return "";
        for (int index = 0; index < listHolder.getAdapter().getCount(); index++) {
            if (listHolder.getAdapter().getItem(index) == null || !(listHolder.getAdapter().getItem(index) instanceof ExclusiveDataItem))
                continue;

            ExclusiveDataItem dataItem = (ExclusiveDataItem) listHolder.getAdapter().getItem(index);
            if (dataItem.hasContent() && dataItem.getKeyOfSet() != null)
                return dataItem.getKeyOfSet();
        }
        return "";
    }

    /**
     * True when any FlaggedItem row with isFlag true is checked; a missing adapter or one with no
     * such row gives false.
     */
    private boolean hasSelectedAll(){
        if (getView() == null || getView().findViewById(ResourceIds.selectionList) == null)
            return false;
        ListView listHolder = getView().findViewById(ResourceIds.selectionList);
        if (listHolder.getAdapter() == null || !(listHolder.getAdapter() instanceof DataSheetAdapter))
            return false;
        for (int index = 0; index < listHolder.getAdapter().getCount(); index++) {
            if (listHolder.getAdapter().getItem(index) == null || !(listHolder.getAdapter().getItem(index) instanceof FlaggedItem))
                continue;
            FlaggedItem dataItem = (FlaggedItem) listHolder.getAdapter().getItem(index);
            if (dataItem.isFlag() && dataItem.isSelected())
                return true;
        }
        return false;
    }

    private void onSelectionDone(final int type){
        // For type 17 the picks are sent before the close notice, so the host has them when
        // removeModule arrives. Other types only close here.
        if (type == 17)
            notifySelection();
        completeSelection();
    }

    /**
     * Resets to the all state rather than to nothing: FlaggedItem rows with isFlag true are
     * checked, FlaggedItem rows without the flag keep their state, every other selectable row is
     * unchecked, and the list is then redrawn.
     */
    private void clearSelections(){
        if (getView() == null || getView().findViewById(ResourceIds.selectionList) == null)
            return;
        ListView listHolder = getView().findViewById(ResourceIds.selectionList);
        if (listHolder.getAdapter() == null || listHolder.getAdapter().getCount() <= 0 ||
                !(listHolder.getAdapter() instanceof DataSheetAdapter))
            return;

        for (int index = 0; index < listHolder.getAdapter().getCount(); index++) {
            if (listHolder.getAdapter().getItem(index) == null)
                continue;
            if (listHolder.getAdapter().getItem(index) instanceof FlaggedItem) {
                FlaggedItem dataItem = (FlaggedItem) listHolder.getAdapter().getItem(index);
                if (dataItem.isFlag())
                    dataItem.setSelected(true);
            }else if (listHolder.getAdapter().getItem(index) instanceof SelectableItem) {
                SelectableItem dataItem = (SelectableItem) listHolder.getAdapter().getItem(index);
                dataItem.setSelected(false);
            }
        }
        ((DataSheetAdapter)listHolder.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Moves the list to the first row whose trimmed key starts with the letter, ignoring case; the
     * list stays put when no key matches. Example: letter "M" matches a row keyed " maple" because
     * the key trims to "maple" and its first character lower-cases to "m".
     */
    private void scrollToLetter(final String letter){
        if (letter == null || "".equals(letter.toLowerCase(Locale.US).trim()))
            return;
        if (getView() == null || getView().findViewById(ResourceIds.selectionList) == null)
            return;
        ListView listHolder = getView().findViewById(ResourceIds.selectionList);
        if (listHolder == null || listHolder.getAdapter() == null || listHolder.getAdapter().getCount() == 0 ||
                !(listHolder.getAdapter() instanceof DataSheetAdapter))
            return;

        int index = -1;
        for (int counter = 0; counter < listHolder.getCount(); counter++) {
            if (listHolder.getAdapter().getItem(counter) == null)
                continue;
            // Every non-null row is cast to SelectableItem, so the adapter must hold only such
            // rows.
            SelectableItem item = (SelectableItem) listHolder.getAdapter().getItem(counter);
            if (item.getKey() == null || "".equals(item.getKey().toLowerCase(Locale.US).trim()))
                continue;
            if (item.getKey().toLowerCase(Locale.US).trim().length() == 0)
                continue;
            // Only the first character of the key is compared, and the letter is lower-cased but
            // not trimmed, so an index entry longer than one character never matches.
            if (!letter.toLowerCase(Locale.US).equals(item.getKey().toLowerCase(Locale.US).trim().substring(0, 1)))
                continue;
            index = counter;
            break;
        }
        if (index != -1)
            listHolder.setSelection(index);
    }

    /**
     * Rebuilds the shown rows from detailData: a null or blank query restores every item,
     * otherwise only items whose key contains the trimmed query, ignoring case, remain, and items
     * with null or blank keys drop out. Example: query " ar" keeps keys "Bar" and "Cart" but not
     * "Cab".
     */
    private void filterList(final String search){
        if (getView() == null || getView().findViewById(ResourceIds.selectionList) == null)
            return;
        if (detailData == null || detailData.getItems() == null || detailData.getItems().size() == 0)
            return;
        ListView listHolder = getView().findViewById(ResourceIds.selectionList);
        if (listHolder.getAdapter() == null || !(listHolder.getAdapter() instanceof DataSheetAdapter))
            return;
        DataSheetAdapter adapter = (DataSheetAdapter) listHolder.getAdapter();
        // For types 16 and 17 the current all row object is found before the rows are replaced, so
        // that same object, with its checked state, goes back in front instead of a new one.
        FlaggedItem allRow = null;
        if (searchType == 16 || searchType == 17)
            for (int index = 0; index < adapter.getCount(); index++)
                if (adapter.getItem(index) instanceof FlaggedItem && ((FlaggedItem) adapter.getItem(index)).isFlag()) {
                    allRow = (FlaggedItem) adapter.getItem(index);
                    break;
                }
        ArrayList<SelectableItem> items = new ArrayList<>();
        // The list handed to the adapter holds the ItemList's own element objects rather than
        // copies.
        if (search == null || "".equals(search.trim()))
            items.addAll(detailData.getItems());
        else
            for(SelectableItem e:detailData.getItems()) {
                if (e.getKey() == null || "".equals(e.getKey().trim()) ||
                        !e.getKey().toLowerCase(Locale.US).contains(search.toLowerCase(Locale.US).trim()))
                    continue;
                items.add(e);
            }
        // Type 17 keeps only numeric rows with content, as in populateList.
        if (searchType == 17)
            for (Iterator<SelectableItem> it = items.iterator(); it.hasNext(); ) {
                SelectableItem e = it.next();
                if (e == null || !e.hasContent() || !NumberUtils.isNumeric(e.getData().trim()))
                    it.remove();
            }
        // The "all" row that populateList adds for types 16 and 17 is kept at the top.
        if (items.size() > 0)
            Collections.sort(items, new ItemComparator(true));
        if (allRow != null)
            items.add(0, allRow);
        adapter.replaceItems(true, adapter.getCount() > 0, items);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host context must implement AuthHost; otherwise this cast throws ClassCastException
        // during attach.
        listener = (AuthHost) context;
    }

    /**
     * Runs the inherited updateLocalTime first, then asks the host to remove this module by tag;
     * subclasses may override it to change how a selection ends.
     */
    protected void completeSelection(){
        updateLocalTime();
        if (listener != null)
            listener.removeModule(tag);
    }

    /**
     * Fills the adapter from detailData. The sort works in place on the ItemList's own list, so
     * that order also holds for later filterList calls.
     */
    private void populateList(){
        if (getView() == null || getView().findViewById(ResourceIds.selectionList) == null)
            return;
        ListView listHolder = getView().findViewById(ResourceIds.selectionList);
        if (listHolder.getAdapter() == null || !(listHolder.getAdapter() instanceof DataSheetAdapter))
            return;
        if (detailData == null || detailData.getItems() == null)
            return;

        Collections.sort(detailData.getItems(), new ItemComparator(true));
        //SOC lists get an "all" entry, checked when nothing is selected yet
        ArrayList<SelectableItem> listCopy = new ArrayList<>();
        // Type 16 falls into the else of the type 17 test below, so its items follow the all row
        // unfiltered; every other type except 17 gets the items alone. Example for type 16: with
        // 40 counties and none checked the all row starts checked, and with any one checked it
        // starts unchecked.
        if (searchType == 16) {
            boolean isAll = true;
            if (detailData.getItems().size() > 0) {
                for (SelectableItem item : detailData.getItems()) {
                    if (item == null)
                        continue;
                    if (item.isSelected()) {
                        isAll = false;
                        break;
                    }
                }
            }
            listCopy.add(new FlaggedItem(StringResources.getString(getActivity(), ResourceIds2.all), true, isAll));
        }
        //ONET lists get an "all" entry and keep only numeric entries
        if (searchType == 17) {
            // Unlike type 16, the type 17 all row always starts unchecked, whatever the items' own
            // states are.
            listCopy.add(new FlaggedItem(StringResources.getString(getActivity(), ResourceIds2.all), true, false));
            for (SelectableItem e : detailData.getItems()) {
                if (e == null || !e.hasContent() || !NumberUtils.isNumeric(
                        e.getData().trim()))
                    continue;
                listCopy.add(e);
            }
        }else
            listCopy.addAll(detailData.getItems());

        ((DataSheetAdapter)listHolder.getAdapter()).replaceItems(true, true, listCopy);
    }

    /**
     * Returns the title or hint for a type; with simplified true the search prefix string and a
     * space go in front. With analyticsOn true, types 10 to 17 each record one tracking event; any
     * other type returns "" and records nothing.
     */
    private String getHintText(final int type, final boolean simplified, final boolean analyticsOn){
        switch (type) {
            case 13: {
                if (analyticsOn)
                    trackEvent("|Zip Selected");
                return (simplified ? StringResources.getString(getActivity(), ResourceIds2.searchPrefix) + " " : "") + StringResources.getString(getActivity(), ResourceIds2.zip);
            }
            case 11: {
                if (analyticsOn)
                    trackEvent("|City Selected");
                return (simplified ? StringResources.getString(getActivity(), ResourceIds2.searchPrefix) + " " : "") + StringResources.getString(getActivity(), ResourceIds2.city);
            }
            case 12: {
                if (analyticsOn)
                    trackEvent("|County Selected");
                return (simplified ? StringResources.getString(getActivity(), ResourceIds2.searchPrefix) + " " : "") + StringResources.getString(getActivity(), ResourceIds2.county);
            }
            case 10: {
                if (analyticsOn)
                    trackEvent("|State Selected");
                return (simplified ? StringResources.getString(getActivity(), ResourceIds2.searchPrefix) + " " : "") + StringResources.getString(getActivity(), ResourceIds2.state);
            }
            case 16: {
                if (analyticsOn)
                    trackEvent("|SOC Selected");
                return (simplified ? StringResources.getString(getActivity(), ResourceIds2.searchPrefix) + " " : "") + StringResources.getString(getActivity(), ResourceIds2.soc);
            }
            case 17: {
                if (analyticsOn)
                    trackEvent("|ONET Selected");
                return (simplified ? StringResources.getString(getActivity(), ResourceIds2.searchPrefix) + " " : "") + StringResources.getString(getActivity(), ResourceIds2.onet);
            }
            case 15: {
                if (analyticsOn)
                    trackEvent("|Moc Selected");
                return (simplified ? StringResources.getString(getActivity(), ResourceIds2.searchPrefix) + " " : "") + StringResources.getString(getActivity(), ResourceIds2.moc);
            }
            case 14: {
                if (analyticsOn)
                    trackEvent("|MocBranchName Selected");
                return (simplified ? StringResources.getString(getActivity(), ResourceIds2.searchPrefix) + " " : "") + StringResources.getString(getActivity(), ResourceIds2.mocBranchName);
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Brings checked states in line with state kept outside this fragment; only types 14 and 16
     * react, and type 14 is simply reset through clearSelections.
     */
    public void updateCheckedState() {
        switch (searchType) {
            case 14: {
                clearSelections();
                break;
            }
            case 16: {
                // With no saved counties the list is reset, which leaves the all row checked.
                if (AppState.getInstance().getSearchData() == null || AppState.getInstance().getSearchData().getCountyList() == null || AppState.getInstance().getSearchData().getCountyList().getItems() == null || AppState.getInstance().getSearchData().getCountyList().getItems().size() <= 0) {
                    clearSelections();
                    break;
                }
                if (getView() == null || getView().findViewById(ResourceIds.selectionList) == null)
                    return;
                ListView listHolder = getView().findViewById(ResourceIds.selectionList);
                if (listHolder.getAdapter() == null || listHolder.getAdapter().getCount() == 0 ||
                        !(listHolder.getAdapter() instanceof DataSheetAdapter))
                    return;

                // Each selectable row, the all row included, is checked only when it has content
                // and its data matches a saved county; every other row is unchecked.
                for (int counter = 0; counter < listHolder.getAdapter().getCount(); counter++) {
                    if (listHolder.getAdapter().getItem(counter) == null || !(listHolder.getAdapter().getItem(counter) instanceof SelectableItem))
                        continue;
                    SelectableItem countyItem = (SelectableItem) listHolder.getAdapter().getItem(counter);
                    if (countyItem.hasContent() && isInSavedList(countyItem.getData()))
                        countyItem.setSelected(true);
                    else
                        countyItem.setSelected(false);
                }
                ((DataSheetAdapter)listHolder.getAdapter()).notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onStart() {
        // populateList runs on every start, after onCreateView has built the view, so the rows are
        // rebuilt from detailData each time and any subset left by an earlier query is replaced by
        // the full list.
        super.onStart();
        populateList();
    }

    @Override
    public void onClick(View v) {
        // Only the back area, back button and back icon ids end the selection; other views, and a
        // null view, are ignored.
        if (v == null)
            return;
        if (v.getId() == ResourceIds.backArea || v.getId() == ResourceIds.backButton ||
                v.getId() == ResourceIds.backIcon) {
            onConfirm();
        }
    }

    /**
     * Public entry that ends the selection the same way as the back views in onClick, sending type
     * 17 picks before the host removes this module.
     */
    public void onConfirm(){
        onSelectionDone(searchType);
    }
}
