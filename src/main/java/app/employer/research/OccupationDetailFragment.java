/*
 * Builds an occupation detail screen in code and keeps its two rows in step with the shared
 * SearchSession criteria. The screen is a header with a back button and a title, then a SOC row
 * and a MOC row, each holding a subject text and a smaller value label. onCreateView gives these
 * views fixed ids, and updateCriteria later finds them again by those ids, so it changes nothing
 * until the view exists. onAttach stores the hosting context as an AuthHost, and the click
 * handlers use it to remove this module or to open the selection screens. onStart calls
 * updateCriteria each time, so the rows show the latest criteria whenever the screen becomes
 * visible.
 */
package app.employer.research;

import core.AppConfig;
import core.Logger;
import common.SearchSession;
import core.StringResources;
import criteria.SelectionGroup;
import app.login.BaseFragment;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.jobapply.ui.ViewFactory;
import host.AuthHost;
import app.util.ViewUtils;
import model.SelectableItem;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows the currently selected occupation criteria (SOC and MOC rows) and
 * lets the user open the matching selection screens.
 */
public class OccupationDetailFragment extends BaseFragment implements  View.OnClickListener 
{
	/**
	 * Used as the log tag for every message that updateCriteria writes.
	 */
	private static final String TAG = "ODF";
    /**
     * Holds the host only from onAttach onward. Every use checks it for null first, so a click
     * before attachment records its event but navigates nowhere.
     */
    private AuthHost listener = null;
    /**
     * Android recreates fragments through a public no-argument constructor, so this must remain
     * even though it does nothing.
     */
    public OccupationDetailFragment() {}
    
    @Override
    public void onStart()
    {
    	super.onStart();
        // Refreshes both rows from the current search session each time onStart runs. 0 is not one of
        // the logged type codes, so it takes the default branch.
        updateCriteria(0);
    }

    /*************************************************************************
    * Name: goBack
    * Return Type: void
    * Purpose: returns to the previous fragment
    *************************************************************************/
     public void goBack()
     {
    	 // Goes through popDetailFragment rather than calling the host directly, so the back event
    	 // is tracked on this path too.
    	 popDetailFragment();
     }

    /*************************************************************************
    * Name: popDetailFragment
    * Return Type: void
    * Purpose: Call the overiding activitie's removeModule() method to remove
    *           this fragment from the call stack.
    *************************************************************************/
    protected void popDetailFragment()
    {
        // The breadcrumb is recorded even when no listener is attached and nothing is popped. The
        // name passed to removeModule is the same one given to createRootLayout in onCreateView.
        trackEvent("|backFromOccupationDetail");
    	if(this.listener != null)
    		this.listener.removeModule("OccupationDetailFG");
    }

     /*************************************************************************
     * Name: updateCriteria
     * Return Type: void
     * Purpose: Updates the criteria text
     *************************************************************************/
    public void updateCriteria(int type)
    {
	    // The type argument only picks which log lines are written; nothing rendered depends on
	    // it. For example, updateCriteria(15) and updateCriteria(0) set the same texts.
	    Logger.getInstance().info(TAG, "updateCriteria --- START, type:" + type);
        // Assigned only when a SOC group exists, and read only to get socCount.
        SelectionGroup soc = null;
	    // Any value other than 15, 16 or 17 falls to the default branch, including negative
	    // numbers.
	    switch(type)
	    {
	        default:
	        	Logger.getInstance().info(TAG, "updateCriteria --- callback from onStart");
	            break;
	
	        case 15:
	        	Logger.getInstance().info(TAG, "updateCriteria --- START, type:MOC_DATA");
	            break;
	
	        case 16:
	        	Logger.getInstance().info(TAG, "updateCriteria --- START, type:SOC_DATA");
	            break;
	
	        case 17:
	        	Logger.getInstance().info(TAG, "updateCriteria --- START, type:ONET_DATA");
	            break;
	    }
	    
	    // When getView() is null the method returns without changing anything.
	    if(getView() == null)
	    {
            return;
	    }
	
        // Only the two subject views are checked. The value views and both rows are built in the
        // same onCreateView call, so their presence is taken to follow from these two.
        if(getView().findViewById(app.res.ResourceIds.resourceIdSocSubject) == null || getView().findViewById(app.res.ResourceIds.resourceIdMocSubject) == null)
        {
            return;
        }
        
	    // The casts rely on onCreateView having given these ids to TextViews and the row ids to
	    // RelativeLayouts. A different view under one of these ids would throw a
	    // ClassCastException.
	    TextView tvSocSubject    = (TextView)getView().findViewById(app.res.ResourceIds.resourceIdSocSubject);
	    TextView tvSocValue      = (TextView)getView().findViewById(app.res.ResourceIds.resourceIdSocValue);
	    TextView tvMocSubject    = (TextView)getView().findViewById(app.res.ResourceIds.resourceIdMocSubject);
	    TextView tvMocValue      = (TextView)getView().findViewById(app.res.ResourceIds.resourceIdMocValue);
	    RelativeLayout btnSocLayout = (RelativeLayout)getView().findViewById(app.res.ResourceIds.resourceIdSocRow);
	    RelativeLayout btnMocLayout = (RelativeLayout)getView().findViewById(app.res.ResourceIds.resourceIdMocRow);
	    SelectableItem soSelect = null;
	    // A count stays 0 when its group is null, so the later "> 0" tests reject missing groups
	    // without further null checks.
	    int socCount = 0;
        int mocCount = 0;
        // With no criteria, both subjects are reset to the none text and the value labels keep
        // their default texts.
        if(SearchSession.getInstance().getSearchCriteria() == null)
        {
            tvSocSubject.setText(StringResources.getString(getActivity(), ResourceIds2.none));
            tvMocSubject.setText(StringResources.getString(getActivity(), ResourceIds2.none));
        }
        else
        {
            if (SearchSession.getInstance().getSearchCriteria().getSocGroup() != null)
            {
                soc = SearchSession.getInstance().getSearchCriteria().getSocGroup();
                socCount = soc.getCount();
            }

            if (SearchSession.getInstance().getSearchCriteria().getMocGroup() != null)
            {
                mocCount = SearchSession.getInstance().getSearchCriteria().getMocGroup().getCount();
            }

            // Sets the order of precedence: an ONET item with content wins, then a SOC selection,
            // then a MOC selection, and otherwise none. In the ONET case the SOC subject shows the
            // onet text and the MOC subject shows the item's key, and any SOC or MOC selection is
            // ignored.
            if (SearchSession.getInstance().getSearchCriteria().getOnetItem() != null && SearchSession.getInstance().getSearchCriteria().getOnetItem().hasContent())
            {
                tvSocSubject.setText(StringResources.getString(getActivity(), ResourceIds2.onet));
                tvMocSubject.setText(SearchSession.getInstance().getSearchCriteria().getOnetItem().getKey());
            }
            else
            {
                // A SOC group must exist, report a selection and have a count above zero. A group
                // that has a selection but a count of 0 falls through to the MOC test.
                if (SearchSession.getInstance().getSearchCriteria().getSocGroup() != null && SearchSession.getInstance().getSearchCriteria().getSocGroup().hasSelection() && socCount > 0)
                {
                    // With a count of 3, the subject shows the multiple text. With a count of 1,
                    // it shows the first item's trimmed key, or an empty string when the item or
                    // its key is null.
                    if (socCount > 1)
                    {
                        tvSocSubject.setText(StringResources.getString(getActivity(), ResourceIds2.multiple));
                    }
                    else
                    {
                        soSelect = SearchSession.getInstance().getSearchCriteria().getSocGroup().getFirstItem();
                        tvSocSubject.setText(soSelect != null && soSelect.getKey() != null ? soSelect.getKey().trim() : "");
                    }
                    // The MOC subject shows the selected text whenever the SOC branch is taken,
                    // whatever mocCount is.
                    tvMocSubject.setText(StringResources.getString(getActivity(), ResourceIds2.selected));
                }
                else if (SearchSession.getInstance().getSearchCriteria().getMocGroup() != null && SearchSession.getInstance().getSearchCriteria().getMocGroup().hasSelection() && mocCount > 0)
                {
                    // In this branch the MOC selection is written into the SOC subject, and the
                    // MOC subject gets the selected text.
                    SelectableItem item = SearchSession.getInstance().getSearchCriteria().getMocGroup().getFirstItem();
                    // The first item's trimmed key comes first, followed by a remainder count when
                    // there is more than one. For example, with mocCount 3 and key "A" the text is
                    // "A", then the and text, "2", then the more text, separated by spaces. An
                    // item that is null or has no content gives an empty prefix, so the text
                    // starts with the space.
                    tvSocSubject.setText((item != null && item.hasContent() ? item.getKey().trim() : "") + (mocCount > 1 ? " " + StringResources.getString(getActivity(), ResourceIds2.and) + " " + (mocCount - 1) + " " + StringResources.getString(getActivity(), ResourceIds2.more) : ""));
                    tvMocSubject.setText(StringResources.getString(getActivity(), ResourceIds2.selected));
                }
                else
                {
                    tvSocSubject.setText(StringResources.getString(getActivity(), ResourceIds2.none));
                    tvMocSubject.setText(StringResources.getString(getActivity(), ResourceIds2.none));
                }
            }
        }
        // onCreateView sets the row descriptions only once, from the default texts, so they must be rebuilt
        // here after the subjects change. Subject and value are joined with no separator.
        btnSocLayout.setContentDescription(tvSocSubject.getText().toString() + tvSocValue.getText().toString());
        btnMocLayout.setContentDescription(tvMocSubject.getText().toString() + tvMocValue.getText().toString());
    }

	@Override
	public void onAttach(final Context context)
	{
	 	super.onAttach(context);
	 	// The hosting context must implement AuthHost; if it does not, this cast throws a
	 	// ClassCastException during attachment.
	 	listener = (AuthHost)context;
	}
	
	@Override
	public void onClick(final View clicked)
	{
		// A null view matches no id, so it returns before any getId call.
		if (clicked == null) {
		    return;
		}
		
		// Any of the three back ids pops this module. createBackButton receives this fragment as
		// its click listener, so its clicks arrive here.
		if(clicked.getId() == ResourceIds.backButton || clicked.getId() == ResourceIds.backIcon || clicked.getId() == ResourceIds.backArea)
		{
			popDetailFragment();
		}
		else if(clicked.getId()== ResourceIds.resourceIdSocRow)
		{
			//click on the SOC item
			trackEvent("|selectSOC");
			// The event is tracked before the null check, so it is recorded even when no host is
			// attached.
			if(listener != null)
			listener.navigateToModule(null, 10);
		}
		else if(clicked.getId()== ResourceIds.resourceIdMocRow)
		{
			//click on the MOC item
			trackEvent("|selectMOCs");
			// The MOC row goes through openScreen(14), while the SOC row uses
			// navigateToModule(null, 10). The two rows reach their screens through different host
			// methods.
			if(listener != null)
			listener.openScreen(14);
		}
	}

	 /*************************************************************************
     * Name: onCreateView(LayoutInflater inf, ViewGroup cont, Bundle savedInstanceState)
     * Return Type: View
     * Purpose: Creates the view for this fragment
     *************************************************************************/
    @Override
	public View onCreateView(final LayoutInflater inf, final ViewGroup cont, final Bundle savedInstanceState)
    {
		  //create and add the title header
		TextView tv2 = ViewFactory.createTitle(getActivity(), 0, ViewUtils.getTextColor(getActivity()), StringResources.getString(getActivity(), ResourceIds2.occupationDetailTitle), ViewUtils.getColor(getActivity(), ColorIds.background));
		
		// The header gets the resourceIdHeader id, which the SOC row's BELOW rule refers to. Its
		// height is taken from ViewFactory for the header title id.
		RelativeLayout rlt2 = ViewFactory.createHeader(getActivity(),ResourceIds.resourceIdHeader, 0, ViewFactory.getViewHeight(getActivity(), ResourceIds.resourceIdHeaderTitle),-1);
		rlt2.addView(ViewFactory.createBackButton(getActivity(), StringResources.getString(getActivity(), ResourceIds2.back), this));
		rlt2.addView(tv2);
		ViewUtils.setBackground(rlt2, ViewUtils.createBorderDrawable(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, new int[]{ViewUtils.getColor(getActivity(), ColorIds.background),ViewUtils.getColor(getActivity(), ColorIds.background),ViewUtils.getColor(getActivity(), ColorIds.background)}, new int[]{1, ViewUtils.getColor(getActivity(), ColorIds.secondaryText), rlt2.getWidth(),rlt2.getHeight()}, true));
		 
    	//SOC Tx
    	TextView tv = new TextView(getActivity());
        tv.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.background));
        tv.setId(app.res.ResourceIds.resourceIdSocSubject);
        // The subject has 15dp of side padding, 10dp on top and none below. The value view below
        // mirrors this with none on top and 10dp below, so the pair reads as one padded block.
        tv.setPadding(ViewUtils.dpToPx(15, AppConfig.getInstance().getDensity()), ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity()), ViewUtils.dpToPx(15, AppConfig.getInstance().getDensity()), 0);
        tv.setText(StringResources.getString(getActivity(), ResourceIds2.none));
        tv.setTextColor(ViewUtils.getTextColor(getActivity()));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParam);
        // Subject and value are hidden from accessibility services, so the row's combined content
        // description is announced instead of two separate texts.
        tv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
       
        //SOC Val
        TextView tv2nd = new TextView(getActivity());
        tv2nd.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.background));
        tv2nd.setId(app.res.ResourceIds.resourceIdSocValue);
        tv2nd.setPadding(ViewUtils.dpToPx(15, AppConfig.getInstance().getDensity()), 0, ViewUtils.dpToPx(15, AppConfig.getInstance().getDensity()), ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity()));
        tv2nd.setText(StringResources.getString(getActivity(), ResourceIds2.socLabel));
        tv2nd.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.secondaryText));
        tv2nd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        RelativeLayout.LayoutParams layoutParam2nd = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Places the value under its subject inside the SOC row.
        layoutParam2nd.addRule(RelativeLayout.BELOW, app.res.ResourceIds.resourceIdSocSubject);
        tv2nd.setLayoutParams(layoutParam2nd);
        tv2nd.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        
        //MOC Tx
        TextView tv3rd = new TextView(getActivity());
        tv3rd.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.background));
        tv3rd.setId(app.res.ResourceIds.resourceIdMocSubject);
        tv3rd.setPadding(ViewUtils.dpToPx(15, AppConfig.getInstance().getDensity()), ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity()), ViewUtils.dpToPx(15, AppConfig.getInstance().getDensity()), 0);
        tv3rd.setText(StringResources.getString(getActivity(), ResourceIds2.none));
        tv3rd.setTextColor(ViewUtils.getTextColor(getActivity()));
        tv3rd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        RelativeLayout.LayoutParams layoutParam3rd = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With no positioning rule, the MOC subject sits at the top of its row, and the MOC value
        // is placed below it.
        tv3rd.setLayoutParams(layoutParam3rd);
        tv3rd.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        //MOC Val
        TextView tv4th = new TextView(getActivity());
        tv4th.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.background));
        tv4th.setId(app.res.ResourceIds.resourceIdMocValue);
        tv4th.setPadding(ViewUtils.dpToPx(15, AppConfig.getInstance().getDensity()), 0, ViewUtils.dpToPx(15, AppConfig.getInstance().getDensity()), ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity()));
        tv4th.setText(StringResources.getString(getActivity(), ResourceIds2.mocLabel));
        tv4th.setTextColor(ViewUtils.getColor(getActivity(), ColorIds.secondaryText));
        tv4th.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        RelativeLayout.LayoutParams layoutParam4th = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam4th.addRule(RelativeLayout.BELOW, app.res.ResourceIds.resourceIdMocSubject);
        tv4th.setLayoutParams(layoutParam4th);
        tv4th.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

          //the top double line border
        RelativeLayout hdr = new RelativeLayout(getActivity());
        hdr.setId(app.res.ResourceIds.resourceIdSocRow);
        // The child texts paint the theme background, so this fixed colour shows only through the
        // 2dp top and bottom padding.
        hdr.setBackgroundColor(-2039584);
        hdr.setPadding(0, ViewUtils.dpToPx(2, AppConfig.getInstance().getDensity()), 0, ViewUtils.dpToPx(2, AppConfig.getInstance().getDensity()));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Stacks the SOC row under the header. The MOC row's rule then stacks it under this row's
        // id.
        layoutParams.addRule(RelativeLayout.BELOW, app.res.ResourceIds.resourceIdHeader);
        hdr.setLayoutParams(layoutParams);
        hdr.addView(tv);
        hdr.addView(tv2nd);
        // Starts from the default texts, the none string followed by the SOC label. updateCriteria
        // rebuilds it after the subject changes.
        hdr.setContentDescription(tv.getText().toString() + tv2nd.getText().toString());
        // The whole row is the click target, and onClick tells the rows apart by resourceIdSocRow.
        hdr.setOnClickListener(this);
        
          //the bot double line border
        RelativeLayout hdr2 = new RelativeLayout(getActivity());
        hdr2.setId(app.res.ResourceIds.resourceIdMocRow);
        hdr2.setBackgroundColor(-2039584);
        // The bottom padding is 4dp, compared with 2dp on the SOC row, so the band below the last
        // row is twice as thick.
        hdr2.setPadding(0, ViewUtils.dpToPx(2, AppConfig.getInstance().getDensity()), 0, ViewUtils.dpToPx(4, AppConfig.getInstance().getDensity()));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, app.res.ResourceIds.resourceIdSocRow);
        hdr2.setLayoutParams(layoutParams2);
        hdr2.addView(tv3rd);
        hdr2.addView(tv4th);
        hdr2.setContentDescription(tv3rd.getText().toString() + tv4th.getText().toString());
        hdr2.setOnClickListener(this);

        //the root layout
        ViewGroup rl = ViewFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.background), new View.OnClickListener()
        {
    		@Override
    		public void onClick(View v) 
    		{
    		//block the rest clicks
    		}
    	}, "OccupationDetailFG");
		// Views are added in the order header, SOC row, MOC row, and their BELOW rules refer to
		// the ids set above.
		rl.addView(rlt2);
		rl.addView(hdr);
		rl.addView(hdr2);		
        // The returned tree holds only default texts. The onStart call to updateCriteria, made
        // after this view exists, fills in the current criteria.
        return rl;
    }
}
