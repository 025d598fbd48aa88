/*
 * Shows a list of saved job headers, favorites or recently viewed, chosen by the "services_config"
 * argument that is read into serviceMode, under a header bar and an empty-message banner.
 * onCreateView builds the views in code with an empty ResultListAdapter, and onResume fills the
 * list once by merging headers passed in the "system_results_history" argument with the repository
 * list for the mode. A tap expands one header at a time and asks authHost for details when none
 * are loaded. A long press opens an ItemActionDialog, whose choice comes back through
 * handleItemActionFromDialog to applyItemAction, which sends the delete through authHost and drops
 * the row. updateListUi routes host commands such as scrolling, sorting, annotating and session
 * refresh to helpers by action code.
 */
package app.employer.research;

import core.AppConfig;
import core.Logger;
import core.AppState;
import core.StringResources;
import core.StringResources.CenterSelectionStore;

import app.adapter.ResultListAdapter;

import android.animation.LayoutTransition;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.ApiRequests;
import app.content.PoMoDaEntry;
import storage.ResultRepository;
import app.dialog.ItemActionDialog;
import app.event.SwipeEvent;
import app.holder.ResultHistoryHolder;
import swipe.SwipeCallback;
import app.model.ExpandableResearchItem;
import app.model.JobHeader;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util.ViewUtils;
import util.NumberUtils;
import app.jobapply.ui.ViewFactory;

/**
 * Registers itself as both the click and the long-click listener of its own list; authHost,
 * trackEvent, sortList and the collection helpers are inherited, not defined here.
 */
public class ResultHistoryFragment	extends JobListFragment	implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener	{

	/**
	 * Stays 0 until onCreateView or goBack reads "services_config"; 5 loads favorites and 7 loads
	 * recently viewed, and any other value loads neither and hides the empty-message text.
	 */
	private int serviceMode = 0;

	public ResultHistoryFragment() {
		super();
	}

	/**
	 * Builds a new listener on each call, so every adapter created in this class gets its own
	 * instance.
	 */
	private SwipeCallback createAdapterListener()	{

		SwipeCallback aListener = new SwipeCallback()	{
			@Override
			public void onSwipe(SwipeEvent sE)	{
				// swipe events are not handled on this screen
			}
		};

		return aListener;
	}

	/**
	 * Toggles the tapped row only when it is a type-2 ExpandableResearchItem or JobHeader, after
	 * collapsing every other row, so at most one row stays open; rows of other types are not
	 * toggled, yet still cause the others to collapse. It returns quietly when the view, the list,
	 * the adapter type or the position is unusable.
	 */
	private void handleItemTap(int position)	{
		
		if( (this.getView()==null) 
			|| (this.getView().findViewById(ResourceIds.resultList) == null)
		)	{
			return;
		}
		
		ListView listView = (ListView)this.getView().findViewById(ResourceIds.resultList);
		
		if( (listView.getAdapter()==null)
			|| (!(listView.getAdapter() instanceof ResultListAdapter))
		)	{
			return;
		}
		
		ResultListAdapter adapter = (ResultListAdapter)listView.getAdapter();

		// Rejects out-of-range taps; for example, with 3 rows a position of 3 returns before
		// anything collapses.
		if( (adapter.getCount()==0) || (position<0) || (position>=adapter.getCount()) )	{
			return;
		}

		// collapse every other item
		for(int z=0;z<adapter.getCount();z++)	{
			// Leaves the tapped row alone so its current state can be toggled below; collapsing it
			// here would turn every tap into an expand.
			if( (adapter.getItem(position)==null) || (z==position) )	{
				continue;
			}
			
			if(adapter.getItem(z) instanceof ExpandableResearchItem)	{
				((ExpandableResearchItem)adapter.getItem(z)).setExpanded(false);
			} else if(adapter.getItem(z) instanceof JobHeader)	{
				((JobHeader)adapter.getItem(z)).setExpanded(false);
			}
		}

		if(adapter.getItem(position) instanceof ExpandableResearchItem)	{

			ExpandableResearchItem eRI = (ExpandableResearchItem)adapter.getItem(position);
			
			if(eRI.getType() == 2)	{
				if(eRI.isExpanded())	{
					eRI.setExpanded(false);
				} else {
					eRI.setExpanded(true);

					// A detail that is null or only whitespace counts as not loaded, so reopening
					// a row whose detail arrived earlier sends no second request.
					if( (eRI.getDetail()==null) 
						|| ("".equals(eRI.getDetail().trim()))
					)	{
						trackEvent("|ItemTouched");
						// With no authHost the row still expands, but no data is requested.
						if(authHost!=null)	{authHost.requestJobHeaderData(39, eRI);}
					}

				}
				
			}

		} else if(adapter.getItem(position) instanceof JobHeader)	{

			JobHeader headerG = (JobHeader)adapter.getItem(position);
			
			if(headerG.getType() == 2)	{
				
				if(headerG.isExpanded())	{
					headerG.setExpanded(false);
				} else {

					headerG.setExpanded(true);

					// details are loaded on first expansion
					if( (headerG.getDetail()==null) 
						|| ("".equals(headerG.getDetail().trim()))
					)	{
						trackEvent("|ItemTouched");
						if(authHost!=null)	{authHost.requestJobHeaderData(39, headerG);}
					}
				}
				
			}
		}
		
		// Redraws first and then scrolls, so the tapped row stays in view after the rows above it
		// collapse.
		adapter.notifyDataSetChanged();
		listView.setSelection(position);

		return;
	}

    /**
     * Mode 5 and mode 7 each use one of two paths. An eligible header with a selected center
     * becomes an activity request (41 or 42) passed to authHost. Otherwise the session headers are
     * updated with 43 or 44 and false.
     */
    private void applyItemAction(int strId, int position, JobHeader oItm)	{
		Logger.getInstance().info("RHFG", "processServicesDataChange mode:"+strId+", position:"+position);

		// A null header returns before the row-removal step, so nothing leaves the list.
		if(oItm == null)	{return;}

		if(authHost!=null)	{
			switch (strId) {
				case 5:
					trackEvent("|deleteFavorites");
					if( (oItm.isEligible()) && (CenterSelectionStore.hasSelectedCenter(getActivity())) )	{
						authHost.processResultHeaderAction(ApiRequests.buildJobActivityRequest(getActivity(), 41, oItm));
					} else {
						authHost.updateSessionHeaders(43, oItm, false);
					}
					break;
				case 7:
					trackEvent("|deleteRecentlyViewed");
					if( (oItm.isEligible()) && (CenterSelectionStore.hasSelectedCenter(getActivity())) )	{
						authHost.processResultHeaderAction(ApiRequests.buildJobActivityRequest(getActivity(), 42, oItm));
					} else {
						authHost.updateSessionHeaders(44, oItm, false);
					}
					break;
			}
		}

		// The row is removed whenever the position is in range, even if authHost is null or the mode
		// is neither 5 nor 7.
		if( (this.getView()!=null) && (this.getView().findViewById(ResourceIds.resultList)!=null) )	{

			ListView listView = (ListView)this.getView().findViewById(ResourceIds.resultList);

			// The position was captured when the dialog opened, so it is checked again here
			// against the adapter's current count before the row is removed.
			if( (listView.getAdapter()!=null) && (listView.getAdapter().getCount()>0) && (listView.getAdapter() instanceof ResultListAdapter) && ((position>=0) && (position<listView.getAdapter().getCount())) )	{
				ResultListAdapter adapter2 = (ResultListAdapter)listView.getAdapter();
				adapter2.removeItem(position);
				adapter2.notifyDataSetChanged();
				
			}
		}

		return;
	}

	/**
	 * Static bridge that lets the dialog's anonymous listener reach the private applyItemAction
	 * through an explicit fragment reference.
	 */
	static void handleItemActionFromDialog(ResultHistoryFragment fragment,
		int mode,
		int position,
		JobHeader item) {
		fragment.applyItemAction(mode, position, item);
	}

	/**
	 * Pushes the current user session into the existing adapter; if the list holds no
	 * ResultListAdapter, an empty one built with that session is installed instead.
	 */
	private void refreshSessionState()	{
		
		Logger.getInstance().info("SLFG", "refreshSessionState --- START");
		
		if( (getActivity()==null) || (this.getView()==null) || (this.getView().findViewById(ResourceIds.resultList)==null) )	{return;}
		
		ListView listView = (ListView)this.getView().findViewById(ResourceIds.resultList);
		
		if( (listView.getAdapter()!=null) && (listView.getAdapter() instanceof ResultListAdapter) )	{
			((ResultListAdapter)listView.getAdapter()).setSession(CenterSelectionStore.getUserSession(getActivity()));
		} else if(getActivity()!=null)	{
			ArrayList itemsG = new ArrayList();

			ResultListAdapter adapter = new ResultListAdapter(getActivity(), itemsG, CenterSelectionStore.getUserSession(getActivity()), true, AppConfig.getInstance().isEmployerResearchEnabled(), createAdapterListener(), true);
			listView.setAdapter(adapter);
		}
		
		return;
	}
	
	/**
	 * Without a ResultListAdapter, it installs one built from the AppState search results sorted
	 * by sortID, or an empty one when there are none. With an adapter, sort 2 hands a copy of the
	 * items to processDistanceSort and leaves the adapter alone here, while other sorts sort a
	 * copy and load it into the adapter along with the new sort mode.
	 */
	private void sortResults(int sortID)	{
		
		Logger.getInstance().info("SLFG", "soCollec --- LIST_SORT --- strID:"+sortID);

		if( (this.getView()==null) || (this.getView().findViewById(ResourceIds.resultList)==null) )	{return;}
		
		ListView listView = (ListView)this.getView().findViewById(ResourceIds.resultList);
		
		if( (listView.getAdapter()==null)  || (!(listView.getAdapter() instanceof ResultListAdapter) ) )	{
			
			ArrayList items = null;

			if(AppState.getInstance().hasSearchResults())	{
				
				items	= AppState.getInstance().getSearchResponse().getJobs();
				sortList(sortID, items);
				
			}
			
			if(getActivity() != null)	{

				ResultListAdapter adapter = new ResultListAdapter(getActivity(), items != null ? items : new ArrayList(), CenterSelectionStore.getUserSession(getActivity()), true, AppConfig.getInstance().isEmployerResearchEnabled(), createAdapterListener(), true);
				listView.setAdapter(adapter);

			}

		} else if(listView.getAdapter() instanceof ResultListAdapter)	{

			Logger.getInstance().info("SLFG", "soCollec --- LIST_SORT --- adapter is not null and is the correct instance, sortID:"+sortID);

			ResultListAdapter adapterR = (ResultListAdapter)listView.getAdapter();

			// sort ID 2 is the distance sort
			if(sortID==2)	{
				Logger.getInstance().info("SLFG", "soCollec --- VosJobSearchHeader, LIST_SORT --- DISTANCE");
				// For the distance sort the search results in AppState take precedence over the
				// rows on screen, which is the reverse of the order used for other sorts below.
				ArrayList oListItems = new ArrayList();
				
				if(AppState.getInstance().hasSearchResults())	{
					oListItems.addAll(AppState.getInstance().getSearchResponse().getJobs());
				} else if( (adapterR!=null) && (adapterR.getItems()!=null) )	{
					oListItems.addAll(adapterR.getItems());
				}
				
				processDistanceSort(oListItems);
			} else {
				// The items are copied into a new list, so sortList reorders the copy and not the
				// adapter's or AppState's own list.
				ArrayList oListItems = new ArrayList();
				
				if( listView.getAdapter().getCount() > 0 )	{
					oListItems.addAll(adapterR.getItems());
				} else if(AppState.getInstance().hasSearchResults())	{
					oListItems.addAll(AppState.getInstance().getSearchResponse().getJobs());
				}
				
				sortList(sortID, oListItems);
				adapterR.setItems(true, false, oListItems);
				adapterR.setSortMode(false, sortID);

				adapterR.notifyDataSetChanged();

			}

		}
	}

	/**
	 * Loads only when the list is empty; a populated list returns early, so coming back to the
	 * screen keeps the current rows and their expansion state.
	 */
	@Override
	public void onResume()	{
		super.onResume();
		
		if( (this.getView()==null) || (this.getView().findViewById(ResourceIds.resultList)==null) )	{return;}
		
		ListView listView = (ListView)this.getView().findViewById(ResourceIds.resultList);
		
		if( (listView.getAdapter()!=null) && (listView.getAdapter().getCount()!=0) )	{
			return;
		}
		
		ResultHistoryHolder resultHistHolder = null;

		List<JobHeader> history = null;

        if( (getArguments()!=null) && (getArguments().getSerializable("system_results_history")!=null) && ((getArguments().getSerializable("system_results_history") instanceof ResultHistoryHolder)) ) {
			resultHistHolder = (ResultHistoryHolder)getArguments().getSerializable("system_results_history");

			// Null headers from the argument are dropped, so the adapter never receives a null row
			// from this source.
			if( (resultHistHolder!=null) && (resultHistHolder.getHeaders()!=null) && (resultHistHolder.getHeaders().size()>0) )	{

				history = new ArrayList<JobHeader>();

				for(JobHeader oItem: ((List<JobHeader>)resultHistHolder.getHeaders()))	{
					
					if(oItem==null)	{continue;}
					
					history.add(oItem);
					
				}

			}

		}
		
		ArrayList items = new ArrayList();

		// Headers from the argument come first and repository entries are appended after them; no
		// duplicates are removed between the two sources.
		if( (history!=null) && (history.size()!=0) )	{
			items.addAll(history);
		}
		
		switch (serviceMode) {
			case 5:

				List<JobHeader> favorites = ResultRepository.getFavorites(getActivity());
				
				if( (favorites!=null) && (favorites.size()>0) )	{

					for(JobHeader item: favorites)	{
						
						if(item==null)	{continue;}
						
						item.setFavorite(item.isFavorite());
						// Every row loaded from the repository starts unhighlighted, whatever
						// state was stored.
						item.setHighlighted(false);

						items.add(item);
						
					}

				}
				
				break;
			case 7:

				List<JobHeader> recentlyViewed = ResultRepository.getRecentlyViewed(getActivity(), true);
				
				if( (recentlyViewed!=null) && (recentlyViewed.size()>0) )	{

					for(JobHeader item: recentlyViewed)	{
						
						if(item==null)	{continue;}
						
                        item.setHighlighted(false);
						item.setFavorite(item.isFavorite());

						items.add(item);
						
					}

				}
				
				break;
			default:
				break;
		}

		// copy the PoMoDa value onto favorites whose title matches an entry name
		if(
			(serviceMode == 5)
			&& 
			( (AppState.getInstance().getPoMoDaEntries()!=null)	&& (AppState.getInstance().getPoMoDaEntries().size()>0) )
		)	{
			
			Logger.getInstance().debug("RHFG", "oCr --- has PoMoDa daT");
			
			if(items.size()>0)	{
				
				Logger.getInstance().debug("RHFG", "oCr --- daT:"+items.size());

				// The cast holds because every item added above is a JobHeader. Titles match names
				// without regard to case (Locale.US) or outer spaces, so a title of " Nurse "
				// matches an entry named "NURSE". When several entries match, each match
				// overwrites the value and the last one in the list wins.
				for(JobHeader itemG:(ArrayList<JobHeader>)items)	{
					if( (itemG==null) || (itemG.getTitle()==null) || "".equals(itemG.getTitle().trim()) )	{continue;}
					
					for(PoMoDaEntry entryG:AppState.getInstance().getPoMoDaEntries())	{
						if( (entryG==null) || (entryG.getName()==null) )	{continue;}
						
						if(itemG.getTitle().toLowerCase(Locale.US).trim().equals(entryG.getName().toLowerCase(Locale.US).trim()))	{
							
							Logger.getInstance().debug("RHFG", "oCr --- fnd match");
							itemG.setPoMoDaValue(entryG.getValue());
							
						}
					}
				}
				
			}
			
		}

			
		// A fresh adapter is created only when none is set; an existing ResultListAdapter receives
		// the items through setItems, and an adapter of any other type is left unchanged.
		if(listView.getAdapter()==null)	{
			
			if(getActivity()!=null)	{
				ResultListAdapter adapter = new ResultListAdapter(getActivity(), items, CenterSelectionStore.getUserSession(getActivity()), true, AppConfig.getInstance().isEmployerResearchEnabled(), createAdapterListener(), true);
				listView.setAdapter(adapter);
			}

		} else	{
			
			if(listView.getAdapter() instanceof ResultListAdapter)	{
				((ResultListAdapter)listView.getAdapter()).setItems(true, true, items);
			}

		}

		return;
	}

	/**
	 * Reads the mode from the arguments again, as onCreateView does, so the tracked event names
	 * the right screen. It then asks authHost to remove the module tagged "ResultHistoryFG", the
	 * same tag passed to createRootLayout.
	 */
	protected void goBack() {		
		
		if(getArguments()!=null)	{
			serviceMode = getArguments().getInt("services_config", 0);
		} else {
			serviceMode = 0;
		}
		
		String name = null;

		switch (serviceMode) {
			case 5:
				name = StringResources.getString(getActivity(), ResourceIds2.favoritesTitle);
				break;
			case 7:
				name = StringResources.getString(getActivity(), ResourceIds2.recentlyViewedTitle);
				break;
		}
		
		// For modes other than 5 and 7 the event is "|backFrom " with an empty name.
		trackEvent("|backFrom "+(name==null?"":name));

		if(authHost!=null)	{authHost.removeModule("ResultHistoryFG");}

		return;
	}

	/**
	 * Replaces the adapter only when items is non-empty; null or empty input leaves the current
	 * rows showing. When the fragment's own view lacks the list, it looks the list up by id in the
	 * activity.
	 */
	public void setResults(ArrayList items)	{
		
		Logger.getInstance().info("RHFG", "setResults --- start, headers:"+(items!=null?items.toString():""));

		if(
			(getActivity()==null)
		) {
			return;
		}
		
		ListView lV = null;
		
		if( (this.getView()!=null) && (this.getView().findViewById(ResourceIds.resultList)!=null) )	{
			lV = (ListView)this.getView().findViewById(ResourceIds.resultList);
		} else if(
			(getActivity()!=null) && (getActivity().findViewById(ResourceIds.resultList)!=null)
		)	{
			lV = (ListView)getActivity().findViewById(ResourceIds.resultList);
		}

		if(lV==null)	{
			return;
		}
		

		if( (items!=null) && (items.size()>0) )	{

			Logger.getInstance().info("RHFG", "setResults --- set adapter");
			
			ResultListAdapter adapter2 = new ResultListAdapter(getActivity(), items, CenterSelectionStore.getUserSession(getActivity()), true, AppConfig.getInstance().isEmployerResearchEnabled(), createAdapterListener(), true);
			lV.setAdapter(adapter2);
			((ResultListAdapter)lV.getAdapter()).notifyDataSetChanged();
		}

		Logger.getInstance().info("RHFG", "setResults --- end");
		return;
	}

	/**
	 * Dispatches host commands by code, and unknown codes are ignored. For code 11, strId must be
	 * numeric: "2 " trims to 2 and runs the distance sort.
	 */
	public void updateListUi(int result_action, String strId) {

		Logger.getInstance().info("RHFG", "updateListFragmentUI --- START --- which:"+result_action+", strID:"+(strId!=null?strId:""));


		switch (result_action) {
			case 7:
				scrollToCollection(ResourceIds.resultList, strId);
				break;
			case 9:
				popListCollection(ResourceIds.resultList, strId);
				break;
			case 10:
				annotateCollection(ResourceIds.resultList, strId);
				break;
			case 8:
				refreshSessionState();
				break;
			case 1001:
				// Code 1001 scrolls to list position 1, not to a collection id.
				scrollToPosition(ResourceIds.resultList, 1);
				break;
			case 11:
				if( (strId!=null) && (NumberUtils.isNumeric(strId.trim().trim())) )	{
					sortResults(Integer.parseInt(strId.trim()));
				}
				break;
			case 12:
				noteCollectionFavorite(ResourceIds.resultList, strId, true);
				break;
			case 13:
				noteCollectionFavorite(ResourceIds.resultList, strId, false);
				break;
			case 14:
				amendCollection(ResourceIds.resultList, strId);
				break;
			case 15:
				clearSelections(ResourceIds.resultList);
				break;
		}

		return;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		
		Logger.getInstance().info("RHFG", "onItemClick --- START -- view:"+(view!=null?"yes":"no")+", position:"+position+", id:"+id);

		// Negative positions stop here before handleItemTap runs its own range checks.
		if(position < 0)	{return;}
		handleItemTap(position);

		return;
	}

	/**
	 * Consumes the long press whenever the row is a JobHeader, even when the activity is finishing
	 * and no dialog appears. It returns false for a missing view or adapter, a position past the
	 * end, or a row of another type.
	 */
	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int position, long arg3) {
		
		Logger.getInstance().debug("RHFG", "onItemLongClick");

		if( (this.getView()==null) || (this.getView().findViewById(ResourceIds.resultList)==null) )	{return false;}

		ListView listView = (ListView)this.getView().findViewById(ResourceIds.resultList);

		if( (listView.getAdapter()==null) || (listView.getAdapter().getCount()==0) || (position>=listView.getAdapter().getCount()) )	{return false;}

		JobHeader item = (listView.getAdapter().getItem(position) instanceof JobHeader ? (JobHeader)listView.getAdapter().getItem(position):null);
		if(item==null)	{return false;}

		if( (getActivity()!=null) && (!getActivity().isFinishing()) )	{

			// The dialog carries the mode, position and header, and the listener reads them back
			// from the dialog itself rather than from this method's locals.
			new ItemActionDialog(getActivity(), item, serviceMode, position, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(dialog instanceof ItemActionDialog)	{
						ItemActionDialog actionDialog = (ItemActionDialog)dialog;
						ResultHistoryFragment.handleItemActionFromDialog(ResultHistoryFragment.this, actionDialog.getMode(), actionDialog.getPosition(), actionDialog.getHeader());
					}
				}
			}).show();

		}

		return true;
	}


	/**
	 * Builds the whole screen in code and falls back to the superclass when no activity is
	 * attached. It also sets serviceMode, which onResume and the long-press dialog read later.
	 */
	@Override
	public View onCreateView(
		LayoutInflater inflater, 
		ViewGroup container, 
		Bundle savedInstanceState
	)	{

		if(getActivity()==null)	{
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		// creating container

		ViewGroup llCont = null;

		int headerWidth = ViewUtils.getDeviceWidth(getActivity());
		
		// One dp converted to pixels with the configured density; it serves as the banner's
		// padding and as the message's top and bottom margins.
		int vOffset = ViewUtils.dpToPx(1, AppConfig.getInstance().getDensity());
		
		if(getArguments()!=null)	{
			serviceMode = getArguments().getInt("services_config", 0);
		} else {
			serviceMode = 0;
		}
		
		String name = null;
		
		switch (serviceMode) {
			case 5:
				name = StringResources.getString(getActivity(), ResourceIds2.favoritesTitle);
				break;
			case 7:
				name = StringResources.getString(getActivity(), ResourceIds2.recentlyViewedTitle);
				break;
		}
	
		llCont = ViewFactory.createHeader(getActivity(), ResourceIds.headerContainer, ViewUtils.getColor(getActivity(), ColorIds.background), ViewFactory.getViewHeight(getActivity(), ResourceIds.headerBar), ViewGroup.LayoutParams.MATCH_PARENT);
		
		llCont.addView(ViewFactory.createBackButton(getContext(), StringResources.getString(getContext(), ResourceIds2.backTitle), new View.OnClickListener() {

			@Override
			public void onClick(View v)	{goBack();}
			
		}));
		
		llCont.addView(ViewFactory.createLabel(getActivity(), 0, headerWidth, (name==null?"":name), ViewUtils.getColor(getActivity(), ColorIds.background)));

		TextView title = new TextView(getActivity());
		title.setId(ResourceIds.emptyMessage);
		title.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.messageText));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		title.setGravity(Gravity.CENTER);

		switch (serviceMode) {
			case 5:
				title.setText(StringResources.getString(getActivity(), ResourceIds2.favoritesEmptyText));
				break;
			case 7:
				title.setText(StringResources.getString(getActivity(), ResourceIds2.recentlyViewedEmptyText));
				break;
			default:
				// For other modes only the message text is hidden; its banner container is still
				// added to the layout.
				title.setVisibility(View.GONE);
				break;
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = vOffset;
		layoutParams.bottomMargin = vOffset;
		title.setLayoutParams(layoutParams);
		
		RelativeLayout.LayoutParams lpBG = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The banner is positioned relative to the header divider's id, so that divider must carry
		// ResourceIds.headerDivider when it is added below.
		lpBG.addRule(RelativeLayout.BELOW, ResourceIds.headerDivider);
		
		RelativeLayout llCont2 = new RelativeLayout(getActivity());
		llCont2.setId(ResourceIds.emptyMessageContainer);
		llCont2.setBackgroundColor(-1430208320);
		llCont2.setPadding(0, vOffset, 0, vOffset);
		llCont2.setLayoutParams(lpBG);
		llCont2.addView(title);

		// creating List
		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.background));
		listView.setId(ResourceIds.resultList);

		RelativeLayout.LayoutParams layoutParamsL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The list is placed below the second divider, which follows the banner, giving the order
		// header, divider, banner, divider, list.
		layoutParamsL.addRule(RelativeLayout.BELOW, ResourceIds.listDivider);
		listView.setLayoutParams(layoutParamsL);
		listView.setLayoutTransition(new LayoutTransition());
		
		// The list starts with an empty adapter, so onResume sees a count of 0 and loads the rows.
		listView.setAdapter(new ResultListAdapter(getActivity(), new ArrayList(), CenterSelectionStore.getUserSession(getActivity()), true, AppConfig.getInstance().isEmployerResearchEnabled(), createAdapterListener(), true));
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		
		// creating screen container with header, dividers and list
		
		ViewGroup vC = ViewFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.background), new View.OnClickListener() {

			@Override
			public void onClick(View v) { }
			
		}, "ResultHistoryFG");
		
		vC.addView(llCont);
		vC.addView(ViewFactory.createDivider(getActivity(), ResourceIds.headerDivider, ResourceIds.headerContainer));
		vC.addView(llCont2);
		vC.addView(ViewFactory.createDivider(getActivity(), ResourceIds.listDivider, ResourceIds.emptyMessageContainer));
		vC.addView(listView);
		
		return vC;
	}

}
