/*
 * Shows job search results in a list inside a padded root layout, and keeps that list in step with
 * clicks, sorting, scrolling and outside update codes. Every method looks the list up again by
 * ResourceIds.resultList and returns quietly when the view, the list or a ResultListAdapter is
 * missing, so calls made before onCreateView or after the view is gone do nothing. Clicks expand
 * one item, collapse all others, and ask authHost for detail data when the expanded item has no
 * detail text. Sorting runs in place through sortList, or, for sort ID 2, in a background
 * DistanceSortTask whose result comes back through showSorted. While scrolling, addFillerItems
 * appends type-0 JobHeader rows, and the shared flags hasFillerItems, isScrolling and isFlinging
 * decide when that happens.
 */
package app.employer.research;

import core.AppConfig;
import core.AppState;
import core.Logger;
import core.StringResources;
import core.StringResources.CenterSelectionStore;

import app.adapter.ResultListAdapter;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import swipe.SwipeCallback;

import app.event.SwipeEvent;

import model.JobListItem;
import app.model.ExpandableResearchItem;
import app.model.JobHeader;

import geo.Coordinates;

import app.util.ViewUtils;

import app.jobapply.ui.ViewFactory;

import util.NumberUtils;

import app.jobs.async.DistanceSortTask;

import app.certificates.ResultCallback;

import http.HttpResponse;

import results.DistanceSorter;

import search.IconResource;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Listens to its own list for item clicks and scroll events. Data arrives through setListResults
 * and updateListFragmentUI, and the inherited JobListFragment helpers are always passed the same
 * list id.
 */
public class SearchResultListFragment extends JobListFragment
                                      implements AdapterView.OnItemClickListener,
                                      AbsListView.OnScrollListener {
    
    /**
     * Cleared by setListResults and set only by the first filler batch in addFillerItems. onScroll
     * uses it to choose between the first fill and a forced top-up.
     */
    private boolean hasFillerItems = false;
    /**
     * Set on every scroll-state change and cleared only in the idle branch. While it is true,
     * onScroll adds no filler.
     */
    private boolean isScrolling = false;
    /**
     * Set in the fling state, and cleared at the start of each state change and again after the
     * idle handling.
     */
    private boolean isFlinging = false;
    
    /**
     * With no activity the base view is returned. Otherwise a ListView is built in code and
     * wrapped in a padded root layout, and that root is what the fragment shows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getActivity() == null){
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        else{
            ListView listView = new ListView(getActivity());
            
            if(getActivity() != null){
                // Gives the list an accessibility description taken from the string resources.
                CharSequence contentDescStrSb = StringResources.getText(getActivity(),ResourceIds2.resultListDescription);
                listView.setContentDescription(contentDescStrSb);
            }
            
            listView.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.listBackground));
            
            // Every other method finds the list by this id, so changing it would make all of them
            // return early without doing anything.
            listView.setId(ResourceIds.resultList);
            listView.setFastScrollEnabled(false);
            
            listView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            
            //setup layout animator
            LayoutTransition layoutTransition = new LayoutTransition();
            // Animates layout changes of the list's children, such as rows being added or removed.
            listView.setLayoutTransition(layoutTransition);
            
            
            // Starts with an empty item list so the list has a valid adapter before setListResults
            // supplies data. This is the only adapter in this class built with the fourth argument
            // true; every later one passes false.
            ResultListAdapter adapter = new ResultListAdapter(getActivity(), new ArrayList<JobListItem>(), CenterSelectionStore.getUserSession(getActivity()), true, AppConfig.getInstance().isEmployerResearchEnabled(), createSwipeListener());
            listView.setAdapter(adapter);
            
            //listen for list scroll events here
            listView.setOnScrollListener(this);
            
            //listen for list item clicks here
            listView.setOnItemClickListener(this);
            
            // Root container for the list; its click listener only writes a log line.
            RelativeLayout relFill = ViewFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.listBackground), new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Logger.getInstance().info("SRLFG","onClick --- relMain");
                }
            },"SearchResultListFG");
            
            // Sets 2 dp of left padding and 5 dp of right padding, converted to pixels with the
            // density from AppConfig; top and bottom stay at zero.
            relFill.setPadding(ViewUtils.dpToPx(2, AppConfig.getInstance().getDensity()), 0,
                    ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0);
            
            relFill.addView(listView);
            
            return relFill;
        }
        
        
    }
    
    /**
     * Each adapter gets its own callback. A swipe is forwarded to the inherited handleSwipe
     * together with the list id.
     */
    private SwipeCallback createSwipeListener(){
        return new SwipeCallback() {
            
            @Override
            public void onSwipe(SwipeEvent swipeEvent) {
                Logger.getInstance().info("SRLFG", "onSwipeGestureDetected --- START");
                
                // The swipe switch is read when the swipe happens, not when the adapter is built,
                // so changing it takes effect without rebuilding the adapter.
                if(!AppConfig.getInstance().isSwipeEnabled()){
                    return;
                }
                handleSwipe(ResourceIds.resultList, swipeEvent);
            }
            
        };
    }
    
    /**
     * Works like an accordion: every other ExpandableResearchItem or JobHeader is collapsed, then
     * the clicked item is toggled if its type is 2. After that the list is redrawn and the clicked
     * row is selected.
     */
    private void processItemClick(int position){
        
        // AdapterView positions start at 0, so a negative position cannot point at an item and the
        // click is ignored.
        if(position < 0){
            return;
        }
        
        if(getView() == null){
            return;
        }
        
        if(getView().findViewById(ResourceIds.resultList) == null){
            return;
        }
        
        ListView listView = (ListView)getView().findViewById(ResourceIds.resultList);
        
        // Only a ResultListAdapter holds the expandable items, so any other adapter ends the click
        // here.
        if(listView.getAdapter() == null || !(listView.getAdapter() instanceof ResultListAdapter)){
            return;
        }
        
        ResultListAdapter adapter = (ResultListAdapter)listView.getAdapter();
        
        // For example, a click on position 3 of 10 items collapses items 0 to 2 and 4 to 9. The
        // null check looks at the clicked item, not at i, so if the clicked item is null nothing
        // is collapsed.
        for(int i = 0; i < adapter.getCount(); i++){
            
            if(adapter.getItem(position) == null){
                continue;
            }
            
            if(i == position){
                continue;
            }
            
            if( adapter.getItem(i) instanceof ExpandableResearchItem){
                ((ExpandableResearchItem)adapter.getItem(i)).setExpanded(false);
            }
            else if( adapter.getItem(i) instanceof JobHeader){
                ((JobHeader)adapter.getItem(i)).setExpanded(false);
            }
        }
        
        //NOTE: WE GOT A DETAIL
        if( adapter.getItem(position) instanceof ExpandableResearchItem){
            // The clicked item is an ExpandableResearchItem.
            Logger.getInstance().info("SRLFG","processItemClick --- adapter.getItem(position)instanceof VosJobDetailHeader");
            ExpandableResearchItem detail = (ExpandableResearchItem) adapter.getItem(position);
            
            // Only type-2 items toggle. Items of other types still get the collapse pass above and
            // the refresh below.
            if( detail.getType() == 2 ){
                // A second click on an open item closes it, records the hide event, and sends
                // authHost the current view state unchanged.
                if(detail.isExpanded()){
                    //clicking on an item that is already expanded
                    
                    //close detail
                    detail.setExpanded(false);
                    
                    trackEvent("|hideSearchResultsDetail");
                    
                    if(this.authHost != null) {
                        this.authHost.onPerspectiveChange(AppState.getInstance().getViewState());
                    }
                    
                }
                else{
                    
                    // The item is marked expanded even when its detail text is still missing; in
                    // that case the detail is requested below.
                    detail.setExpanded(true);
                    
                    // A non-blank detail means no request is needed, so only the perspective is
                    // updated. View state 3 is sent as 0, and any other state is passed through as
                    // it is.
                    if( detail.getDetail() != null
                            && !"".equals(detail.getDetail().trim())){
                        if( this.authHost != null) {
                            if(AppState.getInstance().getViewState() == 3){
                                this.authHost.onPerspectiveChange(0);
                            }
                            else{
                                this.authHost.onPerspectiveChange(AppState.getInstance().getViewState());
                            }
                        }
                        
                    }
                    else{
                        
                        // A null or blank detail leads to a request through authHost, passing code
                        // 39 and the item.
                        trackEvent("|getSearchResultJobDetails");
                        
                        Logger.getInstance().info("SRLFG","processItemClick --- requestJobHeaderData(SessionEvents.IEventFilters.JOB_HEADER_GET_DETAILS,detail");
                        //request job header detail data
                        if (this.authHost != null) {
                            this.authHost.requestJobHeaderData(39,detail);
                        }
                    }
                    
                }
            }
        }
        else if( adapter.getItem(position) instanceof JobHeader){
            // The JobHeader branch follows the same toggle, tracking and request steps as the
            // branch above.
            Logger.getInstance().info("SRLFG","processItemClick --- adapter.getItem(position)instanceof VosJobSearchHeader");
            JobHeader header = (JobHeader) adapter.getItem(position);
            
            if(header.getType() == 2){
                
                if(header.isExpanded()){
                    header.setExpanded(false);
                    
                    trackEvent("|hideSearchResultsDetail");
                    
                    if(this.authHost != null) {
                        this.authHost.onPerspectiveChange(AppState.getInstance().getViewState());
                    }
                }
                else{
                    header.setExpanded(true);
                    
                    if( header.getDetail() != null
                            && !"".equals(header.getDetail().trim())){
                        
                        if( this.authHost != null) {
                            if(AppState.getInstance().getViewState() == 3){
                                this.authHost.onPerspectiveChange(0);
                            }
                            else{
                                this.authHost.onPerspectiveChange(AppState.getInstance().getViewState());
                            }
                        }
                        
                    }
                    else{
                        
                        trackEvent("|getSearchResultJobDetails");
                        
                        Logger.getInstance().info("SRLFG","processItemClick --- requestJobHeaderData(SessionEvents.IEventFilters.JOB_HEADER_GET_DETAILS,header");
                        //request job header detail data
                        if (this.authHost != null) {
                            this.authHost.requestJobHeaderData(39,header);
                        }
                    }
                    
                }
                
            }
            
        }
        
        // Redraws the rows so the changed expanded flags show, then makes the clicked position the
        // list's selection.
        adapter.notifyDataSetChanged();
        listView.setSelection(position);
        
    }
    
    /**
     * If the list has no ResultListAdapter, a new one is built from the search response in
     * AppState, sorted first. Otherwise sort ID 2 goes to the background distance sort, and any
     * other ID sorts the items in place and pushes them back into the adapter.
     */
    private void sortListResults(int sortID){
        
        Logger.getInstance().info("SRLFG", "soCOLLEC --- LIST_SORT --- sortID:" + sortID);
        
        if(getView() == null){
            return;
        }
        
        if(getView().findViewById(ResourceIds.resultList) == null){
            return;
        }
        
        ListView listView = (ListView)getView().findViewById(ResourceIds.resultList);
        
        if(listView.getAdapter() == null
                || !(listView.getAdapter() instanceof ResultListAdapter)){
            
            //REPLACE ADAPTER
            // here, we set up the base adapter
            ArrayList<JobListItem> resultList;
            
            // Uses AppState's job list directly through a raw cast, so sortList reorders that list
            // itself. With no results the new adapter starts empty.
            if(AppState.getInstance().hasSearchResults()){
                resultList = (ArrayList) AppState.getInstance().getSearchResponse().getJobs();
                
                sortList(sortID, resultList);
            }
            else{
                resultList = null;
            }
            
            if(getActivity() != null) {
                ResultListAdapter adapter;
                
                adapter = new ResultListAdapter(getActivity(),
                        resultList == null ? new ArrayList<JobListItem>() : resultList,
                        CenterSelectionStore.getUserSession(getActivity()), false,
                        AppConfig.getInstance().isEmployerResearchEnabled(),
                        createSwipeListener());
                
                listView.setAdapter(adapter);
            }
        }
        else{
            // An existing ResultListAdapter is kept; only its items and sort mode change.
            Logger.getInstance().info("SRLFG", "soCOLLEC --- LIST_SORT --- adapter is not null and is the correct instance, sortID:" + sortID);
            
            ResultListAdapter adapter = (ResultListAdapter)listView.getAdapter();
            
            // The distance sort takes AppState's jobs first and falls back to the adapter's items
            // only when there are no search results.
            if(sortID == 2){
                Logger.getInstance().info("SRLFG", "soCOLLEC --- VosJobSearchHeader, LIST_SORT --- DISTANCE");
                
                ArrayList<JobListItem> list = new ArrayList<>();
                
                if (AppState.getInstance().hasSearchResults()) {
                    list.addAll(AppState.getInstance().getSearchResponse().getJobs());
                }
                else if (adapter != null
                        && adapter.getItems() != null) {
                    list.addAll(adapter.getItems());
                }
                
                processDistanceSort(list);
            }
            else{
                
                // The other sorts take the adapter's current items first (filler and footer rows
                // included) and fall back to AppState's jobs only when the adapter is empty.
                ArrayList<JobListItem> arrItem = new ArrayList<>();
                
                if(listView.getAdapter().getCount() > 0){
                    arrItem.addAll(adapter.getItems());
                }
                else if(AppState.getInstance().hasSearchResults()) {
                    arrItem.addAll(AppState.getInstance().getSearchResponse().getJobs());
                }
                
                sortList(sortID, arrItem);
                
                // Replaces the adapter's items with the sorted copy. setSortMode then records the
                // sort ID, and notifyDataSetChanged redraws the rows.
                adapter.setItems(true, false, arrItem);
                adapter.setSortMode(false, sortID);
                adapter.notifyDataSetChanged();
            }
            
        }
        
    }
    
    /**
     * Needs a non-empty list and a known location from AppState; otherwise it returns without
     * tracking anything. The jobs and the location are packed into a DistanceSorter and sorted by
     * DistanceSortTask, and onResult hands the sorter to showSorted.
     */
    @Override protected void processDistanceSort(ArrayList unsorteddDistanceList) {
        
        Logger.getInstance().info("SRLFG", "processDistanceSort --- START");
        
        if ((unsorteddDistanceList == null) ||
                (unsorteddDistanceList.size() == 0)) {
            return;
        }
        
        if (AppState.getInstance().getLocation() == null) {
            return;
        }
        
        trackEvent("|sortDistance");
        
        // sort in the background, then show the sorted list
        DistanceSorter[] sorters_params = {new DistanceSorter()};
        sorters_params[0].setJobs(unsorteddDistanceList);
        IconResource iconResource = new IconResource();
        iconResource.setLocation(AppState.getInstance().getLocation());
        // The location travels to the sorter inside an IconResource. The sorter also gets a new,
        // empty HttpResponse.
        sorters_params[0].setSearchRequest(iconResource);
        sorters_params[0].setHttpResponse(new HttpResponse());
        
        // Only onResult does any work; onStart is left empty.
        new DistanceSortTask(new ResultCallback() {
            @Override
            public void onResult(Object executeObj) {
                showSorted((DistanceSorter)executeObj);
            }
            
            @Override
            public void onStart(String executeObj) {
                
            }
        }).execute(sorters_params);
    }
    
    
    /**
     * Runs when the background sort finishes, which may be after the view is gone, so a missing
     * sorter result, view or list drops the result. The sorted jobs replace the adapter's items
     * and the sort mode is set to 2.
     */
    protected void showSorted(DistanceSorter sorter) {
        
        if (sorter == null ||
                sorter.getJobs() == null ||
                sorter.getJobs().size() == 0) {
            return;
        }
        
        if (getView() == null) {
            return;
        }
        
        if (getView().findViewById(ResourceIds.resultList) == null) {
            return;
        }
        
        ListView listView = (ListView)getView().findViewById(ResourceIds.resultList);
        
        // If the adapter was replaced by one that is not a ResultListAdapter, the sorted result is
        // dropped.
        if(listView.getAdapter() == null
                || !(listView.getAdapter() instanceof ResultListAdapter)){
            //do nothing.
        }
        else{
            ResultListAdapter adapter = (ResultListAdapter)listView.getAdapter();
            adapter.setItems(true, false, sorter.getJobs());
            adapter.setSortMode(false,2);
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Counts type-0 rows (the filler this method creates) and type-2 headers. On the first fill,
     * when there is no filler yet and at least one type-2 header, it adds the larger of
     * visibleItemCount and 15: a request of 8 adds 15, and a request of 20 adds 20. When forced,
     * it tops the filler up to visibleItemCount: with 20 requested and 12 present, it adds 8.
     */
    private void addFillerItems(int visibleItemCount, boolean force){
        if(getView() == null){
            return;
        }
        if(getView().findViewById(ResourceIds.resultList) == null){
            return;
        }
        
        // onScroll passes twice the number of visible rows, so this skips only when no row is
        // visible.
        if(visibleItemCount < 2){
            return;
        }
        
        ListView listView = (ListView)getView().findViewById(ResourceIds.resultList);
        
        if(listView.getAdapter() == null
                || listView.getAdapter().getCount() == 0
                || !(listView.getAdapter() instanceof ResultListAdapter)){
            return;
        }
        
        int fillerCount = 0;
        int headerCount = 0;
        
        // Every item must be a JobHeader for filler to be added.
        for(int i = 0;i < listView.getAdapter().getCount();i++){
            if(listView.getAdapter().getItem(i) != null
                    && listView.getAdapter().getItem(i) instanceof JobHeader){
                JobHeader job_header = (JobHeader)listView.getAdapter().getItem(i);
                
                if(job_header.getType() == 0){
                    fillerCount++;
                }
                else if (job_header.getType() == 2){
                    headerCount++;
                }
                
            }
            else{
                // A single null item or non-JobHeader item ends the method with no filler added
                // and hasFillerItems unchanged, so the next onScroll tries again.
                return;
            }
        }
        
        if(fillerCount == 0 && headerCount > 0){
            ArrayList<JobListItem> arrResultItems = new ArrayList<>();
            
            int fillerToAdd = visibleItemCount;
            
            if(fillerToAdd < 15){
                fillerToAdd = 15;
            }
            
            while(fillerToAdd > 0) {
                JobHeader job_header = new JobHeader(0);
                arrResultItems.add(job_header);
                fillerToAdd--;
            }
            
            ((ResultListAdapter)listView.getAdapter()).setItems(false, true, arrResultItems);
            
            // Only the first fill sets this. Forced top-ups leave it as it is.
            hasFillerItems = true;
        }
        else{
            // Without force, an existing filler count blocks any more filler, and so does having
            // no type-2 header.
            if(force && fillerCount < visibleItemCount){
                ArrayList<JobListItem> arrResultItems = new ArrayList<>();
                
                int fillerToAdd = visibleItemCount - fillerCount;
                
                while(fillerToAdd > 0) {
                    
                    JobHeader job_header = new JobHeader(0);
                    arrResultItems.add(job_header);
                    fillerToAdd--;
                }
                
                ((ResultListAdapter)listView.getAdapter()).setItems(false, true, arrResultItems);
            }
        }
        
        Logger.getInstance().info("SRLFG","addFill --- fillerTotal:" + fillerCount + ", validHeaderTotal:" + headerCount + ", visibleItemCount:" + visibleItemCount);
    }
    
    /**
     * Replaces the adapter with a new one built from the results. The list is looked up in the
     * fragment's view first and then in the activity's view hierarchy. A null result becomes a new
     * list holding one type-1 header; an empty list gets a type-1 header appended; a non-empty
     * list gets a type-4 header appended. The last two change the caller's list.
     */
    public void setListResults(ArrayList<JobListItem> searchResults) {
        Logger.getInstance().info("SRLFG",
                "setListResults --- start, headers:" + (searchResults != null ? searchResults.toString() : ""));
        
        if(getActivity() == null){
            return;
        }
        
        
        ListView listView = null;
        
        if(getView() != null && getView().findViewById(ResourceIds.resultList) != null){
            listView = (ListView)getView().findViewById(ResourceIds.resultList);
        }
        else if(getActivity() != null && getActivity().findViewById(ResourceIds.resultList) != null){
            listView = (ListView)getActivity().findViewById(ResourceIds.resultList);
        }
        else{
            return;
        }
        
        // Cleared so the next onScroll runs the first filler fill on the new items.
        hasFillerItems = false;
        ArrayList<JobListItem> resultList;
        
        if(searchResults == null){
            resultList = new ArrayList<>();
            JobHeader header = new JobHeader(1);
            resultList.add(header);
        }
        else if(searchResults.size() == 0){
            resultList = searchResults;
            JobHeader header = new JobHeader(1);
            resultList.add(header);
        }
        else{
            resultList = searchResults;
            JobHeader footer = new JobHeader(4);
            resultList.add(footer);
        }
        
        // A list holding only the added header is never sorted. Three results plus the footer make
        // 4 items, which are sorted when the stored sort type is 1 to 5.
        if(resultList.size() > 1){
            int sortType = AppState.getInstance().getSortType();
            
            if(sortType > 0 && sortType < 6){
                sortList(sortType, resultList);
            }
        }
        
        // here, we set up the base adapter
        Logger.getInstance().info("SRLFG", "setListResults --- set adapter");
        
        ResultListAdapter adapter = new ResultListAdapter(getActivity(), resultList, CenterSelectionStore.getUserSession(getActivity()), false,
                AppConfig.getInstance().isEmployerResearchEnabled(),
                createSwipeListener());
        
        // The adapter records the stored sort type even when it is outside 1 to 5 and no sort ran.
        adapter.setSortMode(false, AppState.getInstance().getSortType());
        listView.setAdapter(adapter);
        ((ResultListAdapter)listView.getAdapter()).notifyDataSetChanged();
        
        Logger.getInstance().info("SRLFG", "setListResults --- end");
    }
    
    /**
     * Maps each update code to an inherited JobListFragment helper on the result list, with strID
     * giving the target. Codes not listed here do nothing.
     */
    public void updateListFragmentUI(int resUI, String strID) {
        
        Logger.getInstance().info("SRLFG", "updateListFragmentUI --- START --- which:" + resUI + ", strID:" + (strID != null ? strID : ""));
        
        switch (resUI) {
            case 7:
                scrollToCollection(ResourceIds.resultList, strID);
                break;
            case 8:
                Logger.getInstance().info("SRLFG", "refreshSessionState --- START");
                
                if (getView() == null) {
                    return;
                }
                
                if (getView().findViewById(ResourceIds.resultList) == null) {
                    return;
                }
                
                ListView listView = (ListView)getView().findViewById(ResourceIds.resultList);
                
                // Code 8 builds a new empty adapter only when the list lacks a ResultListAdapter.
                // Otherwise it gives the existing adapter the current user session and keeps its
                // items.
                if (getActivity() == null
                        || listView.getAdapter() == null
                        || !(listView.getAdapter() instanceof ResultListAdapter) )
                {
                    ResultListAdapter adapter = new ResultListAdapter(getActivity(), new ArrayList<JobListItem>(), CenterSelectionStore.getUserSession(getActivity()), false,
                            AppConfig.getInstance().isEmployerResearchEnabled(),
                            createSwipeListener());
                    listView.setAdapter(adapter);
                } else {
                    ((ResultListAdapter) listView.getAdapter()).setSession(CenterSelectionStore.getUserSession(getActivity()));
                }
                
                break;
            case 9:
                annotateCollection(ResourceIds.resultList, strID);
                
                // When the current sort type is 5, the list is sorted again after the change.
                if (AppState.getInstance().getSortType() == 5) {
                    sortListResults(5);
                }
                
                break;
            case 10:
                
                popListCollection(ResourceIds.resultList, strID);
                
                if (AppState.getInstance().getSortType() == 5) {
                    sortListResults(5);
                }
                
                break;
            case 12:
                noteCollectionFavorite(ResourceIds.resultList, strID, true);
                break;
            case 13:
                noteCollectionFavorite(ResourceIds.resultList, strID, false);
                break;
            case 14:
                amendCollection(ResourceIds.resultList, strID);
                break;
            case 15:
                clearSelections(ResourceIds.resultList);
                break;
            case 11:
                // Code 11 reads strID as a sort ID, trimmed before parsing; a value that is not
                // numeric is ignored.
                if(NumberUtils.isNumeric(strID)){
                    sortListResults(Integer.parseInt(strID.trim()));
                }
                break;
            case 1001:
                // Code 1001 scrolls the list back to its first row.
                scrollToPosition(ResourceIds.resultList,0);
                break;
        }
    }
    
    /**
     * Passes the clicked position to processItemClick; the view and id are used only in the log
     * line.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Logger.getInstance().info("SRLFG","onItemClick --- START -- view:" + (view != null ? view.toString() : "no") + ", id:" + id);
        
        processItemClick(pos);
    }
    
    /**
     * Asks addFillerItems for twice the visible row count; for example, 6 visible rows request 12,
     * which the first fill raises to 15. Once filler exists, it forces a top-up near the end: with
     * 40 items and 6 visible, that happens from first visible position 34 on.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        Logger.getInstance().info("SRLFG","onScroll ---- START");
        
        //one more fail safe before attempting to load more filler
        if(isScrolling) {
            return;
        }
        
        if(!hasFillerItems){
            
            addFillerItems(visibleItemCount * 2, false);
        }
        else if(firstVisibleItem >= totalItemCount - visibleItemCount) {
            addFillerItems(visibleItemCount * 2, true);
        }
    }
    
    /**
     * isScrolling is set on every state change, so when the idle branch reaches its flag check the
     * condition always holds. The one exception is the early return for a placeholder row.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.getInstance().info("SRLFG", "onScrollStateChanged --- START");
        isScrolling = true;
        isFlinging = false;
        
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                
                Logger.getInstance().info("SRLFG", "onScrollStateChanged --- SCROLL_STATE_IDLE");
                
                //get the first visible item and see if its a result header item
                if( view.getAdapter() != null
                        && view.getAdapter().getItem(view.getFirstVisiblePosition()) != null
                        && view.getAdapter().getItem(view.getFirstVisiblePosition()) instanceof JobHeader){
                    
                    JobHeader job_header = (JobHeader)view.getAdapter().getItem(view.getFirstVisiblePosition());
                    
                    // A placeholder row at the top returns here, which leaves isScrolling set and
                    // blocks filler in onScroll until a later idle state clears it.
                    if(job_header.isPlaceholder()){
                        return;
                    }
                    
                    if(this.authHost != null) {
                        // Sends authHost the latitude and longitude of the first visible header,
                        // using code 5.
                        this.authHost.updateLocationDetails(5,new Coordinates(job_header.getLatitude(),job_header.getLongitude()));
                    }
                }
                
                // View state 0 or 1 is sent to authHost again; any other view state sends nothing.
                if (isScrolling || isFlinging) {
                    
                    if(AppState.getInstance().getViewState() == 0) {
                        
                        Logger.getInstance().info("SRLFG", "onScrollStateChanged --- VA AUTO FLING");
                        
                        if (this.authHost != null) {
                            this.authHost.onPerspectiveChange(0);
                        }
                    }
                    else if(AppState.getInstance().getViewState() == 1){
                        
                        Logger.getInstance().info("SRLFG","onScrollStateChanged --- VML AUTO FLING");
                        
                        if (this.authHost != null) {
                            this.authHost.onPerspectiveChange(1);
                        }
                    }
                    
                    // Clears both flags so onScroll can add filler again.
                    isScrolling = false;
                    isFlinging = false;
                }
                
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                
                Logger.getInstance().info("SRLFG","onScrollStateChanged --- SCROLL_STATE_TOUCH_SCROLL");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                
                Logger.getInstance().info("SRLFG","onScrollStateChanged --- SCROLL_STATE_FLING");
                
                // Recorded here but cleared at the start of the next state change, so on reaching
                // the idle check it is always false.
                isFlinging = true;
                
                break;
        }
    }
    
}
