/*
 * Builds the share text, the description text and the Android views that show one
 * ExpandableResearchItem in a results list. Two static methods turn the item into plain share text
 * and an HTML-formatted description. The instance methods create icon rows and buttons, tinting
 * drawables with the theme value given at construction. The requirements row gets the id
 * requirementsRow and the properties row is laid out BELOW it, so both rows must be added to the
 * same RelativeLayout. Within each row, the two get...LayoutParams helpers place every shown icon
 * right of the nearest earlier shown one and start a second row once four earlier icons are shown,
 * driven by the same boolean arrays that decide which icons are created.
 */
package app.jobapply.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import core.AppConfig;
import core.Logger;
import core.StringResources;
import text.HtmlFormatter;
import app.util.ViewUtils;
import app.model.ExpandableResearchItem;

public class ResultsViewBuilder {

	/**
	 * Theme value passed to every tinting and icon helper in ViewUtils; it is set once in the
	 * constructor and never changed afterwards.
	 */
	private int theme;

	public ResultsViewBuilder(int theme) {
		this.theme = theme;
	}

	/**
	 * Build share text.
	 * @param context				The context.
	 * @param researchItem  	The item to retrieve data from.
	 * @return String containing the text to share
	 */
	public static String buildShareText(Context context, ExpandableResearchItem
			researchItem) {

		// A null item yields empty share text rather than an exception.
		if(researchItem==null) {
			return "";
		}

		// we build a single string with the following data separated by newline chars:
		//  1. The name of the entry if available
		//  2. The geographical location of the entry if available
		//  3. The address of the entry if available
		//  4. The text from the Note field (if available)
		String shareText="";

		String note= researchItem.getNote(true, false);

		// Stays empty when there are no requirements, so the line it takes in the branches below
		// is left blank; for example a count of 3 gives the localized label followed by ":3".
		String requirementsSharePart = "";
		if(researchItem.getRequirementsCount()>0) {
			requirementsSharePart=StringResources.getString(context, ResourceIds2.requirementsLabel)+":"+researchItem.getRequirementsCount();
		}

		// Four cases follow, chosen by whether the address is blank and whether
		// isLocationMissing() is true. When both the address and the title are blank, nothing is
		// assigned and the result is an empty string.
		if (researchItem.getAddress() == null || "".equals(
				researchItem.getAddress().trim())) {
			if (researchItem.getTitle() != null && !"".equals(
					researchItem.getTitle().trim())) {
				// name only
				if(researchItem.isLocationMissing()) {
					shareText =requirementsSharePart;
					shareText += ((note != null && !"". equals (note.trim()))?"\n"+note:"");
				} else {
					// The null check repeats the one above, so the title is always present here;
					// the text becomes title, newline, requirements part, then the note line when
					// the note is non-blank.
					shareText =researchItem.getTitle()!=null?researchItem.getTitle():"";
					shareText +="\n"+requirementsSharePart;
					shareText += ((note != null && !"". equals (note.trim()))?"\n"+note:"");
				}
			}
		} else {
			// address contains the job destination
			// name contains the job name
			if(researchItem.isLocationMissing()) {
				// geographical is missing we take it from address
				shareText=StringResources.getString(context, ResourceIds2.destinationPrefix)+" "+
						researchItem.getDestination()+" - "+StringResources.getString(context, ResourceIds2.destinationSuffix);
				shareText += "\n"+requirementsSharePart;
				shareText += ((note != null && !"". equals (note.trim()))?"\n"+note:"");
			} else {
				// both are present
				shareText=StringResources.getString(context, ResourceIds2.destinationPrefix)+" "+
						researchItem.getDestination()+" - "+StringResources.getString(context, ResourceIds2.destinationSuffix);
				// Only when the location is present does the title sit between the destination
				// line and the requirements line.
				shareText += "\n"+(researchItem.getTitle()!=null?researchItem.getTitle():"");
				shareText += "\n"+requirementsSharePart;
				shareText += ((note != null && !"". equals (note.trim()))?"\n"+note:"");

			}

		}

		return shareText;

	}

	/**
	 * Builds a multi-section description: the item description, or its summary when the
	 * description is blank, followed by optional address, tasks, qualifications and skills
	 * sections. The assembled text is passed through HtmlFormatter.format before it is returned.
	 */
	public static String buildDescription(Context ctx, ExpandableResearchItem item) {

		if(item==null) {
			return "";
		}

		// Computed before the body so that the address section can be appended after the main
		// text.
		boolean hasAddress = (item.getFullAddress()!=null && !"".equals(item.getFullAddress().trim()));

		StringBuilder ret=new StringBuilder();
		if(item.getDescription() != null && !"".equals(item.getDescription().trim())) {
			ret.append(item.getDescription());
		} else {
			if(item.getSummary()!=null && !"".equals(item.getSummary().trim())) {
				ret.append(item.getSummary());
			} else {
				// Without a description or a summary the method returns an empty string, so
				// address, tasks, qualifications and skills are never shown on their own.
				return "";
			}
		}
		// Each section is "\n\n" + localized title + ":" + "\n\n" + content. With only an address,
		// the result reads: description, blank line, address heading with colon, blank line, full
		// address.
		if(hasAddress) {
			ret.append("\n\n");
			ret.append(StringResources.getString(ctx, ResourceIds2.addressTitle));
			ret.append(":");
			ret.append("\n\n");
			ret.append(item.getFullAddress());
		}

		if(item.hasTasks()) {
			ret.append("\n\n");
			ret.append(StringResources.getString(ctx, ResourceIds2.tasksTitle));
			ret.append(":");

			ret.append("\n\n");
			ret.append(item.getTasks());
		}

		if(item.hasQualifications()) {
			ret.append("\n\n");
			ret.append(StringResources.getString(ctx, ResourceIds2.qualificationsTitle));
			ret.append(":");

			ret.append("\n\n");
			ret.append(item.getQualifications());
		}

		if(item.hasSkills()) {
			ret.append("\n\n");
			ret.append(StringResources.getString(ctx, ResourceIds2.skillsTitle));
			ret.append(":");

			ret.append("\n\n");
			ret.append(item.getSkills());
		}

		String text=ret.toString();

		// The plain text with its newline separators goes to HtmlFormatter as the final step, so
		// whatever formatting it applies covers every section at once.
		return HtmlFormatter.format(
				text, false, false);


	}

	/**
	 * Creates a LinearLayout whose four edges are aligned to the anchor view. Inside a
	 * RelativeLayout these rules override the wrap-content size, so the layout covers the anchor
	 * icon exactly, and CENTER gravity centers any label added to it over the icon. The anchor
	 * must be a sibling in the same RelativeLayout for the rules to resolve.
	 */
	private LinearLayout createAnchoredLayout(Context ctx, int anchorViewId) {

		LinearLayout lnrLayout=new LinearLayout(ctx);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		rllp.addRule(
				RelativeLayout.ALIGN_TOP, anchorViewId);
		rllp.addRule(
				RelativeLayout.ALIGN_BOTTOM, anchorViewId);
		rllp.addRule(
				RelativeLayout.ALIGN_LEFT, anchorViewId);
		rllp.addRule(
				RelativeLayout.ALIGN_RIGHT, anchorViewId);

		lnrLayout.setGravity(Gravity.CENTER);

		lnrLayout.setLayoutParams(rllp);

		return lnrLayout;
	}

	/**
	 * Square 48dp icon cell with a 5dp margin on every side, converted to pixels with the density
	 * from AppConfig; each icon therefore takes 58dp of row width. Both get...LayoutParams helpers
	 * start from a fresh instance of these params before adding position rules.
	 */
	private RelativeLayout.LayoutParams createIconLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(
				48, AppConfig.getInstance().getDensity()),
						ViewUtils.dpToPx(48, AppConfig.getInstance().getDensity()));
				params.leftMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
				params.rightMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
				params.topMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
				params.bottomMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());

		return params;
	}

	/**
	 * Creates an icon whose id lets later icons anchor to it and whose tag holds the item-specific
	 * text. No drawable is set here; callers set one as the background afterwards.
	 */
	private ImageView createIconView(Context ctx, int id, String contentDescription,
									 String tag, final View.OnClickListener onClickListener, boolean scaleFit) {
		ImageView ret = new ImageView(ctx);

		// For every icon except experience, the description becomes label, space and tag; for
		// example a label "Language" and a tag "English" give "Language English". An empty tag
		// leaves a trailing space.
		if (id == ResourceIds.experienceIcon) {
			// no need to use additional info to support accessibility
			// as there is accompanying text
			ret.setContentDescription(contentDescription);
		} else {
			ret.setContentDescription(contentDescription + " " + tag);
		}

		ret.setId(id);
		// FIT_XY when AppConfig asks for scale-fit, otherwise CENTER.
		ret.setScaleType(scaleFit?ImageView.ScaleType.FIT_XY:ImageView.ScaleType.CENTER);
		ret.setTag(tag);

		if (onClickListener != null) {
			ret.setOnClickListener(onClickListener);
		}

		return ret;
	}

	/**
	 * Creates the container for one row of icons, padded top and bottom by ptxPadding pixels and
	 * centered horizontally in its parent. A nonzero topMarginOfView is used as the id of a
	 * sibling view that this row sits BELOW; zero adds no vertical anchor.
	 */
	private RelativeLayout createRowLayout(Context ctx, int topMarginOfView, int ptxPadding) {

		RelativeLayout returnedLayout=new RelativeLayout(ctx);

		returnedLayout.setPadding(0, ptxPadding, 0, ptxPadding);

		RelativeLayout.LayoutParams returnedLayoutParams=new
				RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (topMarginOfView != 0) {
			returnedLayoutParams.addRule(RelativeLayout.BELOW, topMarginOfView);
		}

		returnedLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		returnedLayout.setLayoutParams(returnedLayoutParams);

		return returnedLayout;
	}

	/**
	 * Bold 12sp label in the theme text color; null text is shown as empty. margins is read as
	 * left, top, right, bottom in raw pixels, not dp. Only strictly positive entries are applied,
	 * and a null array or one shorter than four leaves every margin at zero; for example {0, 16,
	 * 0, 0} sets only a 16px top margin.
	 */
	private TextView createLabel(Context ctx, String text, int[] margins) {
		TextView ret = new TextView(ctx);

		ret.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		ret.setTextColor(ViewUtils.getColor(
				ctx, ColorIds.textColor));
		ret.setText(text != null ? text : "");
		ret.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		if (margins != null && margins.length >= 4) {
			if (margins[0] > 0) {
				params.leftMargin = margins[0];
			}

			if (margins[1] > 0) {
				params.topMargin = margins[1];
			}

			if (margins[2] > 0) {
				params.rightMargin = margins[2];
			}

			if (margins[3] > 0) {
				params.bottomMargin = margins[3];
			}

		}
		ret.setLayoutParams(params);

		return ret;
	}

	/**
	 * An internal helper method that gets the appropriate LayoutParams
	 * for elements of a research item that describe the item status.
	 *
	 * @param displayStatus Array with display status information.
	 * @param itemNbr       Used to differentiate between layout parameters for different views.
	 * @return A RelativeLayout LayoutParams object.
	 */
	private RelativeLayout.LayoutParams getPropertyLayoutParams(
			boolean[] displayStatus, int itemNbr) {
		// The returned params always carry the 48dp size and 5dp margins; position rules are only
		// added on top of these.
		RelativeLayout.LayoutParams params = createIconLayoutParams();

		// Out-of-range indices return the plain params; so does index 0 through the default case,
		// which puts the first shown icon at the row's top-left. For example itemNbr 7 with an
		// array of length 7 gets no position rule.
		if (displayStatus == null || displayStatus.length<=0 || itemNbr>=displayStatus.length) {
			return params;
		}

		// Each case places icon itemNbr right of the nearest earlier icon whose flag is true,
		// checking from itemNbr-1 down to 0. The index order is apply method, salary, contract,
		// openings, schedule, remote, relocation, matching the order used in createPropertiesView.
		switch (itemNbr) {
			case 1:
			if (displayStatus[0]) {
				params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.applyMethodIcon);
			}
            break;
			case 2:
			if (displayStatus[1]) {
				params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.salaryIcon);
			} else {
				if (displayStatus[0]) {
					params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.applyMethodIcon);
				}
			}
			break;
			case 3:
			if (displayStatus[2]) {
				params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.contractIcon);
			} else {
				if (displayStatus[1]) {
					params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.salaryIcon);
				} else {
					if (displayStatus[0]) {
						params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.applyMethodIcon);
					}
				}
			}
			break;

			// From here the number of earlier icons shown decides wrapping. With exactly four
			// shown, this icon is the fifth and opens a second row: it goes BELOW the first shown
			// icon and returns without a RIGHT_OF rule, so it sits at the left edge.
			case 4:
			int displayedItems = 0;
			for(int ii=0;ii<4;ii++) {
				if(displayStatus[ii]) {
					displayedItems+=1;
				}
			}

			// For index 4 the earlier icons are indices 0 to 3, so a count of four means all of
			// them are shown and the first row starts with the apply method icon.
			if(displayedItems==4) {
				params.addRule(RelativeLayout.BELOW, ResourceIds.applyMethodIcon);
			}

			if (displayedItems >= 4 && displayedItems <= 4) {
				return params;
			}


			// Fewer than four earlier icons keep this one on the first row. For example flags
			// {true,false,true,false} give a count of 2, index 3 is false and index 2 is true, so
			// the schedule icon goes right of the contract icon.
			if (displayStatus[3]) {
				params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.openingsIcon);
			} else {
				if (displayStatus[2]) {
					params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.contractIcon);
				} else {
					if (displayStatus[1]) {
						params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.salaryIcon);
					} else {
						if (displayStatus[0]) {
							params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.applyMethodIcon);
						}
					}
				}
			}
			break;
			case 5:
			displayedItems = 0;
			for(int ii=0;ii<5;ii++) {
				if(displayStatus[ii]) {
					displayedItems+=1;
				}
			}

			// At least four true flags among the five earlier ones leave at most one false, so
			// index 0 or 1 is true and the BELOW anchor is always the first shown icon. For
			// example {false,true,true,true,true} gives a count of 4, BELOW salary, and then
			// returns.
			if(displayedItems>=4) {
				if(displayStatus[0]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.applyMethodIcon);
				} else if(displayStatus[1]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.salaryIcon);
				}
			}

			if (displayedItems >= 4 && displayedItems <= 4) {
				return params;
			}

			// With all five earlier icons shown this icon is the second one in the new row, so it
			// keeps the BELOW rule and is also placed right of the nearest earlier shown icon.
			if (displayStatus[4]) {
				params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.scheduleIcon);
			} else {
				if (displayStatus[3]) {
					params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.openingsIcon);
				} else {
					if (displayStatus[2]) {
						params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.contractIcon);
					} else {
						if (displayStatus[1]) {
							params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.salaryIcon);
						} else {
							if (displayStatus[0]) {
								params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.applyMethodIcon);
							}
						}
					}
				}
			}
            break;
			case 6:
			displayedItems = 0;
			for(int ii=0;ii<6;ii++) {
				if(displayStatus[ii]) {
					displayedItems+=1;
				}
			}

			// Same pattern over six earlier flags; at most two can be false, so one of indices 0
			// to 2 supplies the BELOW anchor.
			if(displayedItems>=4) {
				if(displayStatus[0]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.applyMethodIcon);
				} else if(displayStatus[1]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.salaryIcon);
				} else if(displayStatus[2]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.contractIcon);
				}
			}

			if (displayedItems >= 4 && displayedItems <= 4) {
				return params;
			}

			if (displayStatus[5]) {
				params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.remoteIcon);
			} else {
				if (displayStatus[4]) {
					params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.scheduleIcon);
				} else {
					if (displayStatus[3]) {
						params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.openingsIcon);
					} else {
						if (displayStatus[2]) {
							params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.contractIcon);
						} else {
							if (displayStatus[1]) {
								params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.salaryIcon);
							} else {
								if (displayStatus[0]) {
									params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.applyMethodIcon);
								}
							}
						}
					}
				}
			}
            break;
			case 7:
			displayedItems = 0;
			for(int ii=0;ii<7;ii++) {
				if(displayStatus[ii]) {
					displayedItems+=1;
				}
			}

			// Over seven earlier flags at most three can be false, so one of indices 0 to 3
			// supplies the BELOW anchor.
			if(displayedItems>=4) {
				if(displayStatus[0]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.applyMethodIcon);
				} else if(displayStatus[1]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.salaryIcon);
				} else if(displayStatus[2]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.contractIcon);
				} else if(displayStatus[3]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.openingsIcon);
				}
			}

			if (displayedItems >= 4 && displayedItems <= 4) {
				return params;
			}

			if (displayStatus[6]) {
				params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.relocationIcon);
			} else {
				if (displayStatus[5]) {
					params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.remoteIcon);
				} else {
					if (displayStatus[4]) {
						params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.scheduleIcon);
					} else {
						if (displayStatus[3]) {
							params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.openingsIcon);
						} else {
							if (displayStatus[2]) {
								params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.contractIcon);
							} else {
								if (displayStatus[1]) {
									params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.salaryIcon);
								} else {
									if (displayStatus[0]) {
										params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.applyMethodIcon);
									}
								}
							}
						}
					}
				}
			}
            break;
			default:
            break;
		}

		return params;
	}


	/**
	 * An internal helper method that gets the appropriate LayoutParams
	 * for elements of a research items that describe application
	 * requirements for the item.
	 *
	 * @param displayStatus Array with display status information.
	 * @param itemNbr       Used to differentiate between layout parameters for different views.
	 * @return A RelativeLayout LayoutParams object.
	 */
	private RelativeLayout.LayoutParams getRequirementLayoutParams(
			boolean[] displayStatus, int itemNbr) {
		// Same placement scheme as getPropertyLayoutParams, applied to the requirement icons in
		// the order education, language, experience, license, age, typing speed, certificate.
		// Index 0 and out-of-range indices get no position rule.
		RelativeLayout.LayoutParams params = createIconLayoutParams();

		if (displayStatus == null || displayStatus.length<=0 || itemNbr>=displayStatus.length) {
			return params;
		}

		switch (itemNbr) {
			case 1:
			if (displayStatus[0]) {
				params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.educationIcon);
			}
            break;
			case 2:
			if (displayStatus[1]) {
				params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.languageIcon);
			} else {
				if (displayStatus[0]) {
					params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.educationIcon);
				}
			}
			break;
			case 3:
			if (displayStatus[2]) {
				params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.experienceIcon);
			} else {
				if (displayStatus[1]) {
					params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.languageIcon);
				} else {
					if (displayStatus[0]) {
						params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.educationIcon);
					}
				}
			}
			break;
			case 4:
			// For index 4, all four earlier flags must be true to start the second row BELOW the
			// education icon; then the else branch is skipped and no RIGHT_OF rule is added.
			if (displayStatus[0] && displayStatus[1] && displayStatus[2] && displayStatus[3]) {
				params.addRule(RelativeLayout.BELOW, ResourceIds.educationIcon);
			} else {
				if (displayStatus[3]) {
					params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.licenseIcon);
				} else {
					if (displayStatus[2]) {
						params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.experienceIcon);
					} else {
						if (displayStatus[1]) {
							params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.languageIcon);
						} else {
							if (displayStatus[0]) {
								params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.educationIcon);
							}
						}
					}
				}
			}
			break;
			case 5:
			int displayedItems = 0;
			for(int ii=0;ii<5;ii++) {
				if(displayStatus[ii]) {
					displayedItems+=1;
				}
			}

			// At least four true flags among the five earlier ones leave index 0 or 1 true, so the
			// BELOW anchor is the first shown requirement icon. Exactly four shown makes this icon
			// the start of the second row.
			if(displayedItems>=4) {
				if(displayStatus[0]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.educationIcon);
				} else if(displayStatus[1]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.languageIcon);
				}
			}

			if (displayedItems >= 4 && displayedItems <= 4) {
				return params;
			}

			if (displayStatus[4]) {
				params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.ageIcon);
			} else {
				if (displayStatus[3]) {
					params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.licenseIcon);
				} else {
					if (displayStatus[2]) {
						params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.experienceIcon);
					} else {
						if (displayStatus[1]) {
							params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.languageIcon);
						} else {
							if (displayStatus[0]) {
								params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.educationIcon);
							}
						}
					}
				}
			}
            break;
			case 6:
			displayedItems = 0;
			for(int ii=0;ii<6;ii++) {
				if(displayStatus[ii]) {
					displayedItems+=1;
				}
			}

			// Six earlier flags allow at most two false ones, so one of indices 0 to 2 is the
			// BELOW anchor.
			if(displayedItems>=4) {
				if(displayStatus[0]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.educationIcon);
				} else if(displayStatus[1]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.languageIcon);
				} else if(displayStatus[2]) {
					params.addRule(RelativeLayout.BELOW, ResourceIds.experienceIcon);
				}
			}

			if (displayedItems >= 4 && displayedItems <= 4) {
				return params;
			}

			if (displayStatus[5]) {
				params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.typingSpeedIcon);
			} else {
				if (displayStatus[4]) {
					params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.ageIcon);
				} else {
					if (displayStatus[3]) {
						params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.licenseIcon);
					} else {
						if (displayStatus[2]) {
							params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.experienceIcon);
						} else {
							if (displayStatus[1]) {
								params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.languageIcon);
							} else {
								if (displayStatus[0]) {
									params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.educationIcon);
								}
							}
						}
					}
				}
			}
            break;
			default:
            break;
		}

		return params;
	}


	/**
	 * Provides a readable textual representation of the
	 * required minimum WPM.
	 * @param item          The research item containing the information.
	 *
	 * @return String with the readable WPM label.
	 */
	private String getWpmLabel(ExpandableResearchItem item) {
		String ret = "";
		// Levels 2 to 5 map to fixed labels, from "20 + wpm" up to "80 + wpm". A null item reads
		// as level 0 and, like level 1 or any other value, yields an empty string. Level 1 is
		// labelled by the caller in createRequirementsView.
		int lgnWpm = (item != null) ? item.getWpmLevel() : 0;

		switch (lgnWpm) {
			case 2:
            ret = "20 + wpm";
            break;
			case 3:
            ret = "40 + wpm";
            break;
			case 4:
            ret = "60 + wpm";
            break;
			case 5:
            ret = "80 + wpm";
            break;
		}

		return ret;
	}

	/**
	 * Creates an icon button placed to the left of the given anchor view.
	 *
	 * @param ctx          The context.
	 * @param id           The id the view must have.
	 * @param anchorViewId The id of the view the button is placed next to.
	 * @param tag          The tag that will be attached to the button.
	 * @return ImageView representing the button.
	 */
	public ImageView createLeftButton(Context ctx, int id, int anchorViewId, Object tag) {
		// Creates a 36dp square button LEFT_OF the anchor and vertically centered, with a 20dp
		// right margin between it and the anchor and 12dp padding on each side. That padding
		// leaves a 12dp area for the image. The content description comes from a fixed localized
		// string, not from the tag.
		ImageView ret = new ImageView(ctx);

		ret.setId(id);
		ret.setScaleType(ImageView.ScaleType.CENTER);
		ret.setTag(tag);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(36, AppConfig.getInstance().getDensity()),
				ViewUtils.dpToPx(36, AppConfig.getInstance().getDensity()));
		params.addRule(RelativeLayout.LEFT_OF, anchorViewId);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.rightMargin = ViewUtils.dpToPx(20, AppConfig.getInstance().getDensity());
		ret.setLayoutParams(params);

		int padding = ViewUtils.dpToPx(12, AppConfig.getInstance().getDensity());
		ret.setPadding(padding, padding, padding, padding);

		ret.setContentDescription(StringResources.getString(ctx, ResourceIds2.leftButtonDescription));

		return ret;
	}

	/**
	 * Creates an icon button placed to the right of the given anchor view.
	 *
	 * @param ctx          The context.
	 * @param id           The id the view must have.
	 * @param anchorViewId The id of the view the button is placed next to.
	 * @param tag          The tag that will be attached to the button.
	 * @return ImageView representing the button.
	 */
	public ImageView createRightButton(Context ctx, int id, int anchorViewId, Object tag) {
		// Mirrors createLeftButton on the right side of the anchor but sets no margin, so the
		// button's edge meets the anchor's edge.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(36, AppConfig.getInstance().getDensity()),
				ViewUtils.dpToPx(36, AppConfig.getInstance().getDensity()));
		params.addRule(RelativeLayout.RIGHT_OF, anchorViewId);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		ImageView ret = new ImageView(ctx);

		int padding = ViewUtils.dpToPx(12, AppConfig.getInstance().getDensity());
		ret.setPadding(padding, padding, padding, padding);
		ret.setScaleType(ImageView.ScaleType.CENTER);
		ret.setId(id);
		ret.setTag(tag);
		ret.setLayoutParams(params);

		ret.setContentDescription(StringResources.getString(ctx, ResourceIds2.rightButtonDescription));

		return ret;
	}

	/**
	 * Creates a secondary icon button placed to the left of the given anchor view.
	 *
	 * @param ctx                The context.
	 * @param id                 The id the view must have.
	 * @param anchorViewId       The id of the view the button is placed next to.
	 * @param contentDescription The initial content description of the button.
	 * @param tag                The tag that will be attached to the button.
	 * @return ImageView representing the button.
	 */
	public ImageView createLeftButtonWithDescription(Context ctx, int id, int anchorViewId,
													 String contentDescription, Object tag) {
		// Like createLeftButton but with a 15dp gap, a caller-supplied content description and no
		// scale type set, so the ImageView default applies.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(36, AppConfig.getInstance().getDensity()),
				ViewUtils.dpToPx(36, AppConfig.getInstance().getDensity()));
		params.addRule(RelativeLayout.LEFT_OF, anchorViewId);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.rightMargin = ViewUtils.dpToPx(15, AppConfig.getInstance().getDensity());

		ImageView ret = new ImageView(ctx);

		int padding = ViewUtils.dpToPx(12, AppConfig.getInstance().getDensity());
		ret.setPadding(padding, padding, padding, padding);
		ret.setContentDescription(contentDescription);
		ret.setId(id);
		ret.setLayoutParams(params);
		ret.setTag(tag);

		return ret;
	}

	/**
	 * Creates an action button for the provided properties.
	 *
	 * @param ctx             The context.
	 * @param id              The id the view must have.
	 * @param backgroudnColor The background color of the button.
	 * @param text            The text that will be displayed on the button.
	 * @param tag             The tag that will be attached to the button.
	 * @return TextView representing the action button.
	 */
	public TextView createActionButton(Context ctx, int id,
									   int backgroudnColor,
									   String text, Object tag) {

		// Creates a bold 14sp, horizontally centered text button with 20dp horizontal and 10dp
		// vertical padding, centered both ways in a RelativeLayout parent. Margins are 5dp top,
		// 20dp right and 15dp bottom; the left margin keeps its default of zero.
		int alpha=0;

		int textColor= ViewUtils.getColor(
				ctx, ColorIds.textColor);

        int buttonTopMargin = 5;
        int buttonLeftRightMargins = 20;
        int buttonBottomMargin = 15;

        int deviceWidth= ViewUtils.getDeviceWidth(
				ctx);

		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        buttonLayoutParams.topMargin = ViewUtils.dpToPx(
        		buttonTopMargin,
                AppConfig.getInstance().getDensity());
        buttonLayoutParams.rightMargin = ViewUtils.dpToPx(
        		buttonLeftRightMargins,
                AppConfig.getInstance().getDensity());
        buttonLayoutParams.bottomMargin= ViewUtils.dpToPx(
        		buttonBottomMargin, AppConfig.getInstance().getDensity());

		int verticalPadding=ViewUtils.dpToPx(
				10, AppConfig.getInstance().getDensity());
		int horizontalPadding=ViewUtils.dpToPx(
				20, AppConfig.getInstance().getDensity());

		TextView returnedButton = new TextView(ctx);

		returnedButton.setId(id);
		returnedButton.setText(text!=null?text:"");
		returnedButton.setBackgroundColor(backgroudnColor);
		returnedButton.setPadding(
				horizontalPadding,
				verticalPadding,
				horizontalPadding,
				verticalPadding);
        returnedButton.setTag(tag);

		returnedButton.setTextColor(ViewUtils.getColor(
				ctx, ColorIds.textColor));
		returnedButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		returnedButton.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		returnedButton.setGravity(Gravity.CENTER_HORIZONTAL);
		returnedButton.setLayoutParams(buttonLayoutParams);

		// Built from the text color and device width read above. It is installed with
		// ViewUtils.setBackground after the plain background color has already been set.
		Drawable bgp= ViewUtils.createRoundedDrawable(alpha, 0,
				new int[]{deviceWidth,deviceWidth},new int[]{2,textColor,0,0},
				new float[]{8,8,8,8,8,8,
						8,8}, true);


		ViewUtils.setBackground(returnedButton, bgp);

        // The description is the localized label plus the fixed English word " button", not the
        // text shown on the button.
        returnedButton.setContentDescription(StringResources.getString(ctx, ResourceIds2.actionButtonLabel)+
                " button");

		return returnedButton;
	}

	/**
	 * Updates the status of the view elements that possibly have to be displayed.
	 *
	 * @param useAllStatuses            If true the system must show all icons (that might be hidden if false).
	 * @param displayStatusProperties   Array to update with information of whether one of the property views must be shown.
	 * @param displayStatusRequirements Array to update with information of whether one of the applicant requirement
	 *                                  views must be shown.
	 */
	public void logStatus(boolean useAllStatuses, boolean[] displayStatusProperties,
						 boolean[] displayStatusRequirements) {
		// Changes the caller's arrays in place: with useAllStatuses every flag in both arrays
		// becomes true; otherwise they are left as they are. Both arrays must be non-null whenever
		// useAllStatuses is true or debug logging is on, because their lengths are read in those
		// cases.
		int nbrItems = 0;

		if (useAllStatuses) {
			for (nbrItems = 0; nbrItems < displayStatusRequirements.length; nbrItems++) {
				displayStatusRequirements[nbrItems] = true;
			}


			for (nbrItems = 0; nbrItems < displayStatusProperties.length; nbrItems++) {
				displayStatusProperties[nbrItems] = true;
			}

		}



		// Logs under the tag "RLA", one line per index with its final flag, so the logged state is
		// the one the layout methods will receive.
		if (Logger.getInstance().isDebugEnabled()) {
			for (nbrItems = 0; nbrItems < displayStatusProperties.length; nbrItems++) {
				Logger.getInstance().debug("RLA",
						"getResultsView --- properties item number:" + nbrItems + ",status=" + displayStatusProperties[nbrItems]);

			}
			for (nbrItems = 0; nbrItems < displayStatusRequirements.length; nbrItems++) {
				Logger.getInstance().debug("RLA",
						"getResultsView --- requirements item number:" + nbrItems + ",status=" + displayStatusRequirements[nbrItems]);

			}

		}
	}

	/**
	 * Builds the row of property icons, one per true flag among the first eight. The row is laid
	 * out BELOW the view with id requirementsRow, so it expects the row from
	 * createRequirementsView as a sibling. resultData must be non-null when any flag is true,
	 * because its getters are called directly. applyWhiteFilter picks white drawable variants
	 * where the code offers one; nullDraws forces salary level 1 and is passed on to the contract
	 * icon helper.
	 */
	public RelativeLayout createPropertiesView(Context ctx, boolean[] displayStatusProperties,
											   ExpandableResearchItem resultData, boolean applyWhiteFilter,
                                               boolean nullDraws, View.OnClickListener onClickListener) {

        RelativeLayout returnedView=createRowLayout(
            ctx, ResourceIds.requirementsRow, ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()));

		boolean scaleFit=AppConfig.getInstance().isScaleFit();

		// Fewer than eight flags returns the empty, already anchored row instead of reading past
		// the array.
		if(displayStatusProperties==null || displayStatusProperties.length<8) {
			return returnedView;
		}

		if(displayStatusProperties[0]) {
            ImageView iv = createIconView(
            		ctx, ResourceIds.applyMethodIcon,
                    StringResources.getString(ctx, ResourceIds2.applyMethodLabel), resultData.getApplyMethodText(), onClickListener,
					scaleFit);

            // Apply method 2 selects the phone drawable; every other value selects the online one.
            if(resultData.getApplyMethod()== 2) {

				Drawable imgDrawable= ViewUtils.getTintedDrawable(
						ctx, applyWhiteFilter ? DrawableIds.phoneApplyWhite : DrawableIds.phoneApply,
						theme, 1, 0, true);

				ViewUtils.setBackground(iv, imgDrawable);

            } else {

				Drawable imgDrawable= ViewUtils.getTintedDrawable(
						ctx, applyWhiteFilter ? DrawableIds.onlineApplyWhite : DrawableIds.onlineApply,
						theme, 1, 0, true);

				ViewUtils.setBackground(iv, imgDrawable);

            }

            // Each icon is positioned by its index in the flag array, so this index must match the
            // case in getPropertyLayoutParams that refers to this icon's id.
            iv.setLayoutParams(getPropertyLayoutParams(
					displayStatusProperties, 0));
            returnedView.addView(iv);
        }

		if(displayStatusProperties[1]) {
            ImageView iv = createIconView(
            		ctx, ResourceIds.salaryIcon,
                    StringResources.getString(ctx, ResourceIds2.salaryLabel), resultData.getSalaryText(), onClickListener,
					scaleFit);
            // With nullDraws the salary icon is drawn at level 1 whatever getSalaryLevel()
            // returns.
            if(nullDraws) {
                ViewUtils.setSalaryIcon(ctx, iv, 1,
                        theme, 1, 0, applyWhiteFilter);

            } else {
                ViewUtils.setSalaryIcon(ctx, iv, resultData.getSalaryLevel(),
                        theme, 1, 0, applyWhiteFilter);
            }

            iv.setLayoutParams(getPropertyLayoutParams(
					displayStatusProperties, 1));
            returnedView.addView(iv);
        }

		if(displayStatusProperties[2]) {

            ImageView iv = createIconView(
            		ctx, ResourceIds.contractIcon,
                    StringResources.getString(ctx, ResourceIds2.contractLabel), resultData.getContractText(), onClickListener,
					scaleFit);

			ViewUtils.setContractIcon(
					ctx, iv, resultData, theme, 1, 0,
					applyWhiteFilter, nullDraws);

            iv.setLayoutParams(getPropertyLayoutParams(
					displayStatusProperties, 2));
            returnedView.addView(iv);
        }

		if(displayStatusProperties[3]) {

            int itemNbr = 3;

            ImageView iv = createIconView(
            		ctx, ResourceIds.openingsIcon,
                    StringResources.getString(ctx, ResourceIds2.openingsLabel),
                    String.valueOf(resultData.getOpenings()), onClickListener, scaleFit);

			Drawable imgDrawable= ViewUtils.getTintedDrawable(
					ctx, applyWhiteFilter ? DrawableIds.openingsWhite : DrawableIds.openings,
					theme, 1, 0, true);
			ViewUtils.setBackground(iv, imgDrawable);

            iv.setLayoutParams(getPropertyLayoutParams(
                    displayStatusProperties, itemNbr));
            returnedView.addView(iv);

            /** Add a view that contains the view res id for
             * navigation by accessible elements
             */

            LinearLayout inivisbleView=createAnchoredLayout(ctx, ResourceIds.openingsIcon);

            // The openings count is drawn as a label centered over the openings icon. The overlay
            // and its children are hidden from accessibility services, so screen readers announce
            // only the icon's description, which already holds the same count.
            TextView iTv=(createLabel(ctx,String.valueOf(resultData.getOpenings()),null));

            inivisbleView.addView(iTv);

            inivisbleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            returnedView.addView(inivisbleView);

        }

		if(displayStatusProperties[4]) {

			ImageView iv = createIconView(
            		ctx, ResourceIds.scheduleIcon,
                    StringResources.getString(ctx, ResourceIds2.scheduleLabel), resultData.getScheduleText(), onClickListener,
					scaleFit);

			ViewUtils.setScheduleIcon(
					ctx, iv, resultData, theme, 1, 0,
					applyWhiteFilter);

            iv.setLayoutParams(getPropertyLayoutParams(
					displayStatusProperties, 4));
            returnedView.addView(iv);
        }

		if(displayStatusProperties[5]) {
            // Remote, relocation and benefits pass an empty tag, so their description is the label
            // followed by a space, and they ignore applyWhiteFilter.
            ImageView iv = createIconView(
            		ctx, ResourceIds.remoteIcon,
                    StringResources.getString(ctx, ResourceIds2.remoteLabel), "", onClickListener,
					scaleFit);

			Drawable imgDrawable= ViewUtils.getTintedDrawable(
					ctx, DrawableIds.remote, theme,
					1, 0, true);
			ViewUtils.setBackground(iv, imgDrawable);

            iv.setLayoutParams(getPropertyLayoutParams(
					displayStatusProperties, 5));
            returnedView.addView(iv);
        }

		if(displayStatusProperties[6]) {
            ImageView iv = createIconView(
            		ctx, ResourceIds.relocationIcon,
                    StringResources.getString(ctx, ResourceIds2.relocationLabel), "", onClickListener,
					scaleFit);

			Drawable imgDrawable= ViewUtils.getTintedDrawable(
					ctx, DrawableIds.relocation, theme,
					1, 0, true);
			ViewUtils.setBackground(iv, imgDrawable);

            iv.setLayoutParams(getPropertyLayoutParams(
					displayStatusProperties, 6));

            returnedView.addView(iv);
        }

		if(displayStatusProperties[7]) {
            ImageView iv = createIconView(
            		ctx, ResourceIds.benefitsIcon,
                    StringResources.getString(ctx, ResourceIds2.benefitsLabel), "", onClickListener,
					scaleFit);

			Drawable imgDrawable= ViewUtils.getTintedDrawable(
					ctx, DrawableIds.benefits, theme,
					1, 0, true);
			ViewUtils.setBackground(iv, imgDrawable);

            // For index 7 the helper looks back over flags 0 to 6, so benefits sits right of the
            // nearest shown icon, or under the first icon when four or more icons come before it.
            iv.setLayoutParams(getPropertyLayoutParams(
					displayStatusProperties, 7));

            returnedView.addView(iv);
        }

		return returnedView;
	}

	/**
	 * Create the requirements view to be displayed.
	 *
	 * @param ctx                The context.
	 * @param displayRequirements Array determining which requirement properties must be shown
	 *                            and which must be hidden
	 * @param item                Research item containing the data to show
	 * @param whiteTheme          If true we are using an icon with white background.
	 * @param show4NullData       If true any null data should also be shown
	 * @param onClickListener     Clicklistener to use for all sub-items
	 */
	public RelativeLayout createRequirementsView(Context ctx, boolean[] displayRequirements,
												 ExpandableResearchItem item, boolean whiteTheme,
                                                 boolean show4NullData,
												 View.OnClickListener onClickListener) {

		// Builds the requirement icon row, one icon per true flag among the first seven, with 5dp
		// vertical padding and no BELOW anchor. item must be non-null when any flag is true.
		// whiteTheme picks white drawables only for language, experience and age; show4NullData
		// affects only the age label.
		int pixels = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());

		RelativeLayout returnedView = createRowLayout(ctx, 0, pixels);
		// createPropertiesView anchors its row BELOW this id, so the id must stay set.
		returnedView.setId(ResourceIds.requirementsRow);

		boolean scaleFit=AppConfig.getInstance().isScaleFit();

		// Fewer than seven flags returns the empty row, which still carries its id.
		if(displayRequirements==null || displayRequirements.length<7) {
			return returnedView;
		}

        if(displayRequirements[0]) {
            ImageView iv = createIconView(
            		ctx, ResourceIds.educationIcon,
                    StringResources.getString(ctx, ResourceIds2.educationLabel), item.getEducationText(), onClickListener, scaleFit);
			ViewUtils.setBackground(iv, ViewUtils.getTintedDrawable(
					ctx, DrawableIds.education,
					theme, 1, 0, true));

            iv.setLayoutParams(getRequirementLayoutParams(
					displayRequirements, 0));
            returnedView.addView(iv);

            LinearLayout inivisbleView=createAnchoredLayout(ctx, ResourceIds.educationIcon);

            // Only the top entry is positive, so the education level label is pushed 16 raw pixels
            // down inside the centered overlay.
            int[] margins = {0, 16, 0, 0};
            TextView iTv=(createLabel(ctx,item.getEducationLevelLabel(), margins));

            inivisbleView.addView(iTv);
            inivisbleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            returnedView.addView(inivisbleView);

        }
		if(displayRequirements[1]) {
            // A null languages string yields an empty tag; createLabel below also turns null into
            // empty text.
            String contentDescription = (item.getLanguages() != null) ? item.getLanguages() : "";
            ImageView iv = createIconView(
            		ctx, ResourceIds.languageIcon,
                    StringResources.getString(ctx, ResourceIds2.languageLabel), contentDescription, onClickListener, scaleFit);
			ViewUtils.setBackground(iv, ViewUtils.getTintedDrawable(
					ctx, whiteTheme ? DrawableIds.languageWhite : DrawableIds.language,
					theme, 1, 0, true));

            iv.setLayoutParams(getRequirementLayoutParams(
					displayRequirements, 1));
            returnedView.addView(iv);

            LinearLayout inivisbleView=createAnchoredLayout(ctx, ResourceIds.languageIcon);

            TextView iTv=(createLabel(ctx,item.getLanguages(),null));

            inivisbleView.addView(iTv);
            inivisbleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            returnedView.addView(inivisbleView);
        }
		if(displayRequirements[2]) {
            String contentDescription = (item.getExperienceText() != null) ? item.getExperienceText() : "";
            // Years are appended only when positive; for example 3 years gives the label followed
            // by " - 3". Because the id is experienceIcon, createIconView uses this title alone as
            // the description, while the experience text is still stored as the tag.
            String title = StringResources.getString(ctx, ResourceIds2.experienceLabel) + ((item.getExperienceYears() > 0) ? " - " +
                    item.getExperienceYears() : "");
            ImageView iv = createIconView(
            		ctx, ResourceIds.experienceIcon,
                    title, contentDescription,
                    onClickListener, scaleFit);

			ViewUtils.setBackground(iv, ViewUtils.getTintedDrawable(
					ctx, whiteTheme ? DrawableIds.experienceWhite : DrawableIds.experience,
					theme, 1, 0, true));


            iv.setLayoutParams(getRequirementLayoutParams(
					displayRequirements, 2));
            returnedView.addView(iv);

            LinearLayout inivisbleView=createAnchoredLayout(ctx, ResourceIds.experienceIcon);

            // The overlay shows the raw year count, so 0 years is drawn as "0" even though the
            // title leaves it out.
            TextView iTv=(createLabel(ctx,String.valueOf(item.getExperienceYears()),
                    null));

            inivisbleView.addView(iTv);
            inivisbleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            returnedView.addView(inivisbleView);
        }

		if(displayRequirements[3]) {
            ImageView iv = createIconView(
            		ctx, ResourceIds.licenseIcon,
                    StringResources.getString(ctx, ResourceIds2.licenseLabel), item.getLicenseText(), onClickListener, scaleFit);
			// hasLicense() chooses between the required and the optional drawable; whiteTheme does
			// not apply here, and no overlay label is added.
			ViewUtils.setBackground(iv, ViewUtils.getTintedDrawable(
					ctx, item.hasLicense() ? DrawableIds.licenseRequired : DrawableIds.licenseOptional,
					theme, 1, 0, true));

            iv.setLayoutParams(getRequirementLayoutParams(
					displayRequirements, 3));
            returnedView.addView(iv);
        }

		if(displayRequirements[4]) {
            int itemNbr = 4;
            ImageView icon = createIconView(
            		ctx, ResourceIds.ageIcon,
                    StringResources.getString(ctx, ResourceIds2.ageLabel),
                    String.valueOf(item.getMinimumAge()), onClickListener, scaleFit);
			ViewUtils.setBackground(icon, ViewUtils.getTintedDrawable(
					ctx, whiteTheme ? DrawableIds.ageWhite : DrawableIds.age,
					theme, 1, 0, true));

			icon.setLayoutParams(getRequirementLayoutParams(
					displayRequirements, itemNbr));
			returnedView.addView(icon);

            /** Add a view that contains the view res id for
             * navigation by accessible elements
             */

            LinearLayout inivisbleView=createAnchoredLayout(ctx, ResourceIds.ageIcon);

            // A positive minimum age is shown as its number; otherwise the label is "0" when
            // show4NullData is set and empty when it is not.
            String contentDescription=item.getMinimumAge()>0?String.valueOf(item.getMinimumAge()):
                    (show4NullData?"0":"");

            TextView iTv=(createLabel(ctx,contentDescription,null));

            inivisbleView.addView(iTv);
            inivisbleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            returnedView.addView(inivisbleView);

        }
		if(displayRequirements[5]) {
            // Level 1 is labelled here as the localized prefix plus " 20 wpm"; every other level
            // goes through getWpmLabel, which returns empty text outside 2 to 5.
            String contentDescription = (item.getWpmLevel() == 1) ?
                    StringResources.getString(ctx, ResourceIds2.typingSpeedPrefix) + " 20 wpm" :
                    getWpmLabel(
                            item);
            ImageView iv = createIconView(
            		ctx, ResourceIds.typingSpeedIcon,
                    StringResources.getString(ctx, ResourceIds2.typingSpeedLabel),
                    contentDescription,
                    onClickListener, scaleFit);
			ViewUtils.setBackground(iv, ViewUtils.getTintedDrawable(
					ctx, DrawableIds.typingSpeed,
					theme, 1, 0, true));

            iv.setLayoutParams(getRequirementLayoutParams(
					displayRequirements, 5));
            returnedView.addView(iv);
        }
		if(displayRequirements[6]) {
            // A null or blank certificate name falls back to the numeric certificate id as the
            // tag; for example id 12 gives "12".
            String contentDescription = (item.getCertificate() == null || "".equals(
                    item.getCertificate().trim())) ? String.valueOf(item.getCertificateId()) : item.getCertificate();
            ImageView iv = createIconView(
            		ctx, ResourceIds.certificateIcon,
                    StringResources.getString(ctx, ResourceIds2.certificateLabel),
                    contentDescription, onClickListener, scaleFit);
			ViewUtils.setBackground(iv, ViewUtils.getTintedDrawable(
					ctx, DrawableIds.certificate,
					theme, 1, 0, true));

            iv.setLayoutParams(getRequirementLayoutParams(
					displayRequirements, 6));
            returnedView.addView(iv);
        }

		return returnedView;
    }

}
