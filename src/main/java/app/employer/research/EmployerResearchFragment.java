/*
 * Shows an employer profile screen, built in code from an InfoResponse passed in the fragment
 * arguments, with a scrolling details area, a job list pinned to the bottom and a job-count header
 * between them. onCreateView assembles the views through the build helpers, and the Twitter,
 * Facebook and Glassdoor rows keep their target URL in the view tag. Taps come back to onClick,
 * which routes them by view id either to the host activity stored in onAttach or to a single
 * PromptDialog held in promptDialog. List taps go through onItemClick to selectItem, which expands
 * one row and asks the host for missing detail.
 */
package app.employer.research;

import app.adapter.ResultListAdapter;
import app.login.BaseFragment;
import listener.ActionListener;
import host.AuthHost;
import app.listener.DetailRequestListener;
import callback.DoneCallback;
import core.AppConfig;
import core.DeviceUtils;
import core.Logger;
import core.StringResources;
import app.dialog.PromptDialog;
import app.event.SwipeEvent;
import app.jobapply.ui.ViewFactory;
import swipe.SwipeCallback;
import app.model.ExpandableResearchItem;
import app.model.JobHeader;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.response.InfoResponse;
import text.HtmlFormatter;
import app.util.ViewUtils;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.net.URLEncoder;
import java.util.ArrayList;

public class EmployerResearchFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Host activity as cast in onAttach. The handlers also use it as ActionListener, DoneCallback
	 * and DetailRequestListener, so AuthHost is assignable to all three. It is null until onAttach
	 * runs, and each handler checks for null before calling it.
	 */
	protected AuthHost callback = null;
	/**
	 * The prompt this fragment currently owns, or null. showPrompt clears the previous one through
	 * dismissPrompt before storing a new one, so at most one is held at a time.
	 */
	private PromptDialog promptDialog = null;

	/**
	 * Dismisses the held prompt only if it is still showing, then drops the reference in either
	 * case. With no prompt held it does nothing.
	 */
	private void dismissPrompt() {
		if (this.promptDialog != null) {
			if (this.promptDialog.isShowing()) {
				this.promptDialog.dismiss();
			}
			this.promptDialog = null;
		}
	}

	// Length of the name with spaces turned into dashes; used in the "KE0,<n>" part of the Glassdoor URL.
	private int dashedLength(String string) {
		// Null or blank names give 0. Each space becomes exactly one dash, so for other input the
		// result equals the string's length: the caller's trimmed 'Acme Corp' becomes 'Acme-Corp'
		// and yields 9.
		if (string == null || "".equals(string.trim())) {
			return 0;
		}
		return string.replace(" ", "-").length();
	}

	// Builds the Twitter search row; its tag holds the search URL.
	private RelativeLayout buildTwitterRow(int textColor, InfoResponse employerInfo) {
		// The icon gets a 15 dp margin in this row, against 10 dp in the Facebook and Glassdoor
		// rows. halfU5 is the label's vertical padding.
		int halfU10 = ViewUtils.dpToPx(15, AppConfig.getInstance().getDensity());
		int halfU5 = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
		ImageView twitterIcon = new ImageView(this.getActivity());
		twitterIcon.setId(ResourceIds.twitterIcon);
		twitterIcon.setContentDescription(StringResources.getString(this.getActivity(), ResourceIds2.twitterSearch));
		twitterIcon.setScaleType(ImageView.ScaleType.CENTER);
		// The icon is fixed at 30 x 30 dp, converted to pixels with the activity's display
		// metrics, whereas the other two rows let their icon wrap its drawable.
		int iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, this.getActivity().getResources().getDisplayMetrics());
		int iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, this.getActivity().getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams twitterIconParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
		twitterIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		twitterIconParams.topMargin = halfU10;
		twitterIconParams.bottomMargin = halfU10;
		twitterIconParams.leftMargin = halfU10;
		twitterIconParams.rightMargin = halfU10;
		twitterIcon.setLayoutParams(twitterIconParams);
		ViewUtils.setBackground(twitterIcon, ViewUtils.getTintedDrawable(this.getActivity(), DrawableIds.twitterLogo, 0, 1, 0, false));
		TextView twitterLabel = new TextView(this.getActivity());
		twitterLabel.setId(ResourceIds.twitterLabel);
		twitterLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams twitterLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		twitterLabelParams.addRule(RelativeLayout.RIGHT_OF, ResourceIds.twitterIcon);
		twitterLabelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		twitterLabelParams.leftMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
		twitterLabelParams.bottomMargin = ViewUtils.dpToPx(1, AppConfig.getInstance().getDensity());
		twitterLabel.setLayoutParams(twitterLabelParams);
		twitterLabel.setPadding(0, halfU5, 0, halfU5);
		twitterLabel.setText(StringResources.getString(this.getActivity(), ResourceIds2.twitterSearch));
		twitterLabel.setTextColor(ViewUtils.getColor(this.getActivity(), ColorIds.foreground));
		twitterLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		RelativeLayout twitterSection = new RelativeLayout(this.getActivity());
		twitterSection.setBackgroundColor(ViewUtils.getColor(this.getActivity(), ColorIds.background));
		// onClick recognises this row by this id, and the Facebook row is placed BELOW it, so both
		// depend on the id.
		twitterSection.setId(ResourceIds.twitterRow);
		RelativeLayout.LayoutParams twitterSectionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 1 dp bottom gap lets the foreground-coloured container behind the rows show through
		// as a separator line under this row.
		twitterSectionParams.bottomMargin = ViewUtils.dpToPx(1, AppConfig.getInstance().getDensity());
		twitterSection.setLayoutParams(twitterSectionParams);
		// Every tap reaches onClick, but the prompt only opens when the tag below was set to a
		// String. With no usable name the tag stays null and the tap is ignored.
		twitterSection.setOnClickListener(this);
		if (!(employerInfo == null || employerInfo.getInfo() == null || employerInfo.getInfo().getName() == null)) {
			if (!"".equals(employerInfo.getInfo().getName().trim())) {
				String queryTail = "";
				// The optional keyword suffix is joined to the name before encoding, so it goes
				// through encodeForUrl together with the name.
				if (employerInfo.getInfo().getSearchKeyword() != null && !"".equals(employerInfo.getInfo().getSearchKeyword().trim())) {
					queryTail = "+" + employerInfo.getInfo().getSearchKeyword().trim() + "+&src=typd";
				}
				String twitterQuery = employerInfo.getInfo().getName() + queryTail;
				// Example with name 'Acme Corp' and no keyword: URLEncoder turns the space into
				// '+', so the query part of the tag ends in q=Acme+Corp.
				twitterSection.setTag("https://twitter.com/search?l=en&q=" + encodeForUrl(twitterQuery, 0));
			}
		}
		// The label's RIGHT_OF rule refers to the icon's id, which RelativeLayout resolves among
		// its own children, so both views must be added to this same row.
		twitterSection.addView(twitterIcon);
		twitterSection.addView(twitterLabel);
		return twitterSection;
	}

	/**
	 * Each adapter gets its own callback. A swipe is only logged and changes nothing else.
	 */
	private SwipeCallback createSwipeListener() {
		return new SwipeCallback() {
			@Override
			public void onSwipe(SwipeEvent swipeEvent) {
				Logger.getInstance().info("SRLFG", "onSwipeGestureDetected --- START");
			}
		};
	}

	// Builds the scrolling employer details: name, contact lines, descriptions and the social search rows.
	private RelativeLayout buildContentLayout(int textColor, DisplayMetrics metrics, InfoResponse employerInfo) {
		// The name is limited to about 14 ems wide and 3 lines at 28 sp. When info or name is
		// missing it gets empty text but stays visible, so it still anchors the URL line placed
		// below it.
		TextView nameTextView = new TextView(this.getActivity());
		nameTextView.setEms(14);
		nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		nameTextView.setId(ResourceIds.employerName);
		RelativeLayout.LayoutParams nameTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		nameTextViewParams.topMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
		nameTextViewParams.bottomMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
		nameTextView.setLayoutParams(nameTextViewParams);
		nameTextView.setMaxLines(3);
		if (employerInfo == null || employerInfo.getInfo() == null) {
			nameTextView.setText("");
		} else if (employerInfo.getInfo().getName() != null) {
			nameTextView.setText(employerInfo.getInfo().getName());
		} else {
			nameTextView.setText("");
		}
		nameTextView.setTextColor(textColor);
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0f);
		TextView urlTextView = new TextView(this.getActivity());
		urlTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		urlTextView.setId(ResourceIds.employerUrl);
		RelativeLayout.LayoutParams urlTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The details form a vertical chain through BELOW rules: name, URL, phone, address,
		// rating, about, background, the Find Us header, then the row container.
		urlTextViewParams.addRule(RelativeLayout.BELOW, ResourceIds.employerName);
		urlTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// A missing or blank website hides the line. Its margins are set only in the visible
		// branch, so a hidden line adds no spacing.
		if (employerInfo == null || employerInfo.getInfo() == null || employerInfo.getInfo().getWebsite() == null || "".equals(employerInfo.getInfo().getWebsite().trim())) {
			urlTextView.setText("");
			urlTextView.setVisibility(View.GONE);
		} else {
			// The underline marks the line as tappable. onClick later reads getText().toString(),
			// which returns the plain website text without the tag.
			urlTextView.setText(Html.fromHtml("<u>" + employerInfo.getInfo().getWebsite() + "</u>"));
			urlTextView.setOnClickListener(this);
			urlTextViewParams.topMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
			urlTextViewParams.bottomMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
		}
		urlTextView.setLayoutParams(urlTextViewParams);
		urlTextView.setTextColor(ViewUtils.getColor(this.getActivity(), ColorIds.foreground));
		urlTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		TextView phoneTextView = new TextView(this.getActivity());
		phoneTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		phoneTextView.setId(ResourceIds.employerPhone);
		RelativeLayout.LayoutParams phoneTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		phoneTextViewParams.addRule(RelativeLayout.BELOW, ResourceIds.employerUrl);
		phoneTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		if (employerInfo == null || employerInfo.getInfo() == null || employerInfo.getInfo().getPhone() == null || "".equals(employerInfo.getInfo().getPhone().trim())) {
			phoneTextView.setText("");
			phoneTextView.setVisibility(View.GONE);
		} else {
			phoneTextView.setText(Html.fromHtml("<u>" + employerInfo.getInfo().getPhone() + "</u>"));
			// The click handler is attached only when the activity exists, the device reports
			// telephony and CALL_PHONE is granted. Otherwise the number still shows underlined,
			// but a tap does nothing.
			if (!(this.getActivity() == null || !DeviceUtils.hasTelephony(this.getActivity()) || ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED)) {
				phoneTextView.setOnClickListener(this);
			}
			phoneTextViewParams.topMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
			phoneTextViewParams.bottomMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
		}
		phoneTextView.setLayoutParams(phoneTextViewParams);
		phoneTextView.setTextColor(ViewUtils.getColor(this.getActivity(), ColorIds.foreground));
		phoneTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		TextView addressTextView = new TextView(this.getActivity());
		addressTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		addressTextView.setId(ResourceIds.employerAddress);
		RelativeLayout.LayoutParams addressTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addressTextViewParams.addRule(RelativeLayout.BELOW, ResourceIds.employerPhone);
		addressTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// Unlike the other contact lines, the address is never hidden once info exists, even if
		// every part is empty. In that case onClick finds blank text and returns.
		if (employerInfo == null || employerInfo.getInfo() == null) {
			addressTextView.setText("");
		} else {
			String addressFormattedString = new StringBuilder()
				.append(employerInfo.getInfo().getAddressLine1() != null && !"".equals(employerInfo.getInfo().getAddressLine1().trim()) ? employerInfo.getInfo().getAddressLine1() + "<br>" : "")
				.append(employerInfo.getInfo().getAddressLine2() != null && !"".equals(employerInfo.getInfo().getAddressLine2().trim()) ? employerInfo.getInfo().getAddressLine2() + "<br>" : "")
				.append(employerInfo.getInfo().getAddressLine3() != null && !"".equals(employerInfo.getInfo().getAddressLine3().trim()) ? employerInfo.getInfo().getAddressLine3() + "<br>" : "")
				.append(employerInfo.getInfo().getLocality() != null ? employerInfo.getInfo().getLocality().trim() : "").toString();
			addressTextView.setText(Html.fromHtml("<u>" + addressFormattedString + "</u>"));
			addressTextView.setOnClickListener(this);
			addressTextViewParams.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
			addressTextViewParams.bottomMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
		}
		addressTextView.setLayoutParams(addressTextViewParams);
		addressTextView.setTextColor(ViewUtils.getColor(this.getActivity(), ColorIds.foreground));
		addressTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		// The rating size is half the shorter screen side in pixels, so a 1080 x 1920 screen gives
		// 540 whichever way the device is held.
		int ratingSize = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels / 2 : metrics.widthPixels / 2;
		RelativeLayout ratingLayout = ViewFactory.createRatingLayout(this.getActivity(), ResourceIds.ratingContainer, ResourceIds.employerAddress, ViewUtils.getColor(this.getActivity(), ColorIds.foreground), 3, ratingSize, new int[]{25, 0, 25, 0}, false);
		TextView aboutText = new TextView(this.getActivity());
		aboutText.setId(ResourceIds.aboutText);
		RelativeLayout.LayoutParams aboutTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The rating layout receives ResourceIds.ratingContainer as its id argument, and this rule
		// places the about text beneath that id.
		aboutTextParams.addRule(RelativeLayout.BELOW, ResourceIds.ratingContainer);
		aboutTextParams.topMargin = ViewUtils.dpToPx(15, AppConfig.getInstance().getDensity());
		aboutTextParams.bottomMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
		aboutTextParams.leftMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
		if (employerInfo == null || employerInfo.getInfo() == null || employerInfo.getInfo().getAbout() == null || "".equals(employerInfo.getInfo().getAbout().trim())) {
			aboutText.setText("");
			aboutText.setVisibility(View.GONE);
		} else {
			// About is plain text: the localized title, a newline, then the raw description.
			aboutText.setText(StringResources.getString(this.getActivity(), ResourceIds2.aboutTitle) + "\n" + employerInfo.getInfo().getAbout());
		}
		aboutText.setLayoutParams(aboutTextParams);
		aboutText.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0, 0, 0);
		aboutText.setTextColor(ViewUtils.getColor(this.getActivity(), ColorIds.foreground));
		aboutText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		TextView backgroundTextView = new TextView(this.getActivity());
		backgroundTextView.setId(ResourceIds.backgroundText);
		RelativeLayout.LayoutParams backgroundTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		backgroundTextViewParams.addRule(RelativeLayout.BELOW, ResourceIds.aboutText);
		backgroundTextViewParams.bottomMargin = ViewUtils.dpToPx(15, AppConfig.getInstance().getDensity());
		backgroundTextViewParams.leftMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
		backgroundTextView.setLayoutParams(backgroundTextViewParams);
		backgroundTextView.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0, 0, 0);
		if (!(
			employerInfo == null ||
			employerInfo.getInfo() == null ||
			employerInfo.getInfo().getBackgroundInfo() == null ||
			"".equals(employerInfo.getInfo().getBackgroundInfo().trim())
		)) {
			// Unlike about, the title and background text go through HtmlFormatter and then
			// Html.fromHtml, so this text is rendered as HTML.
			backgroundTextView.setText(Html.fromHtml(HtmlFormatter.format(StringResources.getString(this.getActivity(), ResourceIds2.backgroundTitle) + "\n" + employerInfo.getInfo().getBackgroundInfo(), false, false)));
		} else {
			backgroundTextView.setText("");
			backgroundTextView.setVisibility(View.GONE);
		}
		backgroundTextView.setTextColor(ViewUtils.getColor(this.getActivity(), ColorIds.foreground));
		backgroundTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		TextView findUsHeader = new TextView(this.getActivity());
		findUsHeader.setBackgroundColor(ViewUtils.getColor(this.getActivity(), ColorIds.sectionHeader));
		findUsHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		findUsHeader.setId(ResourceIds.findUsHeader);
		RelativeLayout.LayoutParams findUsHeaderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		findUsHeaderParams.addRule(RelativeLayout.BELOW, ResourceIds.backgroundText);
		findUsHeader.setLayoutParams(findUsHeaderParams);
		findUsHeader.setText(StringResources.getString(this.getActivity(), ResourceIds2.findUsTitle));
		findUsHeader.setTextColor(ViewUtils.getColor(this.getActivity(), ColorIds.foreground));
		findUsHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
		RelativeLayout findUsLayout = new RelativeLayout(this.getActivity());
		// The container uses the foreground colour, and each row uses the background colour with a
		// 1 dp bottom margin, so the gaps form the lines between rows.
		findUsLayout.setBackgroundColor(ViewUtils.getColor(this.getActivity(), ColorIds.foreground));
		findUsLayout.setId(ResourceIds.findUsContainer);
		RelativeLayout.LayoutParams findUsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		findUsLayoutParams.addRule(RelativeLayout.BELOW, ResourceIds.findUsHeader);
		findUsLayout.setLayoutParams(findUsLayoutParams);
		// Rows are added in display order, but their placement comes from their rules. Facebook is
		// BELOW twitterRow and Glassdoor is BELOW facebookRow, while Twitter has no vertical rule
		// and sits at the top.
		findUsLayout.addView(buildTwitterRow(textColor, employerInfo));
		findUsLayout.addView(buildFacebookRow(textColor, employerInfo));
		findUsLayout.addView(buildGlassdoorRow(textColor, employerInfo));
		RelativeLayout relativeLayout = new RelativeLayout(this.getActivity());
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		relativeLayout.addView(nameTextView);
		relativeLayout.addView(urlTextView);
		relativeLayout.addView(phoneTextView);
		relativeLayout.addView(addressTextView);
		relativeLayout.addView(ratingLayout);
		relativeLayout.addView(aboutText);
		relativeLayout.addView(backgroundTextView);
		relativeLayout.addView(findUsHeader);
		relativeLayout.addView(findUsLayout);
		return relativeLayout;
	}

	/**
	 * Builds the job list pinned to the bottom of the root. With no jobs it wraps its content and
	 * shows a single JobHeader(99) entry. Otherwise its height is a third of the shorter screen
	 * side, which is 360 px on a 1080 x 1920 screen. The adapter is set only while the fragment
	 * has an activity, and selectItem does nothing on a list without a ResultListAdapter.
	 */
	private ListView buildReviewList(DisplayMetrics metrics, InfoResponse employerInfo) {
		ListView listView = new ListView(this.getActivity());
		listView.setBackgroundColor(ViewUtils.getColor(this.getActivity(), ColorIds.background));
		// countHeader's ABOVE rule and selectItem's lookup both find the list by this id.
		listView.setId(ResourceIds.jobList);
		listView.setOnItemClickListener(this);
		if (employerInfo == null || employerInfo.getInfo() == null || employerInfo.getInfo().getJobs() == null || employerInfo.getInfo().getJobs().size() <= 0) {
			RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			listView.setLayoutParams(relativeLayoutParams);
			// Only the empty-list case animates changes to the list's children.
			listView.setLayoutTransition(new LayoutTransition());
			ArrayList arrayList = new ArrayList();
			arrayList.add(new JobHeader(99));
			if (this.getActivity() != null) {
				listView.setAdapter(new ResultListAdapter(this.getActivity(), arrayList, StringResources.CenterSelectionStore.getUserSession(this.getActivity()), true, false, createSwipeListener(), true));
			}
		} else {
			// Height is set only with valid metrics. If metrics are null or have a zero side, no
			// layout params are set here.
			if (metrics != null && metrics.widthPixels > 0 && metrics.heightPixels > 0) {
				RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels / 3 : metrics.widthPixels / 3);
				relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				listView.setLayoutParams(relativeLayoutParams2);
			}
			if (employerInfo.getInfo().getJobs() != null) {
				if (this.getActivity() != null) {
					listView.setAdapter(new ResultListAdapter(this.getActivity(), employerInfo.getInfo().getJobs(), StringResources.CenterSelectionStore.getUserSession(this.getActivity()), true, false, createSwipeListener(), true));
				}
			} else {
				ArrayList arrayList2 = new ArrayList();
				arrayList2.add(new JobHeader(0));
				if (this.getActivity() != null) {
					listView.setAdapter(new ResultListAdapter(this.getActivity(), arrayList2, StringResources.CenterSelectionStore.getUserSession(this.getActivity()), true, false, createSwipeListener(), true));
				}
			}
		}
		return listView;
	}

	/**
	 * Same row shape as the Twitter row, but with 10 dp margins, a wrap-sized icon tinted with
	 * textColor and a label without an id. Its tag is a reviews-search URL built from the trimmed
	 * name.
	 */
	private RelativeLayout buildGlassdoorRow(int textColor, InfoResponse employerInfo) {
		int halfU10 = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
		int halfU5 = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
		ImageView glassdoorIcon = new ImageView(this.getActivity());
		glassdoorIcon.setId(ResourceIds.glassdoorIcon);
		glassdoorIcon.setContentDescription(StringResources.getString(this.getActivity(), ResourceIds2.glassdoorSearch));
		glassdoorIcon.setScaleType(ImageView.ScaleType.CENTER);
		RelativeLayout.LayoutParams glassdoorIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		glassdoorIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		glassdoorIconParams.topMargin = halfU10;
		glassdoorIconParams.bottomMargin = halfU10;
		glassdoorIconParams.leftMargin = halfU10;
		glassdoorIconParams.rightMargin = halfU10;
		glassdoorIcon.setLayoutParams(glassdoorIconParams);
		ViewUtils.setBackground(glassdoorIcon, ViewUtils.getTintedDrawable(this.getActivity(), DrawableIds.glassdoorLogo, textColor, 1, 0, false));
		TextView glassdoorLabel = new TextView(this.getActivity());
		RelativeLayout.LayoutParams glassdoorLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		glassdoorLabelParams.addRule(RelativeLayout.RIGHT_OF, ResourceIds.glassdoorIcon);
		glassdoorLabelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		glassdoorLabel.setLayoutParams(glassdoorLabelParams);
		glassdoorLabel.setPadding(0, halfU5, 0, halfU5);
		glassdoorLabel.setText(StringResources.getString(this.getActivity(), ResourceIds2.glassdoorSearch));
		glassdoorLabel.setTextColor(ViewUtils.getColor(this.getActivity(), ColorIds.foreground));
		glassdoorLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		RelativeLayout glassdoorSection = new RelativeLayout(this.getActivity());
		glassdoorSection.setBackgroundColor(ViewUtils.getColor(this.getActivity(), ColorIds.background));
		glassdoorSection.setId(ResourceIds.glassdoorRow);
		RelativeLayout.LayoutParams glassdoorSectionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Placed BELOW the Facebook row, so it relies on buildFacebookRow assigning
		// ResourceIds.facebookRow.
		glassdoorSectionParams.addRule(RelativeLayout.BELOW, ResourceIds.facebookRow);
		glassdoorSectionParams.bottomMargin = ViewUtils.dpToPx(1, AppConfig.getInstance().getDensity());
		glassdoorSection.setLayoutParams(glassdoorSectionParams);
		glassdoorSection.setOnClickListener(this);
		if (!(employerInfo == null || employerInfo.getInfo() == null || employerInfo.getInfo().getName() == null)) {
			if (!"".equals(employerInfo.getInfo().getName().trim())) {
				int dashedLengthValue = this.dashedLength(employerInfo.getInfo().getName().trim());
				// Example: the trimmed name 'Acme Corp' encodes to 'Acme+Corp', mode 2 turns '+'
				// into '-' to give 'Acme-Corp', and dashedLength gives 9, so the path ends in
				// Acme-Corp-reviews-SRCH_KE0,9.htm. A missing or blank name leaves the tag null,
				// and taps on the row do nothing.
				glassdoorSection.setTag("https://www.glassdoor.com/Reviews/" + encodeForUrl(employerInfo.getInfo().getName().trim(), 2) + "-reviews-SRCH_KE0," + dashedLengthValue + ".htm");
			}
		}
		glassdoorSection.addView(glassdoorIcon);
		glassdoorSection.addView(glassdoorLabel);
		return glassdoorSection;
	}

	/**
	 * Same row shape as the Glassdoor row, placed BELOW twitterRow with a 1 dp separator gap.
	 */
	private RelativeLayout buildFacebookRow(int textColor, InfoResponse employerInfo) {
		int halfU10 = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
		int halfU5 = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
		ImageView facebookIcon = new ImageView(this.getActivity());
		facebookIcon.setId(ResourceIds.facebookIcon);
		facebookIcon.setContentDescription(StringResources.getString(this.getActivity(), ResourceIds2.facebookSearch));
		facebookIcon.setScaleType(ImageView.ScaleType.CENTER);
		RelativeLayout.LayoutParams facebookIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		facebookIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		facebookIconParams.topMargin = halfU10;
		facebookIconParams.bottomMargin = halfU10;
		facebookIconParams.leftMargin = halfU10;
		facebookIconParams.rightMargin = halfU10;
		facebookIcon.setLayoutParams(facebookIconParams);
		ViewUtils.setBackground(facebookIcon, ViewUtils.getTintedDrawable(this.getActivity(), DrawableIds.facebookLogo, textColor, 1, 0, false));
		TextView facebookLabel = new TextView(this.getActivity());
		facebookLabel.setId(ResourceIds.facebookLabel);
		facebookLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams facebookLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		facebookLabelParams.addRule(RelativeLayout.RIGHT_OF, ResourceIds.facebookIcon);
		facebookLabelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		facebookLabel.setLayoutParams(facebookLabelParams);
		facebookLabel.setPadding(0, halfU5, 0, halfU5);
		facebookLabel.setText(StringResources.getString(this.getActivity(), ResourceIds2.facebookSearch));
		facebookLabel.setTextColor(ViewUtils.getColor(this.getActivity(), ColorIds.foreground));
		facebookLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		RelativeLayout facebookSection = new RelativeLayout(this.getActivity());
		facebookSection.setBackgroundColor(ViewUtils.getColor(this.getActivity(), ColorIds.background));
		facebookSection.setId(ResourceIds.facebookRow);
		RelativeLayout.LayoutParams facebookSectionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		facebookSectionParams.bottomMargin = ViewUtils.dpToPx(1, AppConfig.getInstance().getDensity());
		facebookSectionParams.addRule(RelativeLayout.BELOW, ResourceIds.twitterRow);
		facebookSection.setLayoutParams(facebookSectionParams);
		facebookSection.setOnClickListener(this);
		// Unlike the other two rows, the tag is always a String: the search URL when the name is
		// non-null, otherwise an empty String. onClick accepts the empty String and opens the
		// prompt with empty data. A blank name encodes to '' and yields a URL with an empty q,
		// while 'Acme Corp' yields q=Acme+Corp.
		facebookSection.setTag(employerInfo != null && employerInfo.getInfo() != null && employerInfo.getInfo().getName() != null
			? "https://m.facebook.com/search/top/?q=" + encodeForUrl(employerInfo.getInfo().getName(), 1) + "&soft=search" : "");
		facebookSection.addView(facebookIcon);
		facebookSection.addView(facebookLabel);
		return facebookSection;
	}

	/**
	 * Expands or collapses the row at position and collapses every other ExpandableResearchItem or
	 * JobHeader in the adapter. It finds the list through the fragment's view, so it does nothing
	 * before the view exists, when the list has no ResultListAdapter, when the adapter is empty or
	 * when position is out of range. Example: with rows [A expanded, B collapsed of type 2 with
	 * blank detail], tapping 1 collapses A, expands B and asks the host for B's detail.
	 */
	private void selectItem(int position) {
		if (!(
				this.getView() == null ||
				this.getView().findViewById(ResourceIds.jobList) == null
			)) {
			ListView listView = (ListView) this.getView().findViewById(ResourceIds.jobList);
			if (!(listView.getAdapter() == null || !(listView.getAdapter() instanceof ResultListAdapter))) {
				ResultListAdapter resultListAdapter = (ResultListAdapter) listView.getAdapter();
				if (resultListAdapter.getCount() != 0) {
					if (position < 0 || position >= resultListAdapter.getCount()) {
						return;
					}
					for (int i = 0; i < resultListAdapter.getCount(); i++) {
						// Other rows are collapsed only when the tapped entry is non-null. A null
						// entry leaves every row as it was.
						if (resultListAdapter.getItem(position) != null && i != position) {
							if (resultListAdapter.getItem(i) instanceof ExpandableResearchItem) {
								((ExpandableResearchItem) resultListAdapter.getItem(i)).setExpanded(false);
							} else if (resultListAdapter.getItem(i) instanceof JobHeader) {
								((JobHeader) resultListAdapter.getItem(i)).setExpanded(false);
							}
						}
					}
					if (resultListAdapter.getItem(position) instanceof ExpandableResearchItem) {
						ExpandableResearchItem expandableResearchItem = (ExpandableResearchItem) resultListAdapter.getItem(position);
						// Only type 2 entries toggle. For any other type, the tapped row keeps its
						// state while the others have already been collapsed.
						if (expandableResearchItem.getType() == 2) {
							if (expandableResearchItem.isExpanded()) {
								expandableResearchItem.setExpanded(false);
							} else {
								expandableResearchItem.setExpanded(true);
								// The row is marked expanded before detail is requested. A request
								// goes out only when the detail is null or blank, so expanding a
								// row that already has detail makes no call.
								if (expandableResearchItem.getDetail() == null || "".equals(expandableResearchItem.getDetail().trim())) {
									Logger.getInstance().info("SRFLFG", "rjhd --- 124 vjdh");
									DetailRequestListener detailRequestListener = this.callback;
									if (detailRequestListener != null) {
										// Code 40 is sent to the host together with the item
										// itself. The fragment does not change the item after the
										// call.
										detailRequestListener.requestJobHeaderData(40, expandableResearchItem);
									}
								}
							}
						}
					} else if (resultListAdapter.getItem(position) instanceof JobHeader) {
						JobHeader jobHeader = (JobHeader) resultListAdapter.getItem(position);
						if (jobHeader.getType() == 2) {
							if (jobHeader.isExpanded()) {
								jobHeader.setExpanded(false);
							} else {
								jobHeader.setExpanded(true);
								if (jobHeader.getDetail() == null || "".equals(jobHeader.getDetail().trim())) {
									Logger.getInstance().info("SRFLFG", "rjhd --- 124 vjsh");
									DetailRequestListener detailRequestListener2 = this.callback;
									if (detailRequestListener2 != null) {
										detailRequestListener2.requestJobHeaderData(40, jobHeader);
									}
								}
							}
						}
					}
					// The expansion flags were changed on the item objects directly, so the
					// adapter must be told to redraw. setSelection then scrolls the tapped row
					// into view.
					resultListAdapter.notifyDataSetChanged();
					listView.setSelection(position);
				}
			}
		}
	}

	// mode 0: Twitter query, 1: Facebook query, 2: Glassdoor path segment.
	private String encodeForUrl(String str, int mode) {
		// Null or blank input gives ''. Otherwise the string is UTF-8 form-encoded, which turns
		// spaces into '+'. Mode 0 also drops encoded double quotes (%22), mode 1 returns the
		// encoding unchanged, and mode 2 turns '+' into '-', so 'Acme Corp' becomes 'Acme-Corp'.
		// Any other mode, or an exception from the encoder, falls back to the trimmed input; str
		// cannot be null there because of the early return.
		try {
			if (str == null || "".equals(str.trim())) {
				return "";
			}
			String encode = URLEncoder.encode(str, "UTF-8");
			if (mode == 0) {
				return encode.replace("%20", "+").replace("%22", "");
			}
			if (mode == 1) {
				return encode != null ? encode : "";
			}
			if (mode == 2) {
				Logger.getInstance().info("ERFG", "gpc --- encoded:" + (encode != null ? encode : ""));
				return encode != null ? encode.replace("%45", "-").replace("+", "-") : "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str.trim();
	}

	/**
	 * Logs the data, then records an event chosen by pc through the inherited trackEvent: 1 for
	 * Twitter, 2 for Facebook, 3 for Glassdoor, and '|promptToNothing' for any other value. It
	 * then opens a PromptDialog with the data and code. The event is recorded even when the dialog
	 * is then skipped.
	 */
	private void showPrompt(String dat, int pc) {
		Logger.getInstance().info("ERFG", "pu --- dat:" + (dat != null ? dat.trim() : ""));
		if (pc == 1) {
			this.trackEvent("|promptToTwitter");
		} else if (pc == 2) {
			this.trackEvent("|promptToFacebook");
		} else if (pc != 3) {
			this.trackEvent("|promptToNothing");
		} else {
			this.trackEvent("|promptToGlassdoor");
		}
		// The dialog is shown only while the activity exists and is not finishing. Any old prompt
		// is dismissed first, so a new tap replaces it.
		if (!(this.getActivity() == null || this.getActivity().isFinishing())) {
			this.dismissPrompt();
			this.promptDialog = new PromptDialog(this.getActivity(), dat, pc);
			this.promptDialog.show();
		}
	}

	/**
	 * The host activity must implement AuthHost. Otherwise the cast throws ClassCastException and
	 * attaching fails.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.callback = (AuthHost) context;
	}

	/**
	 * Routes taps by view id. Any of the three back ids tells the host this screen is done. The
	 * URL, phone and address lines pass their displayed text to processIntentRequest with codes 2,
	 * 0 and 1. The three social rows open the prompt with their tag and codes 1, 2 and 3. Other
	 * ids have no effect.
	 */
	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		if (view.getId() != ResourceIds.backArea && view.getId() != ResourceIds.backIcon && view.getId() != ResourceIds.backButton) {
			if (view.getId() == ResourceIds.employerUrl) {
				if (!(view instanceof TextView)) {
					return;
				}
				TextView urlView = (TextView) view;
				// Blank text is never forwarded to the host. The same check guards the phone and
				// address branches below.
				if (urlView.getText() == null || "".equals(urlView.getText().toString().trim())) {
					return;
				}
				ActionListener actionListener = this.callback;
				if (actionListener != null) {
					actionListener.processIntentRequest(2, urlView.getText().toString());
				}
			} else if (view.getId() == ResourceIds.employerPhone) {
				if (!(view instanceof TextView)) {
					return;
				}
				TextView phoneView = (TextView) view;
				if (phoneView.getText() == null || "".equals(phoneView.getText().toString().trim())) {
					return;
				}
				ActionListener actionListener = this.callback;
				if (actionListener != null) {
					actionListener.processIntentRequest(0, phoneView.getText().toString());
				}
			} else if (view.getId() == ResourceIds.employerAddress) {
				if (!(view instanceof TextView)) {
					return;
				}
				TextView addressView = (TextView) view;
				if (addressView.getText() == null || "".equals(addressView.getText().toString().trim())) {
					return;
				}
				ActionListener actionListener = this.callback;
				if (actionListener != null) {
					actionListener.processIntentRequest(1, addressView.getText().toString());
				}
			} else if (view.getId() == ResourceIds.twitterRow) {
				// Twitter and Glassdoor rows have a null tag when the employer has no usable name,
				// so this check makes their taps do nothing.
				if (view.getTag() == null || !(view.getTag() instanceof String)) {
					return;
				}
				this.showPrompt((String) view.getTag(), 1);
			} else if (view.getId() == ResourceIds.facebookRow) {
				if (view.getTag() == null || !(view.getTag() instanceof String)) {
					return;
				}
				this.showPrompt((String) view.getTag(), 2);
			} else if (view.getId() == ResourceIds.glassdoorRow) {
				if (view.getTag() == null || !(view.getTag() instanceof String)) {
					return;
				}
				this.showPrompt((String) view.getTag(), 3);
			}
		} else {
			DoneCallback doneCallback = this.callback;
			if (doneCallback != null) {
				// Reports completion with -1 under the tag 'EmployerResearchFG', the same tag
				// passed to createRootLayout.
				doneCallback.onFragmentDone("EmployerResearchFG", -1);
			}
		}
	}

	/**
	 * Forwards list taps to selectItem.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Logger.getInstance().info("SRFLFG", "handleOnItemClick --- START -- view:" + (itemView != null ? "yes" : "no") + ", id:" + id);
		// Negative positions are ignored here. The id is only logged.
		if (position >= 0) {
			this.selectItem(position);
		}
	}

	/**
	 * Assembles the screen: a header with a back button and title, the job list pinned to the
	 * bottom, the count header ABOVE the list, and the details ScrollView between the header and
	 * the count header. As a result, the scroll area takes whatever height the list leaves.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int textColor = ViewUtils.getThemeColor(this.getActivity());
		DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(this.getActivity());
		InfoResponse employerInfo = null;
		// The employer comes from the 'research_target' argument. Anything that is not an
		// InfoResponse leaves it null, and the builders then show empty or hidden fields while the
		// list shows its placeholder entry.
		if (this.getArguments() != null && this.getArguments().getSerializable("research_target") instanceof InfoResponse) {
			employerInfo = (InfoResponse) this.getArguments().getSerializable("research_target");
		}
		Logger.getInstance().info("ERFG", "onCreateView --- getSerializable result - employerInfo:" + (employerInfo != null && employerInfo.getInfo() != null ? employerInfo.getInfo().toString() : ""));
		RelativeLayout.LayoutParams countHeaderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		countHeaderParams.addRule(RelativeLayout.ABOVE, ResourceIds.jobList);
		TextView countHeader = new TextView(this.getActivity());
		countHeader.setBackgroundColor(ViewUtils.getColor(this.getActivity(), ColorIds.sectionHeader));
		countHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		countHeader.setId(ResourceIds.jobCountHeader);
		countHeader.setLayoutParams(countHeaderParams);
		// With a non-blank name, the header shows the job count, the jobsAt string and the name.
		// For example, 3 jobs at Acme gives '3 ' + jobsAt + ' Acme', and a null jobs list counts
		// as 0. Without a name, only the jobsAt string is shown.
		if (employerInfo != null && employerInfo.getInfo() != null && employerInfo.getInfo().getName() != null && !"".equals(employerInfo.getInfo().getName().trim())) {
			int jobCount = employerInfo.getInfo().getJobs() != null ? employerInfo.getInfo().getJobs().size() : 0;
			countHeader.setText(jobCount + " " + StringResources.getString(this.getActivity(), ResourceIds2.jobsAt) + " " + employerInfo.getInfo().getName());
		} else {
			countHeader.setText(StringResources.getString(this.getActivity(), ResourceIds2.jobsAt));
		}
		countHeader.setTextColor(ViewUtils.getColor(this.getActivity(), ColorIds.foreground));
		countHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The ScrollView is bounded by the header layout above and the count header below, which
		// is why it needs both rules.
		scrollParams.addRule(RelativeLayout.ABOVE, ResourceIds.jobCountHeader);
		scrollParams.addRule(RelativeLayout.BELOW, ResourceIds.headerLayout);
		ScrollView scrollView = new ScrollView(this.getActivity());
		scrollView.setBackgroundColor(-1184275);
		scrollView.setLayoutParams(scrollParams);
		scrollView.addView(this.buildContentLayout(textColor, metrics, employerInfo));
		RelativeLayout headerLayout = ViewFactory.createHeader(this.getActivity(), ResourceIds.headerLayout, 0, ViewFactory.getViewHeight(this.getActivity(), ResourceIds.headerAnchor), -1);
		headerLayout.addView(ViewFactory.createBackButton(this.getActivity(), StringResources.getString(this.getActivity(), ResourceIds2.back), this));
		headerLayout.addView(ViewFactory.createTitle(this.getActivity(), 0, textColor, StringResources.getString(this.getActivity(), ResourceIds2.screenTitle), ViewUtils.getColor(this.getActivity(), ColorIds.background)));
		int[] borderColors = new int[]{ViewUtils.getColor(this.getActivity(), ColorIds.background), ViewUtils.getColor(this.getActivity(), ColorIds.background), ViewUtils.getColor(this.getActivity(), ColorIds.background)};
		int[] borderSpec = new int[]{1, ViewUtils.getColor(this.getActivity(), ColorIds.foreground), headerLayout.getWidth(), headerLayout.getHeight()};
		ViewUtils.setBackground(headerLayout, ViewUtils.createBorderDrawable(-1, -1, borderColors, borderSpec, true));
		ViewGroup rootLayout = ViewFactory.createRootLayout(this.getActivity(), ViewUtils.getColor(this.getActivity(), ColorIds.background), this, "EmployerResearchFG");
		rootLayout.addView(headerLayout);
		rootLayout.addView(this.buildReviewList(metrics, employerInfo));
		rootLayout.addView(countHeader);
		rootLayout.addView(scrollView);
		return rootLayout;
	}
}
