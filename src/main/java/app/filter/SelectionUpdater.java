/*
 * Applies filter choices to the search data held in the shared AppState, and marks freshly loaded
 * filter lists to show what is already chosen. updateSelectionByType sets or toggles the single
 * DataEntry. updateOnetSelection merges items into the exclusive data list, and updateSocSelection
 * keeps a county list with one current item. These two load the search data from LocationData when
 * none is held, and reset the DataEntry after a non-empty input. onFilterDataLoaded reads that
 * same state back and sets selected flags on the loaded items. All changes are made in place on
 * the shared state.
 */
package app.filter;

import data.CountyItem;
import data.CountyList;
import data.DataEntry;
import data.ExclusiveDataItem;
import data.ExclusiveDataList;
import data.MocDataAsset;
import data.OnetDataAsset;
import data.SocDataAsset;

import assets.AssetItem;
import model.StateFilterResult;

import session.LocationData;

import model.ItemList;

import core.AppState;
import core.Logger;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

public abstract class SelectionUpdater {

	/**
	 * Only types 14 and 15 do anything. sd is dereferenced without a null check in the branch and
	 * content tests.
	 */
	public static void updateSelectionByType(final int type, final DataEntry sd) {
		// The stored entry is replaced unless it already has the same branch, compared trimmed and
		// ignoring case. With no stored entry or no stored branch, sd is taken as is. For example,
		// stored branch "Abc " and sd "abc" leave the state unchanged.
		if (type == 14) {
			if (AppState.getInstance().getSearchData().getDataEntry() != null
					&& AppState.getInstance().getSearchData().getDataEntry().hasBranch()) {
				if (!AppState.getInstance().getSearchData().getDataEntry().getBranch().toLowerCase(Locale.US).trim().equals(
						sd.getBranch().toLowerCase(Locale.US).trim())) AppState.getInstance().getSearchData().setDataEntry(sd);
			} else AppState.getInstance().getSearchData().setDataEntry(sd);
		} else if (type == 15) {
			// A stored entry is replaced only when sd has content and the stored entry has either
			// a different key or just a branch. A stored entry with neither content nor branch
			// stays. With no stored entry, sd is set only if it has content.
			if (AppState.getInstance().getSearchData().getDataEntry() != null) {
				if (AppState.getInstance().getSearchData().getDataEntry().hasContent() && sd.hasContent()) {
					// For the same key, trimmed and ignoring case, the stored values are emptied
					// instead, so choosing an entry twice unselects it. For example, "K1" then "
					// k1" clears it.
					if (AppState.getInstance().getSearchData().getDataEntry().getKey().toLowerCase(Locale.US).trim().equals(
							sd.getKey().toLowerCase(Locale.US).trim()))
						AppState.getInstance().getSearchData().getDataEntry().setValues("", "", "");
					else AppState.getInstance().getSearchData().setDataEntry(sd);
				} else if (AppState.getInstance().getSearchData().getDataEntry().hasBranch() && sd.hasContent())
					AppState.getInstance().getSearchData().setDataEntry(sd);
			} else if (sd.hasContent()) AppState.getInstance().getSearchData().setDataEntry(sd);
		}
	}

	public static void updateOnetSelection(final Context ctx, final ArrayList<ExclusiveDataItem> osl) {
		// Loaded here so that the getSearchData() calls below have an object to work on.
		if (AppState.getInstance().getSearchData() == null) AppState.getInstance().setSearchData(LocationData.load(ctx));
		if (osl != null && osl.size() != 0) {
			if (osl.size() == 1 && osl.get(0) != null && osl.get(0).hasContent() &&
					("all".equals(osl.get(0).getKey().toLowerCase(Locale.US).trim()) ||
							"todo".equals(osl.get(0).getKey().toLowerCase(Locale.US).trim()))) {
				Logger.getInstance().info("SA", "onUpdateOnetSelection --- type:All");
				// True only when the trimmed flag text parses as true, ignoring case. Null or
				// blank counts as false. When false, counties matching the item's keyOfSet are
				// dropped too.
				final boolean bks = osl.get(0).getKeepFlag() != null && !"".equals(osl.get(0).getKeepFlag().trim())
						&& Boolean.valueOf(osl.get(0).getKeepFlag().trim());
				if (AppState.getInstance().getSearchData().getExclusiveDataList() != null
						&& AppState.getInstance().getSearchData().getExclusiveDataList().getItems() != null
						&& AppState.getInstance().getSearchData().getExclusiveDataList().getItems().size() > 0) {
					Logger.getInstance().info("SA", "onUpdateOnetSelection --- edi o sele");
					// Keeps each stored item with content whose keyOfSet is null or differs,
					// ignoring case, from the "all" item's keyOfSet. For example, stored groups
					// g1, g2, g1 with "all" in g1 leave only the g2 item.
					final ArrayList<ExclusiveDataItem> osz = new ArrayList<>();
					for (final ExclusiveDataItem ec : AppState.getInstance().getSearchData().getExclusiveDataList().getItems()) {
						if (ec != null && ec.hasContent() && (ec.getKeyOfSet() == null || !ec.getKeyOfSet().toLowerCase(Locale.US).trim().equals(
								osl.get(0).getKeyOfSet().toLowerCase(Locale.US).trim()))) osz.add(ec);
					}
					Logger.getInstance().info("SA", "onUpdateOnetSelection --- IF osz" + osz.size());
					// Cleared and refilled in place, so the same list object stays inside the
					// exclusive data list.
					AppState.getInstance().getSearchData().getExclusiveDataList().getItems().clear();
					AppState.getInstance().getSearchData().getExclusiveDataList().getItems().addAll(osz);
				} else {
					Logger.getInstance().info("SA", "onUpdateOnetSelection --- res o sele");
					// With nothing stored, a fresh empty list is installed in place of a null or
					// empty one.
					AppState.getInstance().getSearchData().setExclusiveDataList(new ExclusiveDataList(new ArrayList<>()));
				}
				if (!bks) {
					Logger.getInstance().info("SA", "onUpdateOnetSelection --- bks:false");
					if (AppState.getInstance().getSearchData() != null && AppState.getInstance().getSearchData().getCountyList() != null
							&& AppState.getInstance().getSearchData().getCountyList().getItems() != null
							&& AppState.getInstance().getSearchData().getCountyList().getItems().size() > 0) {
						// Keeps counties with content whose data differs, ignoring case, from the
						// keyOfSet, then replaces the county items with setItems.
						final ArrayList<CountyItem> osc = new ArrayList<>();
						for (final CountyItem ci : AppState.getInstance().getSearchData().getCountyList().getItems()) {
							if (ci != null && ci.hasContent() && !ci.getData().toLowerCase(Locale.US).trim().equals(
									osl.get(0).getKeyOfSet().toLowerCase(Locale.US).trim())) osc.add(ci);
						}
						AppState.getInstance().getSearchData().getCountyList().setItems(osc);
					} else {
						Logger.getInstance().info("SA", "onUpdateOnetSelection --- no edi");
						AppState.getInstance().getSearchData().setCountyList(new CountyList(new ArrayList<>()));
					}
				}
			} else {
				Logger.getInstance().info("SA", "onUpdateOnetSelection --- type:RG");
				if (AppState.getInstance().getSearchData().getExclusiveDataList() != null
						&& AppState.getInstance().getSearchData().getExclusiveDataList().getItems() != null
						&& AppState.getInstance().getSearchData().getExclusiveDataList().getItems().size() > 0) {
					final ArrayList<ExclusiveDataItem> osz = new ArrayList<>();
					// The group key comes from the first incoming item with a non-empty keyOfSet;
					// later keys are not checked.
					String osi = null;
					for (final ExclusiveDataItem ec : osl) {
						if (ec != null && ec.getKeyOfSet() != null && !"".equals(ec.getKeyOfSet())) {
							osi = ec.getKeyOfSet(); break;
						}
					}
					// Incoming items go first, unfiltered, followed by stored items with content
					// whose keyOfSet is null or differs from osi after trimming. Case is kept in
					// this test. For example, stored A(g1), B(g2) plus incoming C(g1) give C, B.
					if (osi != null) {
						// replace the selected items of the same group
						osz.addAll(osl);
						for (final ExclusiveDataItem ec : AppState.getInstance().getSearchData().getExclusiveDataList().getItems()) {
							if (ec != null && ec.hasContent() && (ec.getKeyOfSet() == null || !ec.getKeyOfSet().trim().equals(osi.trim()))) osz.add(ec);
						}
						AppState.getInstance().getSearchData().getExclusiveDataList().setItems(osz);
					} else {
						// Without a group key, each incoming item with content is appended unless
						// matchesSelected finds its data already stored.
						for (final ExclusiveDataItem ec : osl) {
							if (ec != null && ec.hasContent() && !SelectionMatcher.matchesSelected(ec.getData())) osz.add(ec);
						}
						Logger.getInstance().info("SA", "onUpdateOnetSelection --- osz" + osz.size() + " ---dstsz"
								+ AppState.getInstance().getSearchData().getExclusiveDataList().getItems().size());
						AppState.getInstance().getSearchData().getExclusiveDataList().getItems().addAll(osz);
					}
				} else {
					// Nothing is stored yet, so the incoming items with content become the whole
					// list.
					final ArrayList<ExclusiveDataItem> osz = new ArrayList<>();
					for (final ExclusiveDataItem ec : osl) {
						if (ec != null && ec.hasContent()) osz.add(ec);
					}
					Logger.getInstance().info("SA", "onUpdateOnetSelection --- EL osz" + osz.size());
					AppState.getInstance().getSearchData().setExclusiveDataList(new ExclusiveDataList(osz));
				}
			}
			// Any change to the exclusive list resets the single DataEntry to a new empty one.
			if (AppState.getInstance().getSearchData() != null) AppState.getInstance().getSearchData().setDataEntry(new DataEntry());
		}
	}

	public static void updateSocSelection(final Context ctx, final CountyItem scdh) {
		if (AppState.getInstance().getSearchData() == null) AppState.getInstance().setSearchData(LocationData.load(ctx));
		if (scdh != null && scdh.hasContent()) {
			scdh.setCurrent(true);
			Logger.getInstance().info("SEUtil", "onUpdateSocSelection --- v sdat");
			if ("all".equals(scdh.getKey().toLowerCase(Locale.US).trim()) ||
					"todo".equals(scdh.getKey().toLowerCase(Locale.US).trim())) {
				Logger.getInstance().info("SEUtil", "onUpdateSocSelection -- mondo");
				AppState.getInstance().getSearchData().setCountyList(new CountyList(new ArrayList<>()));
				AppState.getInstance().getSearchData().setExclusiveDataList(new ExclusiveDataList(new ArrayList<>()));
			} else {
				Logger.getInstance().info("SEUtil", "onUpdateSocSelection --- na");
				final ArrayList<CountyItem> sscat = new ArrayList<>();
				if (AppState.getInstance().getSearchData().getCountyList() != null
						&& AppState.getInstance().getSearchData().getCountyList().getItems() != null
						&& AppState.getInstance().getSearchData().getCountyList().getItems().size() != 0) {
					Logger.getInstance().info("SEUtil", "onUpdateSocSelection -- hsc");
					boolean done = false;
					// Compares trimmed data, keeping case, to learn whether this county is already
					// listed.
					for (final CountyItem c : AppState.getInstance().getSearchData().getCountyList().getItems()) {
						if (c != null && c.hasContent() && c.getData().trim().equals(scdh.getData().trim())) {
							done = true;
							break;
						}
					}
					// For a new county, every stored item with content loses its current flag and
					// the new one is appended last.
					if (!done) {
						Logger.getInstance().info("SEUtil", "onUpdateSocSelection -- YiC");
						for (final CountyItem o : AppState.getInstance().getSearchData().getCountyList().getItems()) {
							if (o != null && o.hasContent()) o.setCurrent(false);
						}
						AppState.getInstance().getSearchData().getCountyList().getItems().add(scdh);
					} else {
						// For a county already listed, the list is rebuilt from the other items
						// with content, each unflagged, and the new item goes last in place of the
						// old one. Null and content-less items drop out. For example, X(current),
						// Y with Y chosen again give X, Y with Y current.
						Logger.getInstance().info("SEUtil", "onUpdateSocSelection -- NIC");
						for (final CountyItem o : AppState.getInstance().getSearchData().getCountyList().getItems()) {
							if (o != null && o.hasContent()) {
								if (!o.getData().trim().equals(scdh.getData().trim())) {
									o.setCurrent(false);
									sscat.add(o);
								}
							}
						}
						sscat.add(scdh);
						AppState.getInstance().getSearchData().getCountyList().getItems().clear();
						AppState.getInstance().getSearchData().getCountyList().getItems().addAll(sscat);
					}
				} else {
					Logger.getInstance().info("SEUtil", "");
					// With no counties stored, a new list holding only this item is installed.
					sscat.add(scdh);
					AppState.getInstance().getSearchData().setCountyList(new CountyList(sscat));
				}
			}
			if (AppState.getInstance().getSearchData() != null) AppState.getInstance().getSearchData().setDataEntry(new DataEntry());
		}
	}

	/**
	 * Copies the stored choices onto a just-loaded list as selected flags. dataAsset must be
	 * non-null, since the first log line calls toString on it. Matching is on trimmed data and
	 * keeps case, except for type 15 keys and type 14 branches, which ignore case.
	 */
	public static void onFilterDataLoaded(final ItemList dataAsset) {
		Logger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- dataAsset:" + dataAsset.toString());
		if (dataAsset instanceof SocDataAsset) {
			Logger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- SOCDBle");
			// Each unselected county in the asset whose data equals any active stored county is
			// flagged. The inner loop does not stop at the first hit, and flags already set stay
			// set.
			if (AppState.getInstance().getSearchData() != null && AppState.getInstance().getSearchData().getCountyList() != null
					&& AppState.getInstance().getSearchData().getCountyList().hasActiveItems()) {
				CountyItem sdas;
				for (int i = 0; i < dataAsset.getItems().size(); i++) {
					if (dataAsset.getItems().get(i) != null && dataAsset.getItems().get(i) instanceof CountyItem
							&& !dataAsset.getItems().get(i).isSelected()) {
						sdas = (CountyItem) dataAsset.getItems().get(i);
						for (final CountyItem cc : AppState.getInstance().getSearchData().getCountyList().getActiveItems()) {
							if (cc != null && cc.hasContent() && sdas.getData().trim().equals(
									cc.getData().trim())) {
								Logger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
								sdas.setSelected(true);
							}
						}
					}
				}
			}
		} else if (dataAsset instanceof OnetDataAsset) {
			Logger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- OnetDBle");
			// Same marking for exclusive data items against the active stored ones.
			if (AppState.getInstance().getSearchData() != null && AppState.getInstance().getSearchData().getExclusiveDataList() != null
					&& AppState.getInstance().getSearchData().getExclusiveDataList().hasActiveItems()) {
				for (int i = 0; i < dataAsset.getItems().size(); i++) {
					if (dataAsset.getItems().get(i) != null && dataAsset.getItems().get(i) instanceof ExclusiveDataItem) {
						if (!dataAsset.getItems().get(i).isSelected()) {
							final ExclusiveDataItem onetasset = (ExclusiveDataItem) dataAsset.getItems().get(i);
							for (final ExclusiveDataItem exclusiveDataItem : AppState.getInstance().getSearchData().getExclusiveDataList().getActiveItems()) {
								if (exclusiveDataItem != null && exclusiveDataItem.hasContent() &&
										exclusiveDataItem.getData().trim().equals(onetasset.getData().trim())) {
									Logger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
									onetasset.setSelected(true);
								}
							}
						}
					}
				}
			}
		} else if (dataAsset instanceof MocDataAsset) {
			Logger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- MocDBle ---- sd:"
					+ (AppState.getInstance().getSearchData() != null ? AppState.getInstance().getSearchData().toString() : ""));
			if (AppState.getInstance().getSearchData() != null && AppState.getInstance().getSearchData().getDataEntry() != null) {
				// Type 15 selects only the first entry with content whose key matches the stored
				// key, then stops; other flags are left as they were.
				if (dataAsset.getType() == 15 && AppState.getInstance().getSearchData().getDataEntry().hasContent()) {
					for (int i = 0; i < dataAsset.getItems().size(); i++) {
						if (dataAsset.getItems().get(i) != null && dataAsset.getItems().get(i) instanceof DataEntry) {
							if (dataAsset.getItems().get(i).hasContent()) {
								final DataEntry occasset = (DataEntry) dataAsset.getItems().get(i);
								if (occasset.getKey().toLowerCase(Locale.US).trim().equals(
										AppState.getInstance().getSearchData().getDataEntry().getKey().toLowerCase(Locale.US).trim())) {
									Logger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- occ sas");
									occasset.setSelected(true);
									break;
								}
							}
						}
					}
				} else if (dataAsset.getType() == 14 && AppState.getInstance().getSearchData().getDataEntry().hasBranch()) {
					// Type 14 sets the flag on every DataEntry: true when its branch equals the
					// stored one, false otherwise. Several entries can end up selected, and
					// earlier flags are overwritten.
					for (int i = 0; i < dataAsset.getItems().size(); i++) {
						if (dataAsset.getItems().get(i) != null && dataAsset.getItems().get(i) instanceof DataEntry) {
							final DataEntry occasset = (DataEntry) dataAsset.getItems().get(i);
							if (occasset.hasBranch() && occasset.getBranch().toLowerCase(Locale.US)
									.trim().equals(AppState.getInstance().getSearchData().getDataEntry().getBranch().toLowerCase(Locale.US).trim())) {
								Logger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- brch sas");
								occasset.setSelected(true);
							}
							else occasset.setSelected(false);
						}
					}
				}
			}
		} else if (dataAsset instanceof StateFilterResult) {
			Logger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- LocDBle t:" + dataAsset.getType());
			if (AppState.getInstance().getSearchData() != null) {
				// Location types 10 to 13 each compare against their own stored location, and only
				// when it is non-blank. The first unselected item whose trimmed data matches is
				// selected, and the scan stops there.
				if (dataAsset.getType() == 11 && AppState.getInstance().getSearchData().getType11Location() != null
						&& !"".equals(AppState.getInstance().getSearchData().getType11Location().trim())) {
					for (int i = 0; i < dataAsset.getItems().size(); i++) {
						if (dataAsset.getItems().get(i) != null && dataAsset.getItems().get(i) instanceof AssetItem) {
							if (!dataAsset.getItems().get(i).isSelected()) {
								final AssetItem locasset = (AssetItem) dataAsset.getItems().get(i);
								if (locasset.getData().trim().equals(AppState.getInstance().getSearchData().getType11Location().trim())) {
									Logger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
									locasset.setSelected(true);
									break;
								}
							}
						}
					}
				} else if (dataAsset.getType() == 10 && AppState.getInstance().getSearchData().getType10Location() != null
						&& !"".equals(AppState.getInstance().getSearchData().getType10Location().trim())) {
					for (int i = 0; i < dataAsset.getItems().size(); i++) {
						if (dataAsset.getItems().get(i) != null && dataAsset.getItems().get(i) instanceof AssetItem) {
							if (!dataAsset.getItems().get(i).isSelected()) {
								final AssetItem locasset = (AssetItem) dataAsset.getItems().get(i);
								if (locasset.getData().trim().equals(AppState.getInstance().getSearchData().getType10Location().trim())) {
									Logger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
									locasset.setSelected(true);
									break;
								}
							}
						}
					}
				} else if (dataAsset.getType() == 13 && AppState.getInstance().getSearchData().getType13Location() != null
						&& !"".equals(AppState.getInstance().getSearchData().getType13Location().trim())) {
					for (int i = 0; i < dataAsset.getItems().size(); i++) {
						if (dataAsset.getItems().get(i) != null && dataAsset.getItems().get(i) instanceof AssetItem) {
							if (!dataAsset.getItems().get(i).isSelected()) {
								final AssetItem locasset = (AssetItem) dataAsset.getItems().get(i);
								if (locasset.getData().trim().equals(AppState.getInstance().getSearchData().getType13Location().trim())) {
									Logger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
									locasset.setSelected(true);
									break;
								}
							}
						}
					}
				} else if (dataAsset.getType() == 12 && AppState.getInstance().getSearchData().getType12Location() != null
						&& !"".equals(AppState.getInstance().getSearchData().getType12Location().trim())) {
					for (int i = 0; i < dataAsset.getItems().size(); i++) {
						if (dataAsset.getItems().get(i) != null && dataAsset.getItems().get(i) instanceof AssetItem) {
							if (!dataAsset.getItems().get(i).isSelected()) {
								final AssetItem locasset = (AssetItem) dataAsset.getItems().get(i);
								if (locasset.getData().trim().equals(AppState.getInstance().getSearchData().getType12Location().trim())) {
									Logger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
									locasset.setSelected(true);
									break;
								}
							}
						}
					}
				}
			}
		}
	}
}
