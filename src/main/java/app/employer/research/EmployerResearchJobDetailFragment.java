/*
 * Shows one job item's details on a scrolling screen with a header and a bottom row of share,
 * apply, favorite and research buttons, and turns taps on them into calls on the host activity.
 * onAttach stores the host as the listener. Each click path sends its request only when that
 * listener is non-null. onCreateView reads the item and two flags from the fragment arguments,
 * builds the whole view tree in code, and records the item as the session's current item. Favorite
 * state lives on the item itself: handleFavorites flips its two flags, and updateFavoriteIcon
 * draws the icon from those same flags.
 */
package app.employer.research;

import app.jobapply.ui.ResultsViewBuilder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.ViewUtils;

import app.model.ExpandableResearchItem;

import app.login.BaseFragment;

import app.jobapply.ui.ViewFactory;

import app.api.ApiRequests;

import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.ColorIds;
import app.res.DrawableIds;

import core.AppConfig;
import core.AppState;
import core.StringResources;
import core.Logger;
import core.LanguageHelper;

import host.AuthHost;
import listener.DetailInfoListener;
import app.listener.DetailRequestListener;
import callback.DoneCallback;

/**
 * Acts as its own click listener. onCreateView passes this fragment to the back button, both root
 * layouts and the detail builders, and buildActionRow sets it on the enabled action buttons, so
 * taps are sorted out in onClick by view id.
 */
public class EmployerResearchJobDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, set in onAttach and null before that, which is why every use checks it first.
     * It is assigned to DetailRequestListener, DoneCallback and DetailInfoListener variables, so
     * AuthHost must be assignable to each of them.
     */
    protected AuthHost listener = null;

    /**
     * Android recreates fragments through a public no-argument constructor, so all input comes
     * from the arguments bundle that onCreateView reads.
     */
    public EmployerResearchJobDetailFragment() {
    }

    /**
     * Toggles the favorite state of the ExpandableResearchItem stored in the view's tag, tells the
     * host, updates the item's flags and redraws the icon. Any other tag type makes this a no-op.
     */
    private void handleFavorites(View iv) {
        if ((iv.getTag() instanceof ExpandableResearchItem)) {
            ExpandableResearchItem resource = (ExpandableResearchItem) iv.getTag();
            // Login state picks the removal route and decides whether a new favorite is also a
            // system favorite.
            boolean bLoggedIn = StringResources.CenterSelectionStore.isLoggedIn(requireContext());
            Logger.getInstance().info ("JDFG",
                    "handleFavorites --- bLoggedIn:" + bLoggedIn +
                            ", isSystemFavorite:" + resource.isSystemFavorite() +
                            ", isFavorite:" + resource.isFavorite());
            // Either flag counts as favorited, so this tap removes it.
            if (resource.isSystemFavorite() || resource.isFavorite() ) {
                trackEvent("|JobDetailFG updateFavorites_Delete");
                // remove favorite, if user is logged in and this is a system favorite
                if (resource.isSystemFavorite() && bLoggedIn) {
                    Logger.getInstance().debug("JDFG",
                            "handleFavorites --- is logged in and this is a system resource, resource:" + resource.toString());
                    DetailRequestListener requestListener = this.listener;
                    if (requestListener != null) {
                        // A logged-in removal of a system favorite is sent as a job activity
                        // request built with code 41. Every other removal uses
                        // updateSessionHeaders with code 43.
                        requestListener.processResultHeaderAction(ApiRequests.buildJobActivityRequest(requireContext(), 41, resource.getResourceId()));
                    }
                }
                else {
                    Logger.getInstance().debug("JDFG",
                            "handleFavorites --- bLoggedIn:" +
                                    bLoggedIn + ", and resource is not a system favorite, resource:" + resource.toString());
                    DetailRequestListener requestListener = this.listener;
                    if (requestListener != null) {
                        requestListener.updateSessionHeaders(43, resource.getResourceId(), false);
                    }
                }
                // Both flags are cleared even when the listener is null, so the icon always shows
                // the off state after a removal. Example: logged out, item added earlier (favorite
                // true, system false), so the else branch sends code 43 and then both flags become
                // false.
                resource.setFavorite(false);
                resource.setSystemFavorite(false);
            }
            else {
                // add favorites
                Logger.getInstance().debug("JDFG",
                        "handleFavorites --- make a favorite, resource:" + resource.toString());
                DetailRequestListener requestListener = this.listener;
                if (requestListener != null) {
                    requestListener.updateSessionHeaders(36, resource.getResourceId(), false);
                }
                trackEvent("|JobDetailFG updateFavorites_Add");
                resource.setFavorite(true);
                // A new favorite is a system favorite only when logged in. Removing it later while
                // still logged in takes the code 41 path, while removing it after logging out
                // takes the code 43 path.
                resource.setSystemFavorite(bLoggedIn);
            }
            // Only an ImageView is redrawn; the favorite button built in buildActionRow is one.
            if (iv instanceof ImageView) {
                updateFavoriteIcon((ImageView) iv, resource);
            }
        }
    }

    /**
     * Picks the on drawable when either flag is set and the off drawable otherwise, tints it with
     * the theme color and sets it as the view background. Does nothing if either argument is null.
     */
    private void updateFavoriteIcon(ImageView favicon, ExpandableResearchItem resource) {
        boolean bFavorite = false;
        if (resource != null && favicon != null) {
            Logger.getInstance().info ("JDFG",
                    "getView - isSystemFavorite:" + resource.isSystemFavorite() +
                            ", isFavorites:" + resource.isFavorite() );
            if ( resource.isSystemFavorite() || resource.isFavorite()) {
                bFavorite = true;
            }
            int iTheme = ViewUtils.getThemeColor(requireContext());
            Drawable favorite = null;
            if ( bFavorite ) {
                favorite = ViewUtils.getTintedDrawable(requireContext(), DrawableIds.favorite_on, iTheme, 1, 0, true);
            }
            else {
                favorite = ViewUtils.getTintedDrawable(requireContext(), DrawableIds.favorite_off, iTheme, 1, 0, true);
            }
            ViewUtils.setBackground(favicon, favorite);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting Context does not implement AuthHost.
        this.listener = (AuthHost) context;
    }

    /**
     * Routes a tap by view id. The share, apply, favorite and research branches need an
     * ExpandableResearchItem in the view tag, and a missing or wrongly typed tag ends the tap with
     * no request.
     */
    @Override
    public void onClick(View view) {
        if(view == null) {
            return;
        }
        // Any of the three back ids closes this screen by reporting the fragment name with -1 to
        // the host.
        if (view.getId() == ResourceIds.backIcon || view.getId() == ResourceIds.backButton || view.getId() == ResourceIds.backArea) {
            trackEvent("|backFromEmployerResearchJobDetailFG");
            DoneCallback doneListener = listener;
            if(doneListener !=  null) {
                doneListener.onFragmentDone("EmployerResearchJobDetailFG", -1);
            }

        }
        else if (view.getId() == ResourceIds.imgShare) {
            Logger.getInstance().info ("JDFG",
                    "onClick --- imgShare" + (view.getTag()!=null?view.getTag().toString(): ""));
            if (view.getTag() == null) {
                return;
            }
            if  (view.getTag() instanceof ExpandableResearchItem) {
                trackEvent("|shareJobDetail");
                DetailRequestListener requestListener = listener;
                if(requestListener != null) {
                    // Share is sent as option code 35 together with the tagged item.
                    requestListener.onJobDetailOptionsSelected(35,  (ExpandableResearchItem)view.getTag() );
                }
            }
        }
        else if (view.getId() == ResourceIds.tvHowToApply) {
            Logger.getInstance().info ("JDFG",
                    "onClick --- tvHowToApply:" + (view.getTag()!=null?view.getTag().toString(): ""));
            if (view.getTag() == null) {
                return;
            }
            if  (view.getTag() instanceof ExpandableResearchItem) {
                trackEvent("|howToApplyJobDetail");
                if(this.listener != null) {
                    ExpandableResearchItem item = (ExpandableResearchItem) view.getTag();
                    // The item counts as markable only with a non-blank apply URL and a non-empty
                    // id, and only when it is not already applied.
                    if(   (item != null) && (item.getApplyUrl() != null)
                            && (!"".equals(item.getApplyUrl().trim()))
                            && (item.getId() != null) && (!"".equals(item.getId()))
                            && (!item.isApplied()) ) {
                        Logger.getInstance().info ("JDFG",
                                "onClick --- isJobDetail valid");
                        // The mark action is sent only when no job is marked yet or the marked job
                        // has a different id. Tapping apply on the item already marked sends just
                        // the apply action.
                        if(AppState.getInstance().getJobDetail() == null
                                || !AppState.getInstance().getJobDetail().getId().equals(item.getId())) {
                            Logger.getInstance().info ("JDFG",
                                    "onClick --- isJobDetail not last marked --- MARK_TO_APPLY");
                            this.listener.onJobDetailOptionsSelected(38, item);

                        }
                    }
                    Logger.getInstance().info ("JDFG",
                            "onClick --- JOB_DETAIL_APPLY");
                    // Sent whether or not the checks above passed. Example: an applied item, or
                    // one with a blank apply URL, skips code 38 but still sends 37. A new valid
                    // item with no job marked sends 38 and then 37.
                    this.listener.onJobDetailOptionsSelected(37, item);
                }
            }
        }
        else if (view.getId() == ResourceIds.ivFavorites) {
            if(view.getTag() == null) {
                return;
            }
            // handleFavorites does the toggle and the redraw. A null tag is stopped here first.
            handleFavorites(view);
        }
        else if (view.getId() == ResourceIds.ivResearch) {
            if(view.getTag() == null) {
                return;
            }
            if  (view.getTag() instanceof ExpandableResearchItem) {
                trackEvent("|researchJobDetail");
                DetailRequestListener requestListener = listener;
                if(requestListener != null) {
                    // Research is option code 20. The button only has this listener when research
                    // is enabled (see buildActionRow).
                    requestListener.onJobDetailOptionsSelected(20,  (ExpandableResearchItem)view.getTag() );
                }
            }
        }
        else {
            // Fallback for every other id. It acts only when the tag is a String and the content
            // description is not blank. The description and the tag become, in that order, the two
            // arguments of showDetailInfo.
            if(view.getTag() == null) {
                return;
            }
            if((!(view.getTag() instanceof String))) {
                return;
            }
            if(view.getContentDescription() == null) {
                return;
            }
            if(view.getContentDescription().toString().trim().length() == 0) {
                return;
            }
            trackEvent("|EmployerResearchJobDetailFG show DetailIconInfo");
            DetailInfoListener dcListener = listener;
            if(dcListener != null) {
                dcListener.showDetailInfo(view.getContentDescription().toString(), (String)view.getTag() );
            }
        }
    }

    /**
     * Builds the screen from the top down: the header, then the scrolling body, then the bottom
     * action row. It then stores the item in the session. A null item still yields a screen: the
     * text views fall back to empty and addDetailViews is skipped.
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean bShowResearchInformation = false, bTab = false;
        ExpandableResearchItem currentItem = null;
        if (getArguments() != null) {
            if (getArguments().getBoolean("show_research", false)) {
                bShowResearchInformation = true;
            }
            // A missing tab flag reads as false, and the expand arrow is then hidden.
            if (getArguments().getBoolean("tab_job_details")) {
                bTab = true;
            }


            // Only an ExpandableResearchItem is accepted. Any other serializable under this key
            // leaves currentItem null.
            if (getArguments().getSerializable("immediate_details") != null) {
                if (getArguments().getSerializable("immediate_details") instanceof ExpandableResearchItem) {
                    currentItem = (ExpandableResearchItem) getArguments().getSerializable("immediate_details");
                }
            }
        }

        Logger.getInstance().info("JDFG", "onCreateView --- detail.isfavorite:" + (currentItem != null? currentItem.isFavorite(): ""));
        TextView title = ViewFactory.createTitle(requireContext(),
                0, ViewUtils.getThemeColor(requireContext()), StringResources.getString(requireContext(), ResourceIds2.title),
                ViewUtils.getColor(requireContext(), ColorIds.background_color));
        title.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout titleLayout = ViewFactory.createHeader(requireContext(), ResourceIds.title,
                ViewUtils.getColor(requireContext(), ColorIds.background_color),
                ViewFactory.getViewHeight(requireContext(), ResourceIds.requirementBackground), ViewGroup.LayoutParams.MATCH_PARENT);
        // The back button gets this fragment as its listener, so its taps reach the back branch of
        // onClick.
        titleLayout.addView(ViewFactory.createBackButton(requireContext(), StringResources.getString(requireContext(), ResourceIds2.back), this));
        titleLayout.addView(title);
        int[] clrBg = { ViewUtils.getColor(requireContext(), ColorIds.background_color), ViewUtils.getColor(requireContext(), ColorIds.background_color), ViewUtils.getColor(requireContext(), ColorIds.background_color) };
        ViewUtils.setBackground(titleLayout, ViewUtils.createBorderDrawable(-1, -1, clrBg, new int[]{1, ViewUtils.getColor(requireContext(), ColorIds.text_color), titleLayout.getWidth(), titleLayout.getHeight()}, true));
        RelativeLayout.LayoutParams layoutParamsView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsView.addRule(RelativeLayout.ALIGN_TOP, ResourceIds.title);
        ImageView iv = new ImageView(requireContext());
        iv.setContentDescription(StringResources.getString(requireContext(), ResourceIds2.expand));
        iv.setId(ResourceIds.ivView);
        iv.setLayoutParams(layoutParamsView);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        // INVISIBLE rather than GONE, so the arrow keeps its space in the layout.
        if (!bTab){
            iv.setVisibility(View.INVISIBLE);
        }
        ViewUtils.setBackground(iv, ViewUtils.getTintedDrawable(requireContext(), DrawableIds.arrow, 0, 1, 0, false));
        RelativeLayout.LayoutParams layoutParamsTop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTop.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParamsTop.addRule(RelativeLayout.BELOW, ResourceIds.title);
        layoutParamsTop.topMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
        TextView tvTop = new TextView(requireContext());
        tvTop.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTop.setId(ResourceIds.tvTop);
        tvTop.setLayoutParams(layoutParamsTop);
        tvTop.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0, ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0);
        tvTop.setText(currentItem != null ? currentItem.getTitle(): "");
        tvTop.setTextColor(ViewUtils.getColor(requireContext(), ColorIds.text_color));
        tvTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        RelativeLayout.LayoutParams layoutParamsMiddle1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The body texts form a chain of BELOW rules by id: tvMiddle1 under tvTop, tvMiddle2 under
        // tvMiddle1, details under tvMiddle2, tvDesc under details. Each setId is needed for the
        // next rule to resolve, so changing an id breaks the stacking.
        layoutParamsMiddle1.addRule(RelativeLayout.BELOW, ResourceIds.tvTop);
        layoutParamsMiddle1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView tvMiddle1 = new TextView(requireContext());
        tvMiddle1.setGravity(Gravity.CENTER_HORIZONTAL);
        tvMiddle1.setId(ResourceIds.tvMiddle1);
        tvMiddle1.setLayoutParams(layoutParamsMiddle1);
        tvMiddle1.setText(currentItem != null ? currentItem.getEmployer() : "");
        tvMiddle1.setTextColor(ViewUtils.getColor(requireContext(), ColorIds.text_color));
        tvMiddle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        tvMiddle1.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0, ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0);



        // The second centered line shows the text that ResultsViewBuilder.buildShareText makes
        // from the item, which may be null here.
        String strSalaryInformation = ResultsViewBuilder.buildShareText(requireContext(), currentItem);
        Logger.getInstance().info("JDFG", "getResultView --- strSalaryInformation:" + strSalaryInformation);

        RelativeLayout.LayoutParams layoutParamsMiddle2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsMiddle2.addRule(RelativeLayout.BELOW, ResourceIds.tvMiddle1);
        layoutParamsMiddle2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParamsMiddle2.topMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
        TextView tvMiddle2 = new TextView(requireContext());
        tvMiddle2.setGravity(Gravity.CENTER_HORIZONTAL);
        tvMiddle2.setId(ResourceIds.tvMiddle2);
        tvMiddle2.setLayoutParams(layoutParamsMiddle2);
        tvMiddle2.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0, ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0);
        tvMiddle2.setText(strSalaryInformation);
        tvMiddle2.setTextColor(ViewUtils.getColor(requireContext(), ColorIds.text_color));
        tvMiddle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        RelativeLayout.LayoutParams layoutParamsRequirements = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsRequirements.addRule(RelativeLayout.BELOW, ResourceIds.tvMiddle2);
        RelativeLayout requirements = new RelativeLayout(requireContext());
        requirements.setId(ResourceIds.details);
        requirements.setLayoutParams(layoutParamsRequirements);
        // One builder, colored with the theme, serves both the detail views and the action row.
        ResultsViewBuilder resultsViewBuilder = new ResultsViewBuilder(ViewUtils.getThemeColor(requireContext()));
        if (currentItem != null) {
            // Skipped for a null item, so the details container stays empty and tvDesc sits
            // directly under tvMiddle2.
            addDetailViews(resultsViewBuilder, requirements, currentItem);
        }
        String strDescription = ResultsViewBuilder.buildDescription(requireContext(), currentItem);
        RelativeLayout.LayoutParams layoutParamsDesc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsDesc.addRule(RelativeLayout.BELOW, ResourceIds.details);
        layoutParamsDesc.leftMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        layoutParamsDesc.rightMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        layoutParamsDesc.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        int padding = 0;
        TextView tvDesc = new TextView(requireContext());
        tvDesc.setId(ResourceIds.tvDesc);
        tvDesc.setLayoutParams(layoutParamsDesc);
        // A blank description skips HTML parsing and shows empty text.
        tvDesc.setText(!"".equals(strDescription.trim()) ? Html.fromHtml(strDescription) : "");
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        padding = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        // light grey background (0xFFEDEDED)
        RelativeLayout contentLayout = ViewFactory.createRootLayout(requireContext(), -1184275, this);
        contentLayout.setPadding(0, padding, 0, 0);
        contentLayout.addView(iv);
        contentLayout.addView(tvTop);
        contentLayout.addView(tvMiddle1);
        contentLayout.addView(tvMiddle2);
        contentLayout.addView(requirements);
        contentLayout.addView(tvDesc);
        contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The scroller is stretched between the view with id title and the action row with id
        // actions, so only the body scrolls while the header and buttons stay fixed.
        RelativeLayout.LayoutParams layoutParamsBody = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsBody.addRule(RelativeLayout.BELOW, ResourceIds.title);
        layoutParamsBody.addRule(RelativeLayout.ABOVE, ResourceIds.actions);
        ScrollView scroller = new ScrollView(requireContext());
        scroller.setLayoutParams(layoutParamsBody);
        scroller.addView(contentLayout);
        // Children are added as header, actions, scroller; the scroller's ABOVE and BELOW rules
        // refer to the two views added before it.
        ViewGroup root = ViewFactory.createRootLayout(requireContext(), -1184275, this, "EmployerResearchJobDetailFG");
        root.addView(titleLayout);
        // Research is offered only when the arguments ask for it, the item has employer research,
        // and the item is not expired. Example: show_research true with an expired item gives a
        // disabled, grey research icon.
        RelativeLayout actions = buildActionRow(resultsViewBuilder, currentItem,
                ViewUtils.getThemeColor(requireContext()),
                bShowResearchInformation,
                (currentItem != null && currentItem.hasEmployerResearch() && !currentItem.isExpired()));
        root.addView(actions);
        root.addView(scroller);
        // make this item the current item
        AppState.getSession().setCurrentItem(currentItem);
        // The session now holds this item, or null if the arguments had none, for other code that
        // reads the current item.
        return root;
    }


    // returns assets for the toolbar
    private RelativeLayout buildActionRow(ResultsViewBuilder resultsViewBuilder,
                                          ExpandableResearchItem item,
                                          int iTheme,
                                          boolean bShowResearchInformation,
                                          boolean bResearchable) {
        // action icon row
        // share
        View imgShare = resultsViewBuilder.createLeftButton(requireContext(),
                ResourceIds.imgShare, ResourceIds.tvHowToApply, item);
        // Share is tinted with the theme color; createLeftButton receives the apply button's id
        // and the item along with its own id.
        ViewUtils.setBackground(imgShare,
                ViewUtils.getTintedDrawable(requireContext(), DrawableIds.share,iTheme,
                        1,
                        0, true));
        // Enabled buttons all share this fragment as listener, and onClick tells them apart by id.
        imgShare.setOnClickListener(EmployerResearchJobDetailFragment.this);

        // apply
        View tvHowToApply = resultsViewBuilder.createActionButton (requireContext(),
                ResourceIds.tvHowToApply, iTheme, StringResources.getString(requireContext(), ResourceIds2.howToApply), item);
        // Apply shows the localized how-to-apply label. Its taps go to the apply branch of
        // onClick, which may send a mark action before the apply action.
        tvHowToApply.setOnClickListener(EmployerResearchJobDetailFragment.this);


        // like
        ImageView imgFavorite = resultsViewBuilder.createRightButton(requireContext(),
                ResourceIds.ivFavorites, ResourceIds.tvHowToApply,item);
        // The starting icon follows the item's flags by the same rule handleFavorites redraws
        // with.
        updateFavoriteIcon(imgFavorite, item);
        imgFavorite.setOnClickListener(EmployerResearchJobDetailFragment.this);

        // research
        View imgResearch  = resultsViewBuilder.createLeftButtonWithDescription(requireContext(), ResourceIds.ivResearch, ResourceIds.imgShare,
                item != null && item.getShareText() != null? item.getShareText(): "",
                item);
        // When research is not available the button is disabled, gets no listener and is tinted
        // with the disabled color, so the research branch of onClick never runs for it.
        if (bShowResearchInformation && bResearchable) {
            imgResearch.setOnClickListener(EmployerResearchJobDetailFragment.this);
            ViewUtils.setBackground(imgResearch,
                    ViewUtils.getTintedDrawable(requireContext(), DrawableIds.research, iTheme,
                            1,
                            0, true));
        }
        else {
            // Disabled research still shows the item's share text, or an empty string, as its
            // description.
            imgResearch.setEnabled(false);
            ViewUtils.setBackground(imgResearch,
                    ViewUtils.getTintedDrawable(requireContext(), DrawableIds.research,
                            ViewUtils.getColor(requireContext(), ColorIds.disabled_color),
                            1,
                            0, true));
        }

        // The action row has id actions and is pinned to the parent bottom; the scroller's ABOVE
        // rule in onCreateView refers to that id.
        RelativeLayout actions = new RelativeLayout(requireContext());
        actions.setBackgroundColor(ViewUtils.getColor(requireContext(), ColorIds.background_color));
        actions.setId (ResourceIds.actions);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actions.setLayoutParams (lp);
        // Apply is added first; the share and favorite buttons were created with its id, and
        // research with the share button's id.
        actions.addView(tvHowToApply);
        actions.addView(imgShare);
        actions.addView(imgFavorite);
        actions.addView(imgResearch);
        return actions;
    }

    /**
     * Fills the details container with a requirements view and a properties view, built from the
     * item's requirement and property flag arrays. It tags the container with the item id and
     * passes this fragment to both builders. Does nothing when the container or the item is null.
     * The RTL direction and the debug setting go through to the builders unchanged.
     */
    private void addDetailViews(ResultsViewBuilder resultsViewBuilder,
                                RelativeLayout requirements,
                                ExpandableResearchItem item) {
        boolean bDebug = Logger.getInstance().isDebugEnabled();
        boolean bRtl = LanguageHelper.isRtl();
        Logger.getInstance().info("JDFG", "getResultView --- getShowDetails");
        if (requirements != null && item != null) {
            requirements.setTag(item.getId());
            boolean[] required = item.getRequirementFlags();
            boolean[] properties = item.getPropertyFlags();
            // Logs both flag arrays through the builder before the views are made, using the debug
            // setting read above.
            resultsViewBuilder.logStatus(bDebug,  properties, required);
            RelativeLayout reqsAndprops = resultsViewBuilder.createRequirementsView(
                    requireContext(),
                    required, item, bRtl, bDebug, this);
            RelativeLayout props = resultsViewBuilder.createPropertiesView(requireContext(),
                    properties, item, bRtl, bDebug, this);
            // Both views go into the same RelativeLayout; how they are placed against each other
            // is left to the builder's layout params.
            requirements.addView(reqsAndprops);
            requirements.addView(props);
        }
    }
}
