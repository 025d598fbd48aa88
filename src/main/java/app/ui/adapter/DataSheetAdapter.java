/*
 * Backs an Android list with a raw item list, sorting each item into one of four row kinds (blank,
 * command, standard, branch) by its type, its flag and the caller's rowType code. Each kind
 * inflates or recycles a row, caching its child views in a ViewHolder kept as the row's tag, and
 * then binds text, typeface, check icon and an accessibility description from the item's selection
 * state. Click handlers read the bound item or a Boolean back from the clicked view's tag and
 * report to the DataListener through onSelectionChanged, onItemSelected or onFlagChanged. The
 * adapter never changes an item's selection itself; it shows the new state only when rows are
 * bound again.
 */
package app.ui.adapter;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import model.FlaggedItem;
import model.SelectableItem;
import data.CountyItem;
import data.DataEntry;
import data.ExclusiveDataItem;
import core.Logger;
import core.StringResources;
import listeners.DataListener;
import app.util.ViewUtils;
import assets.AssetItem;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class DataSheetAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	@SuppressWarnings("rawtypes")
	private ArrayList items;
	private DataListener listener;
	/**
	 * Theme color read once at construction; it colors the title text and tints every icon drawn
	 * here.
	 */
	private int iconTint;
	/**
	 * Mode code fixed by the caller: 14 turns DataEntry items into branch rows, 15 to 17 choose
	 * the standard-row click behavior, and 10 to 17 show the check icon on standard rows.
	 */
	private int rowType;

	@SuppressWarnings("rawtypes")
	public DataSheetAdapter(Context context, ArrayList objects, int rowType,  DataListener listener) {
		this.context = context;
		this.rowType = rowType;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
		this.listener = listener;
		this.iconTint = ViewUtils.getThemeColor(context);

	}

	/**
	 * With clear false the objects are appended after the current items, and duplicates are not
	 * filtered out. With notify false the list stays stale until notifyDataSetChanged is called.
	 */
	@SuppressWarnings({ "unchecked" })
	public void replaceItems(boolean notify, boolean clear, ArrayList objects) {
		if (clear) this.items.clear();
		this.items.addAll(objects);

		if(notify) notifyDataSetChanged();
	}

	@Override public int getCount() {
		return items.size();
	}

	@Override public Object getItem(int position) {
		return items.get(position);
	}

	@Override public long getItemId(int position) {
		// The id is simply the position, so ids move whenever items are inserted or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return (0 to 3), because the list recycles
		// views separately for each type.
		return 4;
	}

	/**
	 * The order of the checks matters: a FlaggedItem is classified by its flag before the
	 * DataEntry test runs. For example, a flagged FlaggedItem gives 1, a DataEntry in mode 14
	 * gives 3, any other SelectableItem gives 2, and null or unknown items give 0.
	 */
	@Override public int getItemViewType(int position) {
		Object item = getItem(position);

		if (item == null) {
			return 0;
		}

		if (item instanceof FlaggedItem) {
			return ((FlaggedItem) item).isFlag() ? 1 : 0;

		} else if (item instanceof DataEntry && rowType == 14) {
			return 3;

		} else if (item instanceof SelectableItem) {
			// Default row for data.
			return 2;
		} else {
			// Default blank view.
			return 0;
		}
	}

	/**
	 * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 * getView
	 * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 **/
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View v = convertView;

		int viewType = getItemViewType(position);

		// viewType is always between 0 and 3, so one case always runs. The list hands back a
		// convertView of the same type, which keeps the ViewHolder casts in the row builders
		// consistent.
		switch(viewType){
			case 0:
				v = createBlankRow(position, convertView, parent);
				break;
			case 1:
				v = createCommandRow(position, convertView, parent);
				break;
			case 2:
				v = createStandardRow(position, convertView, parent);
				break;
			case 3:
				v = createBranchRow(position, convertView, parent);
				break;
		}


		return v;
	}
	/**
	 * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 * createBlankRow
	 * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 **/
	private View createBlankRow(final int position, View convertView, final ViewGroup parent){
		Logger.getInstance().debug("DSA", "getBlankView --- START");
		View v = convertView;

		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			// Passing the parent with attach false gives the row the parent's layout params
			// without adding it to the parent.
			v = inflater.inflate(LayoutRes.cell_blank, parent, false);
			holder.titleView = (TextView) v.findViewById(ResourceIds.tv_title);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// The background is reset on every bind because a recycled row may still carry state from
		// its earlier item.
		v.setBackgroundColor(ViewUtils.getColor(context, ColorIds.transparent));

		if (holder.titleView != null) {
			// A FlaggedItem reaches this row only when its flag is false, and then its key is
			// shown. Null and unrecognised items fall through to the hidden placeholder.
			if (items.get(position) != null && items.get(position) instanceof FlaggedItem) {
				holder.titleView.setText(((SelectableItem) items.get(position)).getKey() != null ?
						                         ((SelectableItem) items.get(position)).getKey() : "");

				holder.titleView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE, unlike GONE, keeps the title's space, so blank rows keep their
				// height.
				holder.titleView.setText("0");

				holder.titleView.setVisibility(View.INVISIBLE);
			}
		}

		return v;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 * leftIcon is looked up only for branch rows, and titleView or rightIcon may be null if the
	 * layout lacks them.
	 */
	private class ViewHolder {
		TextView titleView;
		ImageView leftIcon;
		ImageView rightIcon;
	}
	/**
	 * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 * createCommandRow
	 * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 **/
	private View createCommandRow(final int position, View convertView, final ViewGroup parent) {
		Logger.getInstance().debug("DSA", "getCommandRow --- START");
		View v = convertView;

		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(LayoutRes.cell_standard, parent, false);
			holder.titleView = (TextView) v.findViewById(ResourceIds.tv_data_title);
			holder.rightIcon = (ImageView) v.findViewById(ResourceIds.iv_right_icon);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		v.setBackgroundColor(ViewUtils.getColor(context, ColorIds.transparent));

		if (holder.titleView != null) {
			holder.titleView.setTextColor(iconTint);

			if (items.get(position) != null && items.get(position) instanceof FlaggedItem) {
				// The check mark appears only in modes 15 to 17. Its visibility follows the item's
				// current selection.
				if (rowType == 15 || rowType == 16 || rowType == 17) {
					if (holder.rightIcon != null) {
						if (holder.rightIcon.getDrawable() == null) {
							ViewUtils.setBackground(holder.rightIcon,
									ViewUtils.getTintedDrawable(context, DrawableIds.icon_checked14,
											this.iconTint, 1,
											0, true));
						}

						holder.rightIcon.setVisibility(((SelectableItem) items.get(position)).isSelected() ? View.VISIBLE : View.INVISIBLE);
					}
				}

				FlaggedItem item = (FlaggedItem) items.get(position);

				// The Boolean tag seeds the click toggle below from the item's selection state,
				// and it is re-seeded on every bind.
				if (item.isSelected()) {
					holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
					holder.titleView.setTag(true);

				} else {
					holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
					holder.titleView.setTag(false);

				}

				// When the item is selected, a string resource is appended so accessibility
				// services announce the selection along with the title.
				String contentDescription = (((SelectableItem) items.get(position)).isSelected()) ? holder.titleView.getText().toString() + " " +
												StringResources.getString(context, ResourceIds2.li) : holder.titleView.getText().toString();

				holder.titleView.setContentDescription(contentDescription);

				// Command rows are only built for items whose flag is true, so in practice this
				// listener is always attached.
				if (item.isFlag()) {
					holder.titleView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Logger.getInstance().debug("DSA", "getCommandRow --- onClick");
							if (v != null && v.getTag() != null && v.getTag() instanceof Boolean) {
								// Toggles the tag. A click on false reports "true" to the
								// listener. A click on true reports "false", except in mode 16,
								// where the flag cannot be turned off. The typeface changes only
								// on the next bind.
								boolean boo = (boolean) v.getTag();

								if (!boo) {
									v.setTag(true);

									if (listener != null)
										listener.onFlagChanged(String.valueOf(true));

									holder.titleView.setContentDescription(holder.titleView.getText().toString() + " " +
										StringResources.getString(context, ResourceIds2.li));

								} else {
									if (rowType != 16) {
										v.setTag(false);

										if (listener != null)
											listener.onFlagChanged(String.valueOf(false));

										holder.titleView.setContentDescription(holder.titleView.getText().toString());
									}
								}
							}
						}
					});
				}

				holder.titleView.setText(((SelectableItem) items.get(position)).getKey() != null ?
						                         ((SelectableItem) items.get(position)).getKey() :  "");
				holder.titleView.setVisibility(View.VISIBLE);
			} else {
				holder.titleView.setText("0");

				holder.titleView.setVisibility(View.INVISIBLE);
			}
		}

		return v;
	}
	/**
	 * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 * createStandardRow
	 * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 **/
	private View createStandardRow(final int position, View convertView, final ViewGroup parent) {
		Logger.getInstance().debug("DSA", "getStandardRow --- START");
		View v = convertView;

		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(LayoutRes.cell_standard, parent, false);
			holder.titleView = (TextView) v.findViewById(ResourceIds.tv_data_title);
			holder.rightIcon = (ImageView) v.findViewById(ResourceIds.iv_right_icon);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		v.setBackgroundColor(ViewUtils.getColor(context, ColorIds.transparent));

		// Modes 10 to 17 show the check mark on standard rows; other modes leave the icon
		// untouched.
		if (rowType == 15 || rowType == 16 ||
				    rowType == 17 || rowType == 10 ||
				    rowType == 11 || rowType == 12 ||
				    rowType == 13) {

			if (holder.rightIcon != null) {
				if (holder.rightIcon.getDrawable() == null) {
					ViewUtils.setBackground(holder.rightIcon, ViewUtils.getTintedDrawable(context,DrawableIds.icon_checked14,
											this.iconTint, 1, 0, true));
				}

				// The cast holds because type 2 is assigned only to SelectableItem instances.
				holder.rightIcon.setVisibility(((SelectableItem) items.get(position)).isSelected() ? View.VISIBLE : View.INVISIBLE);
			}
		}

		if (holder.titleView != null) {
			// The item itself is stored as the tag, so a click handler always acts on whatever
			// item the recycled row was last bound to.
			holder.titleView.setTag(items.get(position));

			holder.titleView.setText(((SelectableItem) items.get(position)).getKey() != null ?
									         ((SelectableItem) items.get(position)).getKey() : "");

			holder.titleView.setTextColor(iconTint);

			holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, ((SelectableItem) items.get(position)).isSelected() ? Typeface.BOLD : Typeface.NORMAL));

			String contentDescription = (((SelectableItem) items.get(position)).isSelected()) ? holder.titleView.getText().toString() + " " +
										StringResources.getString(context, ResourceIds2.li) : holder.titleView.getText().toString();

			holder.titleView.setContentDescription(contentDescription);

			// Each mode expects its own tag type: 15 DataEntry, 16 CountyItem, 17
			// ExclusiveDataItem, and the rest AssetItem. A click on a row whose item is of another
			// type does nothing.
			switch (rowType) {
				case 15:
					holder.titleView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Logger.getInstance().debug("DSA", "getStandardRow --- onClick --- MOC_DATA");
							if (v != null && v.getTag() != null && v.getTag() instanceof DataEntry) {
								DataEntry entry = (DataEntry) v.getTag();

								if (entry != null && entry.hasContent() && listener != null) {
									// The count is the selection state the click asks for: an
									// unselected entry gives 1, a selected one gives 0. Entries
									// without content are ignored. The description is rebuilt
									// after the listener calls, so it reflects any change the
									// listener made.
									int count = (entry.isSelected() ? 0 : 1);

									listener.onSelectionChanged(count, entry);
									listener.onItemSelected(entry);

									String cd = (entry.isSelected()) ? holder.titleView.getText().toString() + " " +
										            StringResources.getString(context, ResourceIds2.li) :
										            holder.titleView.getText().toString();

									holder.titleView.setContentDescription(cd);
								}
							}
						}
					});

					break;

				case 16:
					holder.titleView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Logger.getInstance().debug("DSA", "getStandardRow --- onClick --- SOC_DATA");
							if (v != null && v.getTag() != null && v.getTag() instanceof CountyItem) {
								CountyItem item = (CountyItem) v.getTag();

								if (listener != null) {
									// Mode 16 behaves as select-only: it reports
									// onSelectionChanged(1) only for an unselected item and never
									// reports a deselect, while onItemSelected fires on every
									// click.
									if (!item.isSelected()) listener.onSelectionChanged(1, item);

									listener.onItemSelected(item);

									String cd = (item.isSelected()) ? holder.titleView.getText().toString() + " " +
										            StringResources.getString(context, ResourceIds2.li) : holder.titleView.getText().toString();

									holder.titleView.setContentDescription(cd);
								}
							}
						}
					});
					break;
				case 17:
					holder.titleView.setTextColor(iconTint);

					holder.titleView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Logger.getInstance().debug("DSA", "getStandardRow --- onClick --- ONET_DATA");

							if (v != null && v.getTag() != null && v.getTag() instanceof ExclusiveDataItem) {
								ExclusiveDataItem item = (ExclusiveDataItem) v.getTag();

								if (item != null && !item.isBlank() && listener != null) {
									// Unlike the other modes, mode 17 reports only
									// onSelectionChanged and never onItemSelected; blank items are
									// ignored.
									int count = !item.isSelected() ? 1 : 0;
									listener.onSelectionChanged(count, item);

									String cd = item.isSelected() ? holder.titleView.getText().toString() + " " +
										              StringResources.getString(context, ResourceIds2.li) :
										              holder.titleView.getText().toString();

									holder.titleView.setContentDescription(cd);
								}
							}
						}
					});
					break;

				default:
					holder.titleView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v != null && v.getTag() != null && v.getTag() instanceof AssetItem) {
								AssetItem item = (AssetItem) v.getTag();

								if (listener != null) {
									// Clicking an already selected asset reports an AssetItem
									// built from empty strings and zero in its place, and
									// onSelectionChanged then receives 0. An unselected asset is
									// reported as is, with 1.
									if (item.isSelected()) {
										listener.onItemSelected(new AssetItem("", "", "", 0));
									} else {
										listener.onItemSelected(item);
									}

									listener.onSelectionChanged(!item.isSelected() ? 1 : 0, item);

									String cd = (item.isSelected()) ? holder.titleView.getText().toString() + " " +
										            StringResources.getString(context, ResourceIds2.li) : holder.titleView.getText().toString();

									holder.titleView.setContentDescription(cd);
								}
							}
						}
					});
			}
		}

		return v;
	}
	/**
	 * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 * createBranchRow
	 * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 **/
	private View createBranchRow(final int position, View convertView, final ViewGroup parent) {
		Logger.getInstance().debug("DSA", "getBranchDataRow --- START");
		ViewHolder holder;
		View v = convertView;

		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(LayoutRes.cell_standard, parent, false);
			holder.titleView = (TextView) v.findViewById(ResourceIds.tv_data_title);
			holder.leftIcon = (ImageView) v.findViewById(ResourceIds.iv_left_icon);
			holder.rightIcon = (ImageView) v.findViewById(ResourceIds.iv_right_icon);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// The cast holds because type 3 is assigned only to DataEntry items.
		DataEntry entry = (DataEntry) items.get(position);

		if (holder.rightIcon != null) {
			if (holder.rightIcon.getDrawable() == null) {
				ViewUtils.setBackground(holder.rightIcon, ViewUtils.getTintedDrawable(context, DrawableIds.icon_checked14,
										this.iconTint, 1, 0, true));
			}

			holder.rightIcon.setVisibility(entry.isSelected() ? View.VISIBLE : View.INVISIBLE);
		}

		if (holder.leftIcon != null) {
			// The key is lowercased with Locale.US so the matching does not depend on the device
			// locale. The first matching word wins, so a key containing both "army" and "navy"
			// gets the army icon.
			if (entry.getKey() != null && entry.getKey().toLowerCase(Locale.US).contains("airforce")) {
				ViewUtils.setBackground(holder.leftIcon, ViewUtils.getTintedDrawable(context, DrawableIds.icon_ttl_airforce, this.iconTint,
											2, 0, true));

				holder.leftIcon.setContentDescription(entry.getKey());
			} else if (entry.getKey() != null && entry.getKey().toLowerCase(Locale.US).contains("army")) {
				ViewUtils.setBackground(holder.leftIcon, ViewUtils.getTintedDrawable(context, DrawableIds.icon_ttl_army,
					this.iconTint, 2, 0, true));

				holder.leftIcon.setContentDescription(entry.getKey());
			} else if (entry.getKey() != null && entry.getKey().toLowerCase(Locale.US).contains("coast")) {
				ViewUtils.setBackground(holder.leftIcon, ViewUtils.getTintedDrawable(context, DrawableIds.icon_ttl_coastguard,
					this.iconTint, 2, 0, true));

				holder.leftIcon.setContentDescription(entry.getKey());
			} else if (entry.getKey() != null && entry.getKey().toLowerCase(Locale.US).contains("marine")) {
				ViewUtils.setBackground(holder.leftIcon, ViewUtils.getTintedDrawable(context, DrawableIds.icon_ttl_marines,
					this.iconTint, 2, 0, true));

				holder.leftIcon.setContentDescription(entry.getKey());
			} else if (entry.getKey() != null && entry.getKey().toLowerCase(Locale.US).contains("navy")) {
				ViewUtils.setBackground(holder.leftIcon, ViewUtils.getTintedDrawable(context, DrawableIds.icon_ttl_navy,
					this.iconTint, 2, 0, true));

				holder.leftIcon.setContentDescription(entry.getKey());
			} else {
				// Clears the icon and its description so a recycled row does not keep the previous
				// entry's emblem.
				ViewUtils.setBackground(holder.leftIcon, null);
				holder.leftIcon.setContentDescription(null);
			}

			holder.leftIcon.setTag(entry);
			holder.leftIcon.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Clicking the left icon does the same as clicking the title: it reports
					// selection for an unselected entry and always reports the item.
					if (v != null && listener != null && v.getTag() != null && v.getTag() instanceof DataEntry) {
						DataEntry entry = (DataEntry) v.getTag();

						if (!entry.isSelected()) {
							listener.onSelectionChanged(1, entry);
						}

						listener.onItemSelected(entry);
					}
				}
			});
		}

		v.setBackgroundColor(ViewUtils.getColor(context, ColorIds.transparent));

		if (holder.titleView != null) {
			// If the theme color resolved to 0, the title text falls back to black.
			holder.titleView.setTextColor(this.iconTint == 0 ?  ViewUtils.getColor(context, ColorIds.black) : this.iconTint);

			holder.titleView.setText(entry.getKey() != null ? entry.getKey() : "");
			holder.titleView.setTag(entry);
			holder.titleView.setTypeface(entry.isSelected() ? Typeface.create(Typeface.DEFAULT, Typeface.BOLD) : Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

			String contentDescription = (((SelectableItem) items.get(position)).isSelected()) ?
				                                                    holder.titleView.getText().toString() + " " +
				                                                    StringResources.getString(context, ResourceIds2.li) : holder.titleView.getText().toString();

			holder.titleView.setContentDescription(contentDescription);

			// An unselected entry reports onSelectionChanged(1) first and then onItemSelected. An
			// already selected entry reports only onItemSelected, so branch rows are never
			// deselected here.
			holder.titleView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Logger.getInstance().debug("DSA", "getBranchDataRow --- onClick --- tvDataTitle");
					if (v != null && listener != null && v.getTag() != null && v.getTag() instanceof DataEntry) {
						DataEntry entry = (DataEntry) v.getTag();

						if (!entry.isSelected()) {
							listener.onSelectionChanged(1, entry);
						}

						listener.onItemSelected(entry);
					}
				}
			});
		}

		return v;
	}
}
