/*
 * Builds the row of tappable answer tiles for a choice: a "no" tile, a highlighted label and a
 * "yes" tile, placed side by side in one RelativeLayout. buildOptions is the only public entry
 * point. It creates the container and adds the views made by the private builders, and both tiles
 * share the caller's click listener. Placement depends on view ids: the label is anchored right of
 * the no tile, and the yes tile right of the label. Those ids must therefore be set on the views
 * they name and stay distinct among siblings. When not all options are shown, only the no tile is
 * added.
 */
package app.jobapply.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.AppConfig;
import core.StringResources;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util.TextViewBuilder;
import app.util.ViewUtils;

/**
 * Holds no fields, so every call creates fresh views and one instance can serve any number of
 * screens.
 */
public class ChoiceButtonBuilder {

	/**
	 * The label sits between the two tiles. It copies the top and bottom edges of the no tile, so
	 * it stretches to that tile's height and centres its text. It also carries the id that the yes
	 * tile anchors on.
	 */
	private TextView buildLabel(Context context) {
		// Converted from 5dp with the app-wide density and used as the same padding on all four
		// sides, so the order of the array does not matter.
		int margin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());

		int[] padding = new int[] { margin, margin, margin, margin };

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, ResourceIds.noOption);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, ResourceIds.noOption);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, ResourceIds.noOption);

		TextViewBuilder rowTextBuilder = new TextViewBuilder(context);

		return rowTextBuilder.setBackgroundColor(ViewUtils.getColor(context, ColorIds.highlight)).setGravity(Gravity.CENTER).setId(ResourceIds.optionsLabel).setLayoutParams(layoutParams).setPadding(padding).setText(StringResources.getString(context, ResourceIds2.optionsLabel)).setTextColor(ViewUtils.getColor(context, ColorIds.primaryText)).setTextSize(16).build();
	}

	/**
	 * Builds the yes tile: a square frame drawable 100dp wide, centred at the top, then an icon
	 * view, then an HTML-formatted caption below the frame. The icon is made exactly as large as
	 * the frame by aligning all four of its edges to the frame's id. The tile is placed right of
	 * the label and matched to the label's top and bottom.
	 */
	private RelativeLayout buildYesOption(Context context, View.OnClickListener onClickListener) {
		int backgroundSize = ViewUtils.dpToPx(100, AppConfig.getInstance().getDensity());

		RelativeLayout.LayoutParams backgroundLayoutParms = new RelativeLayout.LayoutParams(backgroundSize, backgroundSize);
		backgroundLayoutParms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		ImageView imgBackground = new ImageView(context);
		imgBackground.setId(ResourceIds.yesOptionBackground);
		imgBackground.setLayoutParams(backgroundLayoutParms);

		Drawable drawBack = ViewUtils.getTintedDrawable(context, DrawableIds.yesOptionFrame, 0, 1, 0, false);

		ViewUtils.setBackground(imgBackground, drawBack);

		RelativeLayout.LayoutParams imgLayoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgLayoutParms.addRule(RelativeLayout.ALIGN_TOP, ResourceIds.yesOptionBackground);
		imgLayoutParms.addRule(RelativeLayout.ALIGN_BOTTOM, ResourceIds.yesOptionBackground);
		imgLayoutParms.addRule(RelativeLayout.ALIGN_LEFT, ResourceIds.yesOptionBackground);
		imgLayoutParms.addRule(RelativeLayout.ALIGN_RIGHT, ResourceIds.yesOptionBackground);

		ImageView img = new ImageView(context);
		img.setLayoutParams(imgLayoutParms);

		// The icon is tinted with the theme colour, while the frame behind it is built with fixed
		// tint arguments.
		Drawable imgDraw = ViewUtils.getTintedDrawable(context, DrawableIds.yesOptionIcon, ViewUtils.getThemeColor(context), 1, 0, false);

		ViewUtils.setBackground(img, imgDraw);

		RelativeLayout.LayoutParams tvwLayoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvwLayoutParms.addRule(RelativeLayout.BELOW, ResourceIds.yesOptionBackground);

		TextViewBuilder rowTextBuilder = new TextViewBuilder(context);

		TextView txtBtnOption = rowTextBuilder.setEms(9).setGravity(Gravity.CENTER_HORIZONTAL).setLayoutParams(tvwLayoutParms).setMaxLines(9).setTextColor(ViewUtils.getColor(context, ColorIds.highlight)).build();
		// Set after build() through Html.fromHtml so that markup inside the string resource is
		// rendered rather than shown as literal tags. The caption is limited to 9 lines and is 9
		// ems wide.
		txtBtnOption.setText(Html.fromHtml(StringResources.getString(context, ResourceIds2.yesOptionText)));

		RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParms.addRule(RelativeLayout.ALIGN_TOP, ResourceIds.optionsLabel);
		layoutParms.addRule(RelativeLayout.ALIGN_BOTTOM, ResourceIds.optionsLabel);
		layoutParms.addRule(RelativeLayout.RIGHT_OF, ResourceIds.optionsLabel);

		RelativeLayout rlyYesOption = new RelativeLayout(context);
		rlyYesOption.setBackgroundColor(ViewUtils.getColor(context, ColorIds.contrast));
		rlyYesOption.setId(ResourceIds.yesOption);
		rlyYesOption.setLayoutParams(layoutParms);
		// The whole tile is the click target. It shares the listener with the no tile, and the
		// listener can tell them apart by getId(), since each tile carries its own id.
		rlyYesOption.setOnClickListener(onClickListener);

		ViewUtils.applyElevation(rlyYesOption,
				5,
				AppConfig.getInstance().getDensity());

		// Children are drawn in the order they are added: the frame first, the icon over it, then
		// the caption.
		rlyYesOption.addView(imgBackground);
		rlyYesOption.addView(img);
		rlyYesOption.addView(txtBtnOption);

		return rlyYesOption;
	}

	/**
	 * Builds the no tile with the same structure as the yes tile, but with its own ids, drawables
	 * and text. Unlike the yes caption, this caption is also centred horizontally and has an id.
	 * The tile itself gets no positional rules, so it sits at the container's top-left and anchors
	 * the rest of the row.
	 */
	private RelativeLayout buildNoOption(Context context, View.OnClickListener onClickListener, boolean isSingleMode) {

		int backgroundSize = ViewUtils.dpToPx(100, AppConfig.getInstance().getDensity());

		RelativeLayout.LayoutParams backgroundLayoutParms = new RelativeLayout.LayoutParams(backgroundSize, backgroundSize);
		backgroundLayoutParms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		ImageView imgBackground = new ImageView(context);
		imgBackground.setId(ResourceIds.noOptionBackground);
		imgBackground.setLayoutParams(backgroundLayoutParms);

		Drawable drawBack = ViewUtils.getTintedDrawable(context, DrawableIds.noOptionFrame, 0, 1, 0, false);

		ViewUtils.setBackground(imgBackground, drawBack);

		RelativeLayout.LayoutParams imgLayoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgLayoutParms.addRule(RelativeLayout.ALIGN_TOP, ResourceIds.noOptionBackground);
		imgLayoutParms.addRule(RelativeLayout.ALIGN_BOTTOM, ResourceIds.noOptionBackground);
		imgLayoutParms.addRule(RelativeLayout.ALIGN_LEFT, ResourceIds.noOptionBackground);
		imgLayoutParms.addRule(RelativeLayout.ALIGN_RIGHT, ResourceIds.noOptionBackground);

		ImageView img = new ImageView(context);
		img.setLayoutParams(imgLayoutParms);

		Drawable imgDraw = ViewUtils.getTintedDrawable(context, DrawableIds.noOptionIcon, ViewUtils.getThemeColor(context), 1, 0, false);

		ViewUtils.setBackground(img, imgDraw);

		RelativeLayout.LayoutParams tvwLayoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvwLayoutParms.addRule(RelativeLayout.BELOW, ResourceIds.noOptionBackground);
		tvwLayoutParms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		TextViewBuilder rowTextBuilder = new TextViewBuilder(context);

		TextView txtBtnOption = rowTextBuilder.setEms(9)
				.setGravity(Gravity.CENTER_HORIZONTAL)
				.setId(ResourceIds.noOptionText)
				.setLayoutParams(tvwLayoutParms)
				.setMaxLines(9)
				.setTextColor(ViewUtils.getColor(context, ColorIds.highlight))
				.build();
		txtBtnOption.setText(Html.fromHtml(StringResources.getString(context, ResourceIds2.noOptionText)));

		// These are plain wrap-content params with no rules, because this tile is what the label
		// and the yes tile position themselves against.
		RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout rlyNoOption = new RelativeLayout(context);
		rlyNoOption.setBackgroundColor(ViewUtils.getColor(context, ColorIds.contrast));
		rlyNoOption.setId(ResourceIds.noOption);
		rlyNoOption.setLayoutParams(layoutParms);
		rlyNoOption.setOnClickListener(onClickListener);

		ViewUtils.applyElevation(rlyNoOption,
				5,
				AppConfig.getInstance().getDensity());

		rlyNoOption.addView(imgBackground);
		rlyNoOption.addView(img);
		rlyNoOption.addView(txtBtnOption);

		return rlyNoOption;
	}

	/**
	 * Centres the container in its parent. With showAllOptions, it adds the no tile, the label and
	 * the yes tile, which read left to right through their anchor rules. Otherwise it adds the no
	 * tile alone; for example, false yields a container with exactly one child.
	 */
	public RelativeLayout buildOptions(Context context, View.OnClickListener onClickListener, boolean showAllOptions) {
		RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutParms.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		RelativeLayout rlyOptions = new RelativeLayout(context);
		rlyOptions.setBackgroundColor(0xFFFFFF);
		rlyOptions.setLayoutParams(layoutParms);

		if (showAllOptions) {
			rlyOptions.addView(buildNoOption(context, onClickListener, false));
			rlyOptions.addView(buildLabel(context));
			rlyOptions.addView(buildYesOption(context, onClickListener));
		} else {
			rlyOptions.addView(buildNoOption(context, onClickListener, true));
		}
		return rlyOptions;
	}
}
