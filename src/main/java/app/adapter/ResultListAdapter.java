/*
 * Feeds a ListView from one shared ArrayList that mixes header entries and job rows. Each entry's
 * JobHeader type picks one of two row layouts: type 2 goes to bindJobView, and every other type,
 * including null entries, goes to bindResultView. Job rows are bound through a reused ViewHolder
 * from per-item flags (selected, swiped left, expanded, favorite, hold), the session role and the
 * current sort mode. Expanded ExpandableResearchItem rows also get a details panel, a description
 * and a help bar of buttons. Clicks are forwarded to the hosting Context through AuthHost, and the
 * mutators can call notifyDataSetChanged so rows are rebound.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.api.ApiRequests;
import app.jobapply.ui.ResultsViewBuilder;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import core.AppConfig;
import core.AppState;
import core.LanguageHelper;
import core.Logger;
import core.StringResources;
import text.HtmlFormatter;
import holder.HeaderViewHolder;
import host.AuthHost;
import app.model.ExpandableResearchItem;
import app.model.JobHeader;
import model.UserSession;
import swipe.SwipeCallback;
import swipe.SwipeTouchListener;
import app.util.ViewUtils;

/**
 * Every non-null entry in items must be castable to JobHeader, because getItemViewType and both
 * bind paths cast entries without checking. ExpandableResearchItem entries are cast to JobHeader
 * too, so they must be JobHeader instances as well.
 */
public class ResultListAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Set by casting the constructor's Context, so that Context must implement AuthHost or
	 * construction throws ClassCastException. Each click handler still checks for null before
	 * using it.
	 */
	private AuthHost listener;
	/**
	 * The caller's list itself, not a copy, so setItems, removeItem and outside changes to it all
	 * affect what the list shows.
	 */
	private ArrayList items;
	
	/**
	 * When true, job rows get a background colored by detection state and show their selection
	 * state through imgSelected and the row color.
	 */
	private boolean hasHelp = false;
	/**
	 * Read only by updateHelpBar: when set, a blank description keeps the help bar from being
	 * built.
	 */
	private boolean showResearch = false;
	/**
	 * One of three conditions that enable the employer-research button in updateHelpBar.
	 */
	private boolean preferred = false;
	
	private LayoutInflater inflater = null;
	
	/**
	 * Computed once in the constructor and reused for titles, the score, the chart and button
	 * tints on every bind.
	 */
	private int themeColor;
	
	/**
	 * Wrapped in a new SwipeTouchListener each time a job row is bound.
	 */
	private SwipeCallback swipeCallback;
	/**
	 * A null session counts as lacking role 1: the score shows 0, the chart is drawn with value 0,
	 * and the favorite button stays visible.
	 */
	private UserSession session = null;
	/**
	 * Starts at -1, which no case in the label switch matches, so until setSortMode is called
	 * tvLabel is never changed and availability uses the default text color.
	 */
	private int sortMode = -1;
	
	/**
	 * Caches the view lookups of the job layout so that recycled rows skip findViewById. Any field
	 * stays null if the layout lacks that id, which is why every use is null-checked.
	 */
	private class ViewHolder {
		public TextView tvScore;
		public ImageView imgChart;
		public ImageView imgSecondary;
		public TextView tvTitle;
		public TextView tvAvailability;
		public TextView tvDetails;
		public TextView tvLocation;
		public TextView tvSummary;
		public RelativeLayout layoutDetails;
		public RelativeLayout layoutExtra;
		public TextView tvDescription;
		public RelativeLayout layoutHelpBar;
		public RelativeLayout layoutFooter;
		public LinearLayout layoutActionRight;
		public LinearLayout layoutActionLeft;
		public ImageView imgFavorite;
		public ImageView imgHold;
		public TextView tvLabel;
		public RelativeLayout layoutBackground;
		public RelativeLayout layoutSwipe;
		public RelativeLayout layoutRow;
		public ImageView imgSelected;
		public ImageView imgArrow;
		public LinearLayout layoutMore;
	}
	
	/**
	 * Same as the full constructor with showResearch off.
	 */
	public ResultListAdapter(Context context, ArrayList items, UserSession session, boolean hasHelp, boolean preferred,  SwipeCallback swipeCallback){
	    this(context, items, session, hasHelp, preferred,  swipeCallback, false);
	}
        
	public ResultListAdapter(Context context, ArrayList items, UserSession session, boolean hasHelp, boolean preferred, SwipeCallback swipeCallback, boolean bShowResearch) {
		this.context = context;
		this.items = items;
		this.session = session;
		this.hasHelp = hasHelp;
		this.preferred = preferred;
		
		// Looked up once, and used by both bind paths to inflate new rows.
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The cast throws right here if the Context does not implement AuthHost, before any row is
		// bound.
		listener = (AuthHost)context;
		
		this.swipeCallback = swipeCallback;
		
		themeColor = ViewUtils.getThemeColor(this.context);
		
		showResearch = bShowResearch;
	}
	
	/**
	 * With bClearFirst the list is emptied before the new items are appended; without it they are
	 * added at the end. If bSetDataChanged is false, the caller must notify the list itself before
	 * it next lays out. Passing the list from getItems with bClearFirst set leaves it empty,
	 * because the clear runs before addAll.
	 */
	public void setItems(boolean bClearFirst, boolean bSetDataChanged, ArrayList items) {
		if (bClearFirst)
			this.items.clear();
		
		this.items.addAll(items);
		
		if (bSetDataChanged) 
			notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, so changing it directly also needs a notifyDataSetChanged call.
	 */
	public ArrayList getItems() {
		return items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever entries are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A non-null entry that is not a JobHeader throws ClassCastException here, before either bind
	 * path runs.
	 */
	@Override
	public int getItemViewType(int position) {
		//Returns an integer representing the type of View: 1 for job rows (type 2), 0 for everything else.
		return (items.get(position) != null && ((JobHeader)items.get(position)).getType() == 2 ? 1 : 0);
	}
	
	/**
	 * Must match the two values getItemViewType returns. The ListView then only recycles a
	 * convertView of the same type, which is what makes the unchecked tag casts in both bind
	 * methods hold.
	 */
	@Override
	public int getViewTypeCount() {
		return 2; //header rows + job rows
	}
	
	@Override
	public View getView(int position, View vwConvert, ViewGroup viewgroup) {		
		// Types 0 and 1 are the only ones getItemViewType returns, so everything except a job row
		// goes to the header binder.
		if (getItemViewType(position) != 1)
			return bindResultView(position, vwConvert, viewgroup);
		else 
			return bindJobView(position, vwConvert, viewgroup);
	}
	
	/**
	 * Binds a header row that has a single title TextView, inflating a new row or reusing the
	 * convertView's HeaderViewHolder. The entry's JobHeader type selects text, visibility and
	 * click behaviour. Every branch sets both text and visibility, so a recycled row never keeps
	 * the previous header's state.
	 */
	private View bindResultView(int position, View vwConvert, ViewGroup viewgroup) {
		HeaderViewHolder holder = null;
		
		if (vwConvert == null) {
			holder = new HeaderViewHolder();
						
    		vwConvert = inflater.inflate(LayoutRes.resultsListItem, viewgroup, false);
    		
    		holder.title = (TextView)vwConvert.findViewById(ResourceIds.title);
    		
    		vwConvert.setTag(holder);
		} else {
			holder = (HeaderViewHolder) vwConvert.getTag();
		}
		
		// A layout without the title id leaves nothing to bind, so the row is returned as
		// inflated.
		if (holder.title == null)
			return vwConvert;
        			
		// 100 is used only when the entry is null; it matches no case, so it lands in the default
		// branch and gives a hidden placeholder.
		int iHeaderType = 100;
		if (items.get(position) != null)
			iHeaderType = ((JobHeader)items.get(position)).getType();
		
		switch (iHeaderType)
		{
			case 1:
			case 4:
				// Type 1 uses the search header string and type 4 the sort header; the same string
				// becomes the content description, so screen readers get it without markup.
				holder.title.setContentDescription(StringResources.getString(context, (iHeaderType == 1 ? ResourceIds2.searchHeader : ResourceIds2.sortHeader)));
				
				String strText = StringResources.getString(context, (iHeaderType == 1 ? ResourceIds2.searchHeader : ResourceIds2.sortHeader));
				// Only the first variant found, in this order, is wrapped in bold blue markup, and
				// replace wraps every occurrence of that variant. For example, "New search"
				// becomes "New <font color="blue"><b>search</b></font>" and renders through
				// Html.fromHtml. If no variant matches, the text is set as plain text.
				if (strText.contains("search"))
					holder.title.setText(Html.fromHtml(strText.replace("search", "<font color=\"blue\"><b>search</b></font>")));
				else if (strText.contains("Search"))
					holder.title.setText(Html.fromHtml(strText.replace("Search", "<font color=\"blue\"><b>Search</b></font>")));
				else if (strText.contains("Búsqueda"))
					holder.title.setText(Html.fromHtml(strText.replace("Búsqueda", "<font color=\"blue\"><b>Búsqueda</b></font>")));
				else if (strText.contains("búsqueda"))
					holder.title.setText(Html.fromHtml(strText.replace("búsqueda", "<font color=\"blue\"><b>búsqueda</b></font>")));
				else 
					holder.title.setText(strText);
				
				holder.title.setVisibility(View.VISIBLE);
				// Both search and sort headers open the same module, sending an empty string and
				// 2.
				holder.title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.navigateToModule("", 2);
						}
					}
				});
				break;
				
			case 3:
				//counts the job rows (type 2) and sums up their result counts
				ArrayList allItems = ResultListAdapter.this.items;
        		
				int iFestivalCount = 0;
				int iNumResults = 0;
				
        		if (allItems != null) {
	        		// Unchecked cast: a non-null entry that is not a JobHeader throws during
	        		// iteration.
	        		for (JobHeader jh : (ArrayList<JobHeader>)allItems){
	        			if (jh != null &&
	        				jh.getType() == 2) {
	        				iFestivalCount++;
	        				
	        				iNumResults += jh.getResultCount();
	        			}
	        		}
        		}
        		
        		String strSponsored = StringResources.getString(context, ResourceIds2.sponsoredSummary);
        		// The pattern gets the job-row count as {0} and the summed result counts as {1}.
        		// For example, two job rows with counts 3 and 4 give format(pattern, 2, 7).
        		// MessageFormat treats single quotes as escape characters and groups large numbers
        		// by locale, for example 1234 as "1,234" in US English.
        		strSponsored = MessageFormat.format(strSponsored, iFestivalCount, iNumResults);
					        		
        		String strTitle = strSponsored;
        		holder.title.setText(strTitle);
        		holder.title.setContentDescription(strTitle);
				holder.title.setVisibility(View.VISIBLE);
				
				holder.title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.navigateToModule("", 2);
						}
					}
				});
				
				break;
				
			// Shows the payload only when it is a String with non-whitespace content; any other
			// payload falls back to the hidden placeholder.
			case 5:
				if (items.get(position) != null && ((JobHeader)items.get(position)).getPayload() != null && ((JobHeader)items.get(position)).getPayload() instanceof String){
					String s = (String)((JobHeader)items.get(position)).getPayload();
					
					if (!"".equals(s.trim())) {
						holder.title.setText(s);
						holder.title.setVisibility(View.VISIBLE);
					} else {
						holder.title.setText(StringResources.getString(context, ResourceIds2.alertPlaceholder));
						// INVISIBLE rather than GONE keeps the placeholder's space, so an empty
						// alert header keeps its row height.
						holder.title.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.title.setText(StringResources.getString(context, ResourceIds2.alertPlaceholder));
					holder.title.setVisibility(View.INVISIBLE);
				}
				break;
				
			// A type 99 entry shows the localized no-results message with no click handler. A
			// recycled header row keeps any click listener set by an earlier bind.
			case 99:
				holder.title.setText(StringResources.getString(context, ResourceIds2.noResults));
				holder.title.setVisibility(View.VISIBLE);
				break;
				
			case 0:
			// Type 0 and every unknown type, including the null sentinel 100, get the hidden
			// placeholder, which still takes up space.
			default:
				holder.title.setText(StringResources.getString(context, ResourceIds2.alertPlaceholder));
				holder.title.setVisibility(View.INVISIBLE);
				break;
		}
		
		return vwConvert;
	}
	
	/**
	 * Binds a job row. Entries reaching here are non-null type-2 JobHeaders. Because rows are
	 * recycled, every block that changes a view also sets the opposite state in its other branch;
	 * dropping an else would leak one item's state into another row.
	 */
	private View bindJobView(int position, View vwConvert, ViewGroup viewgroup) {
		ViewHolder holder = null;
		
		if (vwConvert == null) {
			holder = new ViewHolder();
						
    		vwConvert = inflater.inflate(LayoutRes.resultsJobItem, viewgroup, false);
    		
    		holder.tvTitle = (TextView)vwConvert.findViewById(ResourceIds.title);
    		holder.tvScore = (TextView)vwConvert.findViewById(ResourceIds.score);
    		holder.imgChart = (ImageView)vwConvert.findViewById(ResourceIds.chart);
    		holder.imgSecondary = (ImageView)vwConvert.findViewById(ResourceIds.secondaryIcon);
    		holder.tvAvailability = (TextView)vwConvert.findViewById(ResourceIds.availability);
    		holder.tvDetails = (TextView)vwConvert.findViewById(ResourceIds.details);
    		holder.tvLocation = (TextView)vwConvert.findViewById(ResourceIds.location);
    		holder.tvSummary = (TextView)vwConvert.findViewById(ResourceIds.summary);
    		holder.layoutDetails = (RelativeLayout)vwConvert.findViewById(ResourceIds.detailsLayout);
    		holder.tvDescription = (TextView)vwConvert.findViewById(ResourceIds.description);
    		holder.layoutHelpBar = (RelativeLayout)vwConvert.findViewById(ResourceIds.helpBar);
    		holder.layoutFooter = (RelativeLayout)vwConvert.findViewById(ResourceIds.footer);
    		holder.imgHold = (ImageView)vwConvert.findViewById(ResourceIds.holdIndicator);
    		holder.imgFavorite = (ImageView)vwConvert.findViewById(ResourceIds.favoriteIndicator);
        	holder.layoutActionLeft = (LinearLayout)vwConvert.findViewById(ResourceIds.actionLeft);
        	holder.layoutActionRight = (LinearLayout)vwConvert.findViewById(ResourceIds.actionRight);
        	holder.tvLabel = (TextView)vwConvert.findViewById(ResourceIds.label);
        	holder.layoutBackground = (RelativeLayout)vwConvert.findViewById(ResourceIds.background);
        	holder.layoutSwipe = (RelativeLayout)vwConvert.findViewById(ResourceIds.swipeLayout);
        	holder.layoutRow = (RelativeLayout)vwConvert.findViewById(ResourceIds.row);
        	holder.layoutMore = (LinearLayout)vwConvert.findViewById(ResourceIds.moreLayout);
        	holder.imgSelected = (ImageView)vwConvert.findViewById(ResourceIds.selectedIcon);
        	holder.imgArrow = (ImageView)vwConvert.findViewById(ResourceIds.arrowIcon);
        	
    		vwConvert.setTag(holder);
		} else {
			holder = (ViewHolder) vwConvert.getTag();
		}
        
		// Detection states 1 and 2 each get their own background color, and all other states get
		// the fallback color. Each bind writes an info-level log line here.
		if (hasHelp && (holder.layoutBackground != null)){
			Logger.getInstance().info("RLA", "getResultView --- fnd More ---- daT:" + ((JobHeader)items.get(position)).getDetectionState());
			
			if ((((JobHeader)items.get(position)).getDetectionState() == 1 ||
					((JobHeader)items.get(position)).getDetectionState() == 2)){	
				Logger.getInstance().info("RLA", "getResultView --- fnd More ---- valid state");
				
				holder.layoutBackground.setBackgroundColor(((JobHeader)items.get(position)).getDetectionState() == 1 ? 0xFFF99A9A : 0xFFF9F99A);
			} else {
				holder.layoutBackground.setBackgroundColor(0xFFE0E0E0);
			}			            	
        }
		
		
		// The position is written again on every bind because a recycled row can move to a
		// different index.
		if (holder.layoutRow != null)
			holder.layoutRow.setTag(position);
		
		// Only selected items show the swipe layout; unselected ones are set to GONE, which also
		// hides both action panels inside it.
		if (((JobHeader)items.get(position)).isSelected()) {
			Logger.getInstance().debug("RLA", "getResultView --- swipe sorted");
			
			if (holder.layoutSwipe != null)
				holder.layoutSwipe.setVisibility(View.VISIBLE);
			
		} else {
			Logger.getInstance().debug("RLA", "getResultView --- swipe sorted --- remove view if not null");
			if (holder.layoutSwipe != null)
				holder.layoutSwipe.setVisibility(View.GONE);
		}
		
		
		// The tag holds the item id, and the click is forwarded with code 9 only when that tag is
		// a String; any other id type makes the click do nothing.
		if (holder.layoutActionLeft != null) {			
			holder.layoutActionLeft.setTag(((JobHeader)items.get(position)).getId());
			holder.layoutActionLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (view != null) {
						if (view.getTag() != null && view.getTag() instanceof String) {
							if (listener != null)
								listener.requestSessionAction(9, (String)view.getTag());
						}
					}
				}
			});
						
			// Shown only for a selected item swiped left. The slide animation restarts on every
			// bind while this holds. On a freshly inflated row that has not been laid out yet,
			// getRight returns 0, so the animation gets zero offsets.
			if (((JobHeader)items.get(position)).isSelected() && ((JobHeader)items.get(position)).isSwipedLeft()) {
				holder.layoutActionLeft.setVisibility(View.VISIBLE);
				holder.layoutActionLeft.startAnimation(ViewUtils.createSlideAnimation(context, vwConvert.getRight(), (vwConvert.getRight() - holder.layoutActionLeft.getRight())));
			} else
				holder.layoutActionLeft.setVisibility(View.GONE);
		}
		
		// Same scheme as the left panel, but forwarded with code 10 and shown for a selected item
		// that was not swiped left.
		if (holder.layoutActionRight != null) {
			holder.layoutActionRight.setTag(((JobHeader)items.get(position)).getId());
			holder.layoutActionRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (view != null) {
						if (view.getTag() != null && view.getTag() instanceof String) {
							if (listener != null)
								listener.requestSessionAction(10, (String)view.getTag());
						}
					}
				}
			});
						
			if (((JobHeader)items.get(position)).isSelected() && !((JobHeader)items.get(position)).isSwipedLeft()) {
				holder.layoutActionRight.setVisibility(View.VISIBLE);
				// Slides in from its own width to the left of its resting place.
				holder.layoutActionRight.startAnimation(ViewUtils.createSlideAnimation(context, -holder.layoutActionRight.getRight(), 0));
			} else
				holder.layoutActionRight.setVisibility(View.GONE);
		}
		
		// The layout params are resized to 12dp on every bind using the configured density; the
		// new size takes effect at the next layout pass.
		if (holder.imgFavorite != null) {			
			if (holder.imgFavorite.getLayoutParams() != null) {
				holder.imgFavorite.getLayoutParams().height = ViewUtils.dpToPx(12, AppConfig.getInstance().getDensity());
				holder.imgFavorite.getLayoutParams().width = ViewUtils.dpToPx(12, AppConfig.getInstance().getDensity());
			}
			
			// A non-empty favorite flag gets the active tint. Otherwise the inactive tint is used
			// and the inactive suffix is appended to the content description.
			if (((JobHeader)items.get(position)).getFavoriteFlag() != null && !"".equals(((JobHeader)items.get(position)).getFavoriteFlag())) {
				ViewUtils.setBackground(holder.imgFavorite, ViewUtils.getTintedDrawable(context, DrawableIds.indicatorDot, 0xFF446CB3, 1, 0, true));
				holder.imgFavorite.setContentDescription(StringResources.getString(context, ResourceIds2.favoriteDescription));
			} else {
				ViewUtils.setBackground(holder.imgFavorite, ViewUtils.getTintedDrawable(context, DrawableIds.indicatorDot, 0xFFDADFE1, 1, 0, true));
				holder.imgFavorite.setContentDescription(StringResources.getString(context, ResourceIds2.favoriteDescription) + StringResources.getString(context, ResourceIds2.inactiveSuffix));
			}
			// Tapping the indicator only requests user notification 0; it does not toggle the
			// favorite.
			holder.imgFavorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.requestUserNotification(0);
					}
				}
			});
		}
		
		
		if (holder.imgHold != null) {		
			if (holder.imgHold.getLayoutParams() != null) {
				holder.imgHold.getLayoutParams().height = ViewUtils.dpToPx(12, AppConfig.getInstance().getDensity());
				holder.imgHold.getLayoutParams().width = ViewUtils.dpToPx(12, AppConfig.getInstance().getDensity());
			}
			
		    // Active only when the session has role 1 and the trimmed hold status is exactly "V";
		    // a null session or status gives the inactive dot.
		    if (session != null && session.hasRole(1) && 
		    		(((JobHeader)items.get(position)).getHoldStatus() != null && "V".equals(((JobHeader)items.get(position)).getHoldStatus().trim()))){ 
		    	Logger.getInstance().debug("RLA", "getResultView --- vet hold and bSessionState:true");
		    	
				ViewUtils.setBackground(holder.imgHold, ViewUtils.getTintedDrawable(context, DrawableIds.indicatorDot, 0xFFF89406, 1, 0, true));
				holder.imgHold.setContentDescription(StringResources.getString(context, ResourceIds2.holdDescription));
			} else {
				ViewUtils.setBackground(holder.imgHold, ViewUtils.getTintedDrawable(context, DrawableIds.indicatorDot, 0xFFDADFE1, 1, 0, true));
				holder.imgHold.setContentDescription(StringResources.getString(context, ResourceIds2.holdDescription) + StringResources.getString(context, ResourceIds2.inactiveSuffix));
			}
			holder.imgHold.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.requestUserNotification(0);
					}
				}
			});
		}
		
		//large scores are scaled down; scores from 100 up to 1000 show as 100, below 5 as 0
		if (holder.tvScore != null) {
			holder.tvScore.setTextColor(this.themeColor);
			
			// Worked examples: 25000 shows "25" (25000/1000), 5000 shows "50" (5000/100), and 1000
			// is not above 1000, so it shows "100". 42.6 shows "43", because %.0f rounds half up,
			// and 3 shows "0". Every ordinary value matches a branch before the last else, which
			// only a NaN score reaches.
			if (session != null && session.hasRole(1)) {
				if (((JobHeader)items.get(position)).getScore() > 10000)
					holder.tvScore.setText(String.format(Locale.US, "%1$.0f",((JobHeader)items.get(position)).getScore() / 1000));
				else if (((JobHeader)items.get(position)).getScore() > 1000)
					holder.tvScore.setText(String.format(Locale.US, "%1$.0f",((JobHeader)items.get(position)).getScore() / 100));
				else if (((JobHeader)items.get(position)).getScore() >= 100)
					holder.tvScore.setText(String.format(Locale.US, "%1$.0f", 100.00f));
				else if (((JobHeader)items.get(position)).getScore() < 100 && ((JobHeader)items.get(position)).getScore() >= 5)
					holder.tvScore.setText(String.format(Locale.US, "%1$.0f", ((JobHeader)items.get(position)).getScore()));
				else if (((JobHeader)items.get(position)).getScore() < 5)
					holder.tvScore.setText(String.format(Locale.US, "%1$.0f", 0f));
				else //is less than 5 or in some wrong state
					holder.tvScore.setText(String.format(Locale.US, "%1$.0f", 0f));
			} else
				holder.tvScore.setText(String.format(Locale.US, "%1$.0f", 0f));
		}
		
		// Uses the same division steps as the score text but no clamping, so 500 is passed to the
		// chart as 500 while the text shows 100. Without role 1, the chart gets 0, an adjusted
		// theme color and a final argument of 7.
		if (holder.imgChart != null) {
			if (session != null && session.hasRole(1)) {
				if (((JobHeader)items.get(position)).getScore() > 10000)
					ViewUtils.setBackground(holder.imgChart, ViewUtils.createChartDrawable(context, ((JobHeader)items.get(position)).getScore() / 1000, this.themeColor, 0));
				else if (((JobHeader)items.get(position)).getScore() > 1000)
					ViewUtils.setBackground(holder.imgChart, ViewUtils.createChartDrawable(context, ((JobHeader)items.get(position)).getScore() / 100, this.themeColor, 0));
				else 
					ViewUtils.setBackground(holder.imgChart, ViewUtils.createChartDrawable(context, ((JobHeader)items.get(position)).getScore(), this.themeColor, 0));
			} else {
				ViewUtils.setBackground(holder.imgChart, ViewUtils.createChartDrawable(context, (float)0, ViewUtils.adjustColor(this.themeColor, 0, 125), 7));
			}
			
			// Reads the score text set just above, so the score block must stay before this one.
			holder.imgChart.setContentDescription(StringResources.getString(context, ResourceIds2.chartDescription) + holder.tvScore.getText());
			holder.imgChart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.requestUserNotification(1);
					}
				}
			});
		}
		
		// A null title becomes an empty string, and the position tag is refreshed for recycled
		// rows.
		if (holder.tvTitle != null) {
			holder.tvTitle.setContentDescription(((JobHeader)items.get(position)).getTitle() != null ? ((JobHeader)items.get(position)).getTitle() : "");
			holder.tvTitle.setTag(position);
			holder.tvTitle.setText(((JobHeader)items.get(position)).getTitle() != null ? ((JobHeader)items.get(position)).getTitle() : "");
			holder.tvTitle.setTextColor(this.themeColor);
		}
		
		if (holder.tvAvailability != null) {
			// Sort mode 3 highlights availability; every other mode, including the initial -1,
			// uses the default color.
			if (sortMode == 3)
				holder.tvAvailability.setTextColor(ViewUtils.getColor(context, ColorIds.highlight));
			else				
				holder.tvAvailability.setTextColor(ViewUtils.getColor(context, ColorIds.defaultText));

			// A blank employer shows the localized not-available text. Otherwise applied and
			// unapplied items differ: suppressed items get their own fixed text, and the literal
			// "not available" is replaced by the localized string. For example, an applied item
			// with employer " Not Available " becomes the applied prefix, a space and the
			// localized not-available text.
			if (((JobHeader)items.get(position)).getEmployer() == null || "".equals(((JobHeader)items.get(position)).getEmployer().trim())) {
				holder.tvAvailability.setText(StringResources.getString(context, ResourceIds2.notAvailable));
			} else if (((JobHeader)items.get(position)).isApplied()) {
				if (((JobHeader)items.get(position)).isSuppressed())
					holder.tvAvailability.setText(StringResources.getString(context, ResourceIds2.suppressedAppliedAvailability));
				else {
					if ("not available".equals(((JobHeader)items.get(position)).getEmployer().toLowerCase(Locale.US).trim())) {
						String strVal = StringResources.getString(context, ResourceIds2.appliedPrefix) + " " + StringResources.getString(context, ResourceIds2.notAvailable);
						holder.tvAvailability.setText(strVal);
					} else {
						String strVal = StringResources.getString(context, ResourceIds2.appliedPrefix) + " " + ((JobHeader)items.get(position)).getEmployer();
						holder.tvAvailability.setText(strVal);
					}
				}
			} 
			else {
				if (((JobHeader)items.get(position)).isSuppressed())
					holder.tvAvailability.setText(StringResources.getString(context, ResourceIds2.suppressedAvailability));
				else {
					if ("not available".equals(((JobHeader)items.get(position)).getEmployer().toLowerCase(Locale.US).trim()))
						holder.tvAvailability.setText(StringResources.getString(context, ResourceIds2.notAvailable));
					else 
						holder.tvAvailability.setText(((JobHeader)items.get(position)).getEmployer());
				}
			}
				
		}
		
		if (holder.tvLabel != null) {
			// Modes 1 and 2 show importance or date in the highlight color, and modes 0 and 3 to 6
			// blank and hide the label. Any other value, including the initial -1, leaves tvLabel
			// untouched.
			switch(sortMode) {
				case 0:
				case 3:
				case 4:
				case 5:
				case 6:
			        holder.tvLabel.setTextColor(ViewUtils.getColor(context, ColorIds.defaultText));
					holder.tvLabel.setText("");
					holder.tvLabel.setVisibility(View.INVISIBLE);
					break;
				case 1:
					String strVal = StringResources.getString(context, ResourceIds2.importanceLabel) + " " + ((JobHeader)items.get(position)).getImportance();
					holder.tvLabel.setTextColor(ViewUtils.getColor(context, ColorIds.highlight));
					holder.tvLabel.setText(strVal);
					holder.tvLabel.setVisibility(View.VISIBLE);
					break;
				case 2:
					// strVal was declared in case 1 but is in scope for the whole switch, so it is
					// assigned here without a declaration. A null date gives an empty label that
					// is still visible.
					strVal = ((JobHeader)items.get(position)).getDate() != null ? ((JobHeader)items.get(position)).formatDate(0) : "";
				    holder.tvLabel.setTextColor(ViewUtils.getColor(context, ColorIds.highlight));
				    holder.tvLabel.setText(strVal);
					holder.tvLabel.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
					
		boolean bShowDetails = ((JobHeader)items.get(position)).isExpanded();
		
		if (bShowDetails) {
			// Expanded items that are not ExpandableResearchItem skip the arrow, footer and help
			// bar; generateJobDetailsView then hides their details layout.
			if (items.get(position) instanceof ExpandableResearchItem) {
				if (holder.imgArrow != null) {
		        	holder.imgArrow.setVisibility(View.VISIBLE);
		        }
		        
		        if (holder.layoutMore != null)
		        	holder.layoutMore.setVisibility(View.VISIBLE);
		        
		        if (holder.layoutFooter != null)
		        	holder.layoutFooter.setVisibility(View.VISIBLE);
		        
				updateHelpBar(holder, position);
				
			}
			generateJobDetailsView(holder, position);
		} else {
			// Collapsing clears every detail view. The details and help-bar children are removed
			// so the next expansion rebuilds them for whichever item the row then shows.
			Logger.getInstance().debug("RLA", "getResultView --- end");
				
	    	if (holder.imgArrow != null) {
	        	holder.imgArrow.setVisibility(View.GONE);
	        }
	        
	        if (holder.layoutMore != null)
	        	holder.layoutMore.setVisibility(View.GONE);
	    	
	    	if (holder.tvDetails != null) { 
	    		holder.tvDetails.setText("");
	    		holder.tvDetails.setVisibility(View.GONE);
	    	}
	    	
	    	if (holder.tvLocation != null) {
				holder.tvLocation.setText("");
				holder.tvLocation.setVisibility(View.GONE);
			}
	    	
	    	if (holder.tvSummary != null) {
				holder.tvSummary.setText("");
				holder.tvSummary.setVisibility(View.GONE);
			}
	    	
	    	if (holder.layoutExtra != null)
	    		holder.layoutExtra.setVisibility(View.INVISIBLE);
	    	
	    	if (holder.tvDescription != null) {
				holder.tvDescription.setText("");
				holder.tvDescription.setVisibility(View.GONE);
			}
	    	
	    	if (holder.layoutDetails != null) {
				holder.layoutDetails.setTag(position);
				holder.layoutDetails.setVisibility(View.INVISIBLE);
				holder.layoutDetails.removeAllViews();
			}
	    	
	    	
	    	if (holder.layoutHelpBar != null) {
	    		holder.layoutHelpBar.setVisibility(View.GONE);
	    		holder.layoutHelpBar.removeAllViews();

	    	}
	    	
	    	if (holder.layoutFooter != null) {
	    		holder.layoutFooter.setVisibility(View.GONE);
	    	}
		}
		
		if (holder.layoutRow != null) {
			// A new touch listener is attached on every bind, replacing the one from the row's
			// previous item.
			holder.layoutRow.setOnTouchListener(new SwipeTouchListener(swipeCallback));
		}
		
		Logger.getInstance().debug("RLA", "getResultView --- end");
		
		// The row color tracks selection only when hasHelp is on; without it the layout's own
		// background stays.
		if (hasHelp) { //show selection state
			if (holder.imgSelected != null)
				holder.imgSelected.setVisibility(((JobHeader)items.get(position)).isSelected() ? View.VISIBLE : View.INVISIBLE);		
			
			if (holder.layoutRow != null)
				holder.layoutRow.setBackgroundColor(((JobHeader)items.get(position)).isSelected() ?  ViewUtils.getColor(context, ColorIds.selectedBackground) : 0xFFE0E0E0);
		}	
					
		return vwConvert;
	}
	
	/**
	 * ArrayList.remove with an int removes by index, and an index outside 0..size-1 throws
	 * IndexOutOfBoundsException. The list is notified even when items is null.
	 */
	public void removeItem(int iPosition) {
		if (items != null)
			items.remove(iPosition);
		
		notifyDataSetChanged();
	}
	
	/**
	 * Rebinding is needed because score, chart, hold indicator and favorite visibility all depend
	 * on the session.
	 */
	public void setSession(UserSession session) {
		this.session = session;
		notifyDataSetChanged();
	}
	
	/**
	 * Affects the availability color and the label on each job row once the rows are rebound.
	 */
	public void setSortMode(boolean bSetDataChanged, int sort) {
		sortMode = sort;
		
		if (bSetDataChanged)
			notifyDataSetChanged();
	}
	
	/**
	 * Fills the details panel of an expanded job row. Old children are removed first, because
	 * builder views are added on every call. Summary, location and detail text are built from the
	 * ExpandableResearchItem. Then the description is set and the requirements and properties
	 * views from ResultsViewBuilder are appended. Other item types only hide the panel.
	 */
	private void generateJobDetailsView(ViewHolder holder, int iPosition) {
		boolean bDebug = Logger.getInstance().isDebugEnabled();
		
		Logger.getInstance().debug("RLA", "getResultView --- generateJobDetailsView --- getShowDetails");

		if (holder.layoutDetails != null) {
			holder.layoutDetails.setTag(iPosition);
			
			if (holder.layoutDetails.getChildCount() > 0)
				holder.layoutDetails.removeAllViews();
			
			if (items.get(iPosition) instanceof ExpandableResearchItem) {	
				holder.layoutDetails.setVisibility(View.VISIBLE);
	
				boolean bRTL = LanguageHelper.isRtl();
				
				String strSummary = "";
				String strLocation = "";
				String strSalary = "";
				
				ExpandableResearchItem result = (ExpandableResearchItem)items.get(iPosition);
				
				if (holder.tvSummary != null) {
					holder.tvSummary.setVisibility(View.VISIBLE);
					// Title and employer each add a line only when non-blank, and the employer is
					// left out for suppressed items. For example, title "Cook", blank employer and
					// summary "Nights" give "Cook\nNights".
					strSummary = (result.getTitle() != null && !"".equals(result.getTitle().trim()) ? result.getTitle() + "\n" : "") +
							(!result.isSuppressed() && result.getEmployer() != null && !"".equals(result.getEmployer().trim()) ? result.getEmployer() + "\n" : "") + 
							(result.getSummary() != null ? result.getSummary() : "") ;

					holder.tvSummary.setText(strSummary);
				}
				
				if (holder.tvLocation != null) {
					holder.tvLocation.setVisibility(View.VISIBLE);
					// Shown as city, a comma, state, a space and zip, and only when all three are
					// non-blank; a missing part leaves the location empty.
					strLocation = ((result.getZip() != null && !"".equals(result.getZip().trim()) && result.getCity() != null && !"".equals(result.getCity().trim()) && result.getState() != null && !"".equals(result.getState().trim())) ? (result.getCity() + ", " + result.getState() + " " + result.getZip()) : "");
					holder.tvLocation.setText(strLocation);
				}
				
				strSalary = result.getSalaryInformation(true, false);
				
				Logger.getInstance().debug("RLA", "getResultView --- strSalaryInformation:" + (strSalary != null ? strSalary : ""));
				
				// The count line appears only when the result count is above zero.
				String strScore = result.getResultCount() > 0 ? StringResources.getString(context, ResourceIds2.countLabel) + ": " + result.getResultCount() : "";
				
				// Salary starts a new line only when non-blank, so it can be appended to the other
				// text without checks.
				String strSalary2 = strSalary != null && !"".equals(strSalary.trim()) ? "\n" + strSalary : "";

				if (holder.tvDetails != null) {
					holder.tvDetails.setVisibility(View.VISIBLE);
								
					// An importance note adds the importance line and tag; applied items leave out
					// the category line in both branches. With no note and no category, the
					// details are blank. For example, an unapplied item in category "Retail" with
					// count 3 and no salary gives "Retail\n" followed by the count label and ":
					// 3".
					if (result.getImportanceNote() != null && !"".equals(result.getImportanceNote().trim())) {
						if (result.isApplied()) {
							String strDetailsVal = StringResources.getString(context, ResourceIds2.importanceLabel) + " " + result.getImportance() + " - " + StringResources.getString(context, ResourceIds2.importanceTag) + "\n" + strScore + strSalary2;
							holder.tvDetails.setText(strDetailsVal);
						} else {
							String strDetailsVal = StringResources.getString(context, ResourceIds2.importanceLabel) + " " + result.getImportance() + " - " + StringResources.getString(context, ResourceIds2.importanceTag) + "\n" + (result.getCategory() != null ? result.getCategory() : "") + "\n" + strScore + strSalary2;
							holder.tvDetails.setText(strDetailsVal);
						}
					} else {
						if (result.getCategory() != null && !"".equals(result.getCategory().trim())) {
							if (result.isApplied()) {
								String strDetailsVal = strScore + strSalary2;
								holder.tvDetails.setText(strDetailsVal);
							} else {
								String strDetailsVal = result.getCategory() + "\n" + strScore + strSalary2;
								holder.tvDetails.setText(strDetailsVal);
							}
						} else {
							holder.tvDetails.setText("");
						}
					}
				}
				
				generateJobDescription(holder, result);
				
				boolean[] bRequirements = result.getRequirementFlags();
                boolean[] bProperties = result.getPropertyFlags();
				
				ResultsViewBuilder b2 = new ResultsViewBuilder(this.themeColor);
				
				b2.logStatus(bDebug, bProperties, bRequirements);
				
				// One listener is shared by every view the builder creates. It forwards a click
				// only when the view has a String tag and a non-blank content description, passing
				// both to showDetailInfo.
				View.OnClickListener l = new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	        			if (v != null && v.getTag() != null && 
	        					v.getTag() instanceof String && v.getContentDescription() != null && v.getContentDescription().toString().trim().length() != 0) {
	        				if (listener != null)
	        					listener.showDetailInfo(v.getContentDescription().toString(),(String)v.getTag());
	        			}
	                }
	            };
    					
        		RelativeLayout requirementsView = b2.createRequirementsView(context, bRequirements, result, bRTL, bDebug, l);     

        		RelativeLayout preferrenceView = b2.createPropertiesView(context, bProperties, result, bRTL, bDebug, l);    

				// Requirements are added before properties, and this order is their child order in
				// the details layout.
				holder.layoutDetails.addView(requirementsView);
				holder.layoutDetails.addView(preferrenceView);

			} else
				holder.layoutDetails.setVisibility(View.GONE);
		}
	}


	/**
	 * Called from the help-bar favorite button, whose tag holds the row's entry; both branches
	 * hand the entry to updateFavorite.
	 */
	private void onFavoriteTap(View view) {
		if (view.getTag() instanceof  JobHeader) {
			updateFavorite(view, (JobHeader)view.getTag());
		}
		else if (view.getTag() instanceof ExpandableResearchItem) {
			updateFavorite(view, (ExpandableResearchItem)view.getTag());
		}
	}


	/**
	 * Tints the on or off favorite drawable with the theme color; a null view is ignored.
	 */
	private void setFavoriteIcon(ImageView v, boolean isFavorite) {
		if (v == null){return;}
		ViewUtils.setBackground(v,ViewUtils.getTintedDrawable(context, isFavorite ? DrawableIds.favoriteOn : DrawableIds.favoriteOff, this.themeColor, 1, 0, true));
	}

	/**
	 * Toggles the favorite state of item and reports the change to the host. Removing a system
	 * favorite while logged in sends an activity request built with code 41; any other removal
	 * sends code 43. Adding sends code 36 and marks a system favorite only when logged in. The
	 * local flags change even with no listener, and only the tapped icon is refreshed, not the
	 * list.
	 */
	private void updateFavorite(View v, JobHeader item){
		Logger.getInstance().debug("GRLA", "updateAndCallback");

		boolean bLoggedIn = StringResources.CenterSelectionStore.isLoggedIn(context);

		if (item.isSystemFavorite() || item.isFavorite()){
			Logger.getInstance().debug("GRLA", "updateAndCallback --- is a favorite and is a system resource:" + item.isSystemFavorite());

			if (item.isSystemFavorite() && bLoggedIn){
				Logger.getInstance().debug("GRLA", "updateAndCallback --- is logged in and this is a system resource, resource:" + item.toString());

				if (listener != null)
					listener.processResultHeaderAction(ApiRequests.buildJobActivityRequest(context, 41, item.getResourceId()));
			} else {
				Logger.getInstance().debug("GRLA", "updateAndCallback --- bLoggedIn:" + bLoggedIn + ", and resource is not a system favorite, resource:" + item.toString());

				if (listener != null)
					listener.updateSessionHeaders(43, item.getResourceId(), false);
			}

			item.setFavorite(false);
			item.setSystemFavorite(false);

		} else {
			Logger.getInstance().debug("GRLA", "updateAndCallback --- make a favorite, resource:" + item.toString());

			if (listener != null)
				listener.updateSessionHeaders(36, item.getResourceId(), false);

			item.setFavorite(true);
			item.setSystemFavorite(bLoggedIn);
		}

		if (v instanceof ImageView) {
			ImageView imgFavorite = (ImageView)v;
			setFavoriteIcon(imgFavorite, item.isSystemFavorite() || item.isFavorite());
		}
	}
	
	/**
	 * Fills the help bar of an expanded research row. Built buttons are reused across binds and
	 * only retagged and refreshed. The bar is rebuilt when it is empty and research reading is
	 * allowed, or when the research button's enabled state no longer matches the current item.
	 */
	private void updateHelpBar(final ViewHolder holder, int iPosition) {
		Logger.getInstance().debug("RLA", "updateHelpBar --- start");

		if (holder.layoutHelpBar != null) {
			Logger.getInstance().debug("RLA", "updateHelpBar --- help");
            
			holder.layoutHelpBar.setBackgroundColor(ViewUtils.getColor(context, ColorIds.selectedBackground));
			holder.layoutHelpBar.setVisibility(View.VISIBLE);
		
			// False only when showResearch is on and the description is blank or null. For
			// example, showResearch true with description "  " gives false, so an empty bar is not
			// filled.
			boolean bReadResearch = this.showResearch && (((JobHeader)items.get(iPosition)).getDescription() == null ||
					"".equals(((JobHeader)items.get(iPosition)).getDescription().trim())) ? false : true;
		
			View vResearch = holder.layoutHelpBar.findViewById(ResourceIds.employerResearch);
			// Must use the same condition as the enable check further down; if they differ, the
			// bar is cleared and rebuilt on every bind.
			if (vResearch != null && vResearch.isEnabled() != (preferred && ((JobHeader)items.get(iPosition)).hasEmployerResearch() && !((JobHeader)items.get(iPosition)).isSuppressed()))
				holder.layoutHelpBar.removeAllViews();
		
			// On the reuse path each known button is retagged with the current entry, so its click
			// acts on this row's item. Only the favorite icon is redrawn. If the bar is empty and
			// bReadResearch is false, it stays visible but empty.
			if (holder.layoutHelpBar.getChildCount() != 0 || !bReadResearch) {
				if (holder.layoutHelpBar != null) {
					for (int i = 0; i < holder.layoutHelpBar.getChildCount(); i++) {
						if (holder.layoutHelpBar.getChildAt(i) != null) {
							if (holder.layoutHelpBar.getChildAt(i).getId() == ResourceIds.favoriteButton) {
	                            
								holder.layoutHelpBar.getChildAt(i).setTag(items.get(iPosition));
				            
								if (((JobHeader)items.get(iPosition)).isSystemFavorite() || ((JobHeader)items.get(iPosition)).isFavorite()){
									Logger.getInstance().debug("RLA", "updateHelpBar - favorite");
								
									setFavoriteIcon((ImageView)holder.layoutHelpBar.getChildAt(i), true);
								} else {
									Logger.getInstance().debug("RLA", "updateHelpBar - non differentiated");
							 
									setFavoriteIcon((ImageView)holder.layoutHelpBar.getChildAt(i), false);
								}

								holder.layoutHelpBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
					                @Override
					                public void onClick(View v) {
					        			if (v != null && v.getTag() != null)
					        				onFavoriteTap(v);
					                }
					            });
	                               
							} else if (holder.layoutHelpBar.getChildAt(i).getId() == ResourceIds.employerResearch) {
								Logger.getInstance().debug("RLA", "updateHelpBar - imgEmployerResearch is enabled?" + holder.layoutHelpBar.getChildAt(i).isEnabled());
								
								holder.layoutHelpBar.getChildAt(i).setTag(items.get(iPosition));
							} else if (holder.layoutHelpBar.getChildAt(i).getId() == ResourceIds.share || holder.layoutHelpBar.getChildAt(i).getId() == ResourceIds.howToApply) {
								holder.layoutHelpBar.getChildAt(i).setTag(items.get(iPosition));
							}
						}
					} 
				}
			} else {
				// Builds four buttons and adds them in the order favorite, share, how-to-apply,
				// research; each carries the entry as its tag.
				ResultsViewBuilder bHelp = new ResultsViewBuilder(this.themeColor);
		        
				View imgFavorite = bHelp.createRightButton(context, ResourceIds.favoriteButton, ResourceIds.howToApply, items.get(iPosition));
				
				if (((JobHeader)items.get(iPosition)).isSystemFavorite() || ((JobHeader)items.get(iPosition)).isFavorite()) {
					Logger.getInstance().debug("RLA", "updateHelpBar - favorite");
					
					setFavoriteIcon((ImageView)imgFavorite, true);
				} else {
					Logger.getInstance().debug("RLA", "updateHelpBar - non differentiated");
					
					setFavoriteIcon((ImageView)imgFavorite, false);
				}

				imgFavorite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v != null  && v.getTag() != null)
		    				onFavoriteTap(v);
					}
				});

				// Hidden only when a session exists and does not allow favorites.
				imgFavorite.setVisibility((this.session == null ||session.allowsFavorites() ? View.VISIBLE : View.GONE));
                
				View imgShare = bHelp.createLeftButton(context, ResourceIds.share, ResourceIds.howToApply, items.get(iPosition));
				ViewUtils.setBackground(imgShare, ViewUtils.getTintedDrawable(context, DrawableIds.share, this.themeColor, 1, 0, true));
				imgShare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Logger.getInstance().debug("RLA", "onClick --- imgShare" + ((view.getTag() != null) ? view.getTag().toString() : ""));
						
						if (view.getTag() == null)
							return;
							
						// Forwards the tagged entry with code 35.
						if ((view.getTag() instanceof JobHeader || view.getTag() instanceof ExpandableResearchItem) && listener != null)
							listener.onJobDetailOptionsSelected(35, (ExpandableResearchItem)view.getTag());
					}
				});
			
				View imgEmployerResearch = bHelp.createLeftButtonWithDescription(context, ResourceIds.employerResearch, ResourceIds.share,  ((JobHeader)items.get(iPosition)).getEmployer() != null ? ((JobHeader)items.get(iPosition)).getEmployer() : "" , items.get(iPosition));

				// Research is enabled only for a preferred adapter, an item with employer
				// research, and an item that is not suppressed. Otherwise the button is disabled
				// and tinted with the disabled color.
				if (preferred && ((JobHeader)items.get(iPosition)).hasEmployerResearch() && !((JobHeader)items.get(iPosition)).isSuppressed()) {
					Logger.getInstance().debug("RLA", "updateHelpBar --- not suppressed, preferred and show research is true");
					
					imgEmployerResearch.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Logger.getInstance().debug("RLA", "onClick --- start");
							
							if (view == null)
								return;
								
							if (view.getTag() != null && view.getTag() instanceof ExpandableResearchItem) {
								Logger.getInstance().debug("RLA", "onClick --- correct instance");
								if (listener != null)
									listener.onJobDetailOptionsSelected(20, ((ExpandableResearchItem)view.getTag()));
							} else
								Logger.getInstance().debug("RLA", "onClick --- not target");
						}
					});
					imgEmployerResearch.setEnabled(true);

					ViewUtils.setBackground(imgEmployerResearch, ViewUtils.getTintedDrawable(context, DrawableIds.research, this.themeColor, 1, 0, false));
				}  else {
					Logger.getInstance().debug("RLA", "updateHelpBar ---" + preferred + ", header:" + ((JobHeader)items.get(iPosition)).toString());
					
					imgEmployerResearch.setOnClickListener(null);
					imgEmployerResearch.setEnabled(false);
					
					ViewUtils.setBackground(imgEmployerResearch, ViewUtils.getTintedDrawable(context,  DrawableIds.research, ViewUtils.getColor(context, ColorIds.disabled), 1, 0, true));
				} 
					
				View tvHowToApply = bHelp.createActionButton(context, ResourceIds.howToApply, this.themeColor, StringResources.getString(context, ResourceIds2.howToApply), items.get(iPosition));
				
				tvHowToApply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Logger.getInstance().info("RLA", "onClick --- tvHowToApply" + ((view.getTag() != null) ? view.getTag().toString() : ""));
						
						if (view.getTag() == null)
							return;
							
						if ((view.getTag() instanceof JobHeader || view.getTag() instanceof ExpandableResearchItem) && listener != null) {
							// Notifies the session state first. For a research item that has a
							// non-blank apply URL and id and is not yet applied, code 38 is sent
							// only if AppState holds no job detail or one with a different id.
							// Code 37 is then sent for every research item.
							listener.onNotifySessionState(true, false, "");
							
							if (view.getTag() instanceof ExpandableResearchItem) {
								Logger.getInstance().info("RLA", "onClick --- isJobDetail");
								ExpandableResearchItem result = (ExpandableResearchItem)view.getTag();
	                            
								if (result != null && result.getApplyUrl() != null && !"".equals(result.getApplyUrl().trim()) &&
									result.getId() != null && !"".equals(result.getId()) && !result.isApplied()) {
									
									Logger.getInstance().info("RLA", "onClick --- isJobDetail valid");
									
	                            	if (AppState.getInstance().getJobDetail() == null ||
	                                		!AppState.getInstance().getJobDetail().getId().equals(result.getId())) {
												
	                            		Logger.getInstance().info("RLA", "onClick --- isJobDetail not last marked");
		                            	listener.onJobDetailOptionsSelected(38, result);
	                            	}
								}
	                            
	                            listener.onJobDetailOptionsSelected(37, result);
							}
						}
					}
				});
				
				holder.layoutHelpBar.addView(imgFavorite);
				holder.layoutHelpBar.addView(imgShare);
				holder.layoutHelpBar.addView(tvHowToApply);
				holder.layoutHelpBar.addView(imgEmployerResearch);
				Logger.getInstance().debug("RLA", "updateHelpBar --- end add help");
			}		
		 }
	}
	
	/**
	 * Builds the expanded description: the main text, falling back to the short description, then
	 * labelled sections separated by blank lines. The result goes through HtmlFormatter and
	 * Html.fromHtml. When neither description has text, the sections are skipped and the view is
	 * cleared.
	 */
	private void generateJobDescription(ViewHolder holder, ExpandableResearchItem result) {
		if (holder.tvDescription != null) {
			if (result == null) {
				holder.tvDescription.setText("");
				return;
			}
			
			// Requirements count only when non-blank; the other sections rely on their own
			// has-checks.
			boolean bRequirements = result.getRequirements() != null && !"".equals(result.getRequirements().trim());
			
			StringBuilder strB = new StringBuilder();
			
			//the description falls back to the short description; without either the text stays empty
			boolean bContent = true;
			if (result.getDescription() != null && !"".equals(result.getDescription().trim()))
				strB.append(result.getDescription());
			else if (result.getShortDescription() != null && !"".equals(result.getShortDescription().trim()))
				strB.append(result.getShortDescription());
			else
				bContent = false;
			
			if (bContent) {
				if (bRequirements) {
					strB.append("\n\n");
					strB.append(StringResources.getString(context, ResourceIds2.requirements));
					strB.append(":");
					strB.append("\n\n");
					strB.append(result.getRequirements());
				}
				
				if (result.hasSecondSection()) {
					strB.append("\n\n");
					strB.append(StringResources.getString(context, ResourceIds2.secondSectionTitle));
					strB.append(":");
					strB.append("\n\n");
					strB.append(result.getSecondSection());
				}
				
				if (result.hasThirdSection()) {
					strB.append("\n\n");
					strB.append(StringResources.getString(context, ResourceIds2.thirdSectionTitle));
					strB.append(":");
					strB.append("\n\n");
					strB.append(result.getThirdSection());
				}
				
				// The fourth section is preceded by two pairs of newlines, unlike the other
				// sections.
				if (result.hasFourthSection()) {
					strB.append("\n\n");
					strB.append("\n\n");
					strB.append(StringResources.getString(context, ResourceIds2.fourthSectionTitle));
					strB.append(":");
					strB.append("\n\n");
					strB.append(result.getFourthSection());
				}
				
				String strFormatted = HtmlFormatter.format(strB.toString(), false, false);
				
				holder.tvDescription.setText(Html.fromHtml(strFormatted));
			} else {
				holder.tvDescription.setText("");
			}
			
			// Made visible even when the text is empty; only a null item returns earlier and
			// leaves visibility unchanged.
			holder.tvDescription.setVisibility(View.VISIBLE);
		}
		
	}
}
