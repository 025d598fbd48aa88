/*
 * Picks the map marker bitmap for one job or for several jobs at one spot. createFilter checks
 * whether any job's id matches the given id, then returns a cluster pin for several jobs, or else
 * a per-job drawable from getFilterIndex. getFilterIndex reads the first two characters of the
 * job's code as a group number. resolveFilter turns that number into a FilterType from
 * getFilterByType, or into the default one. selectIndex then asks that FilterType for one of four
 * icons. Nothing is kept between calls, and every lookup builds a new FilterType.
 */
package app.filter;

import data.FilterType;

import app.res.DrawableIds;
import app.res.ResourceIds2;

import core.StringResources;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import android.content.Context;

import java.util.List;

import app.model.JobHeader;

public abstract class FilterFactory {

	/**
	 * Expects a non-empty list, because the first header is read before any check. A null idFilter
	 * leaves the flag false, so only the unselected variants come back.
	 */
	public static BitmapDescriptor createFilter(final Context ctx, final List<JobHeader> dtapd, final String idFilter) {
		// Turns true as soon as any one header id matches idFilter, ignoring case. The loop stops
		// at the first hit.
		boolean allSelected = false;
		final JobHeader h = dtapd.get(0);
		if (idFilter != null) {
			for (final JobHeader sd : dtapd) {
				if (idFilter.equalsIgnoreCase(sd.getId())) { allSelected = true; break; }
			}
		}
		// several jobs at one spot share the cluster icon
		if (dtapd.size() > 1) return BitmapDescriptorFactory.fromResource(
				allSelected ? DrawableIds.clusterPinSelected : DrawableIds.clusterPin);
		// Reached only for a single job, so h is that job.
		return BitmapDescriptorFactory.fromResource(getFilterIndex(ctx, h, allSelected));
	}

	/**
	 * Only the odd numbers 11 through 55 have a case. Each call reads the group label from
	 * resources and builds a new FilterType with four pin drawables. Any other number yields null,
	 * which resolveFilter replaces with the default.
	 */
	private static FilterType getFilterByType(final Context ctx, final int type) {
		return switch (type) {
			case 11 -> new FilterType(11, StringResources.getString(ctx, ResourceIds2.socGroup11), DrawableIds.pinSoc11,
					DrawableIds.pinSoc11Selected, DrawableIds.pinSoc11Featured, DrawableIds.pinSoc11SelectedFeatured);
			case 13 -> new FilterType(13, StringResources.getString(ctx, ResourceIds2.socGroup13), DrawableIds.pinSoc13,
					DrawableIds.pinSoc13Selected, DrawableIds.pinSoc13Featured, DrawableIds.pinSoc13SelectedFeatured);
			case 15 -> new FilterType(15, StringResources.getString(ctx, ResourceIds2.socGroup15), DrawableIds.pinSoc15,
					DrawableIds.pinSoc15Selected, DrawableIds.pinSoc15Featured, DrawableIds.pinSoc15SelectedFeatured);
			case 17 -> new FilterType(17, StringResources.getString(ctx, ResourceIds2.socGroup17), DrawableIds.pinSoc17,
					DrawableIds.pinSoc17Selected, DrawableIds.pinSoc17Featured, DrawableIds.pinSoc17SelectedFeatured);
			case 19 -> new FilterType(19, StringResources.getString(ctx, ResourceIds2.socGroup19), DrawableIds.pinSoc19,
					DrawableIds.pinSoc19Selected, DrawableIds.pinSoc19Featured, DrawableIds.pinSoc19SelectedFeatured);
			case 21 -> new FilterType(21, StringResources.getString(ctx, ResourceIds2.socGroup21), DrawableIds.pinSoc21,
					DrawableIds.pinSoc21Selected, DrawableIds.pinSoc21Featured, DrawableIds.pinSoc21SelectedFeatured);
			case 23 -> new FilterType(23, StringResources.getString(ctx, ResourceIds2.socGroup23), DrawableIds.pinSoc23,
					DrawableIds.pinSoc23Selected, DrawableIds.pinSoc23Featured, DrawableIds.pinSoc23SelectedFeatured);
			case 25 -> new FilterType(25, StringResources.getString(ctx, ResourceIds2.socGroup25), DrawableIds.pinSoc25,
					DrawableIds.pinSoc25Selected, DrawableIds.pinSoc25Featured, DrawableIds.pinSoc25SelectedFeatured);
			case 27 -> new FilterType(27, StringResources.getString(ctx, ResourceIds2.socGroup27), DrawableIds.pinSoc27,
					DrawableIds.pinSoc27Selected, DrawableIds.pinSoc27Featured, DrawableIds.pinSoc27SelectedFeatured);
			case 29 -> new FilterType(29, StringResources.getString(ctx, ResourceIds2.socGroup29), DrawableIds.pinSoc29,
					DrawableIds.pinSoc29Selected, DrawableIds.pinSoc29Featured, DrawableIds.pinSoc29SelectedFeatured);
			case 31 -> new FilterType(31, StringResources.getString(ctx, ResourceIds2.socGroup31), DrawableIds.pinSoc31,
					DrawableIds.pinSoc31Selected, DrawableIds.pinSoc31Featured, DrawableIds.pinSoc31SelectedFeatured);
			case 33 -> new FilterType(33, StringResources.getString(ctx, ResourceIds2.socGroup33), DrawableIds.pinSoc33,
					DrawableIds.pinSoc33Selected, DrawableIds.pinSoc33Featured, DrawableIds.pinSoc33SelectedFeatured);
			case 35 -> new FilterType(35, StringResources.getString(ctx, ResourceIds2.socGroup35), DrawableIds.pinSoc35,
					DrawableIds.pinSoc35Selected, DrawableIds.pinSoc35Featured, DrawableIds.pinSoc35SelectedFeatured);
			case 37 -> new FilterType(37, StringResources.getString(ctx, ResourceIds2.socGroup37), DrawableIds.pinSoc37,
					DrawableIds.pinSoc37Selected, DrawableIds.pinSoc37Featured, DrawableIds.pinSoc37SelectedFeatured);
			case 39 -> new FilterType(39, StringResources.getString(ctx, ResourceIds2.socGroup39), DrawableIds.pinSoc39,
					DrawableIds.pinSoc39Selected, DrawableIds.pinSoc39Featured, DrawableIds.pinSoc39SelectedFeatured);
			case 41 -> new FilterType(41, StringResources.getString(ctx, ResourceIds2.socGroup41), DrawableIds.pinSoc41,
					DrawableIds.pinSoc41Selected, DrawableIds.pinSoc41Featured, DrawableIds.pinSoc41SelectedFeatured);
			case 43 -> new FilterType(43, StringResources.getString(ctx, ResourceIds2.socGroup43), DrawableIds.pinSoc43,
					DrawableIds.pinSoc43Selected, DrawableIds.pinSoc43Featured, DrawableIds.pinSoc43SelectedFeatured);
			case 45 -> new FilterType(45, StringResources.getString(ctx, ResourceIds2.socGroup45), DrawableIds.pinSoc45,
					DrawableIds.pinSoc45Selected, DrawableIds.pinSoc45Featured, DrawableIds.pinSoc45SelectedFeatured);
			case 47 -> new FilterType(47, StringResources.getString(ctx, ResourceIds2.socGroup47), DrawableIds.pinSoc47,
					DrawableIds.pinSoc47Selected, DrawableIds.pinSoc47Featured, DrawableIds.pinSoc47SelectedFeatured);
			case 49 -> new FilterType(49, StringResources.getString(ctx, ResourceIds2.socGroup49), DrawableIds.pinSoc49,
					DrawableIds.pinSoc49Selected, DrawableIds.pinSoc49Featured, DrawableIds.pinSoc49SelectedFeatured);
			case 51 -> new FilterType(51, StringResources.getString(ctx, ResourceIds2.socGroup51), DrawableIds.pinSoc51,
					DrawableIds.pinSoc51Selected, DrawableIds.pinSoc51Featured, DrawableIds.pinSoc51SelectedFeatured);
			case 53 -> new FilterType(53, StringResources.getString(ctx, ResourceIds2.socGroup53), DrawableIds.pinSoc53,
					DrawableIds.pinSoc53Selected, DrawableIds.pinSoc53Featured, DrawableIds.pinSoc53SelectedFeatured);
			case 55 -> new FilterType(55, StringResources.getString(ctx, ResourceIds2.socGroup55), DrawableIds.pinSoc55,
					DrawableIds.pinSoc55Selected, DrawableIds.pinSoc55Featured, DrawableIds.pinSoc55SelectedFeatured);
			default -> null;
		};
	}

	/**
	 * Falls back to defaultFilter for null, zero or a number with no case, so the result is never
	 * null. For example, 12 finds no case and gets the default set.
	 */
	private static FilterType resolveFilter(final Context ctx, final Integer type) {
		if (type == null || type == 0) return defaultFilter(ctx);
		final FilterType f = getFilterByType(ctx, type);
		return f != null ? f : defaultFilter(ctx);
	}

	/**
	 * Returns the drawable resource id that createFilter hands to
	 * BitmapDescriptorFactory.fromResource, and checkIf marks a matched id. For example, code
	 * "15-1132" gives "15" and group 15; an unmatched, non-featured job then gets getIcon(0) of
	 * that set.
	 */
	public static int getFilterIndex(final Context ctx, final JobHeader h, final boolean checkIf) {
		// Stays 0 when the code is null, blank, at most three characters long, or does not parse,
		// and all of these lead to the default pins.
		Integer dfld = 0;
		// the first two digits of the code pick the group
		if (h.getSocCode() != null && !"".equals(h.getSocCode().trim()) && h.getSocCode().length() > 3) {
			try {
				// Text such as "ab" throws here, while "-5" parses to a negative number that the
				// test below sends to the default.
				dfld = Integer.valueOf(h.getSocCode().substring(0, 2));
			}
			catch (NumberFormatException e) {
				// The failure is only printed; dfld keeps 0 and the job gets the default pins.
				e.printStackTrace();
			}
		}
		// Zero and negative values both take the default set through resolveFilter.
		final FilterType filter = dfld > 0 ? resolveFilter(ctx, dfld) : resolveFilter(ctx, 0);
		return selectIndex(filter, checkIf, h.isFeatured());
	}

	private static FilterType defaultFilter(final Context ctx) {
		return new FilterType(null, StringResources.getString(ctx, ResourceIds2.socGroupDefault),
				DrawableIds.pinDefault, DrawableIds.pinDefaultSelected, DrawableIds.pinDefaultFeatured,
				DrawableIds.pinDefaultSelectedFeatured);
	}

	// index bit 0: id matched, bit 1: featured
	private static int selectIndex(final FilterType t, final boolean checkIf, final boolean isFeatured) {
		// A featured job that matches the id asks for icon 3, and a featured one that does not
		// asks for 2.
		return checkIf ? t.getIcon(isFeatured ? 3 : 1) : t.getIcon(isFeatured ? 2 : 0);
	}
}
