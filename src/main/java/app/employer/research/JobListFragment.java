/*
 * Helpers for a fragment that shows job results in a ListView backed by a ResultListAdapter,
 * updating rows in place by id or location key. Each list method looks the ListView up again from
 * the fragment's view by resource id and does nothing when the view, the list or its adapter is
 * missing, so calls made before the view exists or after it is gone change nothing. Matching stops
 * at the first row found, and the adapter is then told to redraw. A distance sort runs through a
 * DistanceSortTask whose callback puts the sorted jobs into resultList. sortList reorders a
 * caller's list and leaves redrawing to the caller.
 */
package app.employer.research;

import http.HttpResponse;

import core.AppState;

import core.Logger;

import app.adapter.ResultListAdapter;

import app.event.SwipeEvent;

import host.AuthHost;

import app.login.BaseFragment;

import app.jobs.async.DistanceSortTask;

import app.certificates.ResultCallback;

import app.res.ResourceIds;

import app.model.ExpandableResearchItem;

import app.model.JobHeader;

import search.IconResource;

import results.DistanceSorter;

import comparators.DistanceComparator;

import app.comparators.PostDateComparator;

import app.comparators.EmployerComparator;

import app.comparators.MatchScoreComparator;

import app.comparators.SwipedComparator;

import app.comparators.SalaryComparator;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * ExpandableResearchItem is assignable to JobHeader, as the casts below show, so a test for
 * JobHeader also accepts ExpandableResearchItem rows.
 */
public class JobListFragment extends BaseFragment {

	/**
	 * Stays null until onAttach has run, so it must not be used before the fragment is attached.
	 */
	protected AuthHost									authHost					= null;

	/**
	 * Sets status "applied" on the first row whose trimmed id equals the trimmed strID, and
	 * redraws only when a row changed.
	 */
	protected void amendCollection(int listID, String strID) {

		Logger.getInstance().info("SLFG", "amendCollection --- START");

		if (this.getView() != null && this.getView().findViewById(listID) != null) {

			ListView	lvSearchResults	= (ListView) this.getView().findViewById(listID);

			if (lvSearchResults.getAdapter() != null && lvSearchResults.getAdapter() instanceof ResultListAdapter) {

				Logger.getInstance().info("SLFG", "amendCollection --- find target");

				// bFound decides both whether the second pass runs and whether the adapter is
				// notified.
				boolean	bFound	= false;

				for (int i = 0; i < lvSearchResults.getAdapter().getCount(); i++) {

					if (lvSearchResults.getAdapter().getItem(i) != null && lvSearchResults.getAdapter().getItem(i) instanceof JobHeader) {

						JobHeader form	= (JobHeader) lvSearchResults.getAdapter().getItem(i);

						// Both sides are trimmed, so strID " A7 " matches a row id of "A7 ", while
						// a blank row id never matches.
						if (form.getId() != null && !"".equals(form.getId().trim()) && form.getId().trim().equals(strID.trim())) { // id

							form.setStatus("applied");

							bFound	= true;

							break;
						}
					}
				}

				if (!bFound) {

					for (int i = 0; i < lvSearchResults.getAdapter().getCount(); i++) {

						if (lvSearchResults.getAdapter().getItem(i) != null && lvSearchResults.getAdapter().getItem(i) instanceof ExpandableResearchItem) {

							JobHeader	bud	= (ExpandableResearchItem) lvSearchResults.getAdapter().getItem(i);

							if (bud.getId() != null && !"".equals(bud.getId().trim()) && bud.getId().trim().equals(strID.trim())) { // id

								bud.setStatus("applied");

								bFound	= true;

								break;
							}
						}
					}
				}

				if (bFound) {

					((ResultListAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();
				}

				Logger.getInstance().info("SLFG", "amendCollection --- END bFound:" + bFound);
			}
		}
	}

	/**
	 * Marks the first row whose id equals strID as annotated and clears its swipe selection,
	 * redrawing right away.
	 */
	protected void annotateCollection(int listID, String strID) {

		Logger.getInstance().info("SLFG", "annotateCollection --- LIST_ANNOTATE --- strID:" + (strID != null ? strID : ""));

		// A zero list id or a null or whitespace-only strID stops here, before any view lookup.
		if (listID != 0 && strID != null && !"".equals(strID.trim())) {

			if (this.getView() != null && this.getView().findViewById(listID) != null) {

				ListView	lvSearchResults	= (ListView) this.getView().findViewById(listID);

				if (lvSearchResults.getAdapter() != null && lvSearchResults.getAdapter() instanceof ResultListAdapter) {

					Logger.getInstance().info("SLFG", "annotateCollection --- LIST_ANNOTATE --- strID is not null and adapter is available");

					for (int i = 0; i < lvSearchResults.getAdapter().getCount(); i++) {

						if (lvSearchResults.getAdapter().getItem(i) != null) {

							if (lvSearchResults.getAdapter().getItem(i) instanceof JobHeader) {

								JobHeader	form	= (JobHeader) lvSearchResults.getAdapter().getItem(i);

								// Unlike amendCollection, the compare is exact and untrimmed:
								// strID "A7" does not match a row id of "A7 ".
								if (form.getId() != null && !"".equals(form.getId().trim()) && strID.equals(form.getId())) { // id

									Logger.getInstance().info("SLFG", "annotateCollection --- VosJobSearchHeader, LIST_ANNOTATE --- position:" + i);

									// Clearing selected also drops any open swipe state on the
									// annotated row.
									form.setAnnotated(true);
									form.setSelected(false);
									((ResultListAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();

									break;
								}
							}

							else if (lvSearchResults.getAdapter().getItem(i) instanceof ExpandableResearchItem) {

								JobHeader	bud	= (ExpandableResearchItem) lvSearchResults.getAdapter().getItem(i);

								if (bud.getId() != null && !"".equals(bud.getId().trim()) && strID.equals(bud.getId())) { // id

									Logger.getInstance().info("SLFG", "annotateCollection --- VosJobSearchHeader, LIST_ANNOTATE --- position:" + i);

									bud.setAnnotated(true);
									bud.setSelected(false);
									((ResultListAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();

									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Unchecks every JobHeader and ExpandableResearchItem row and redraws once after the loop, not
	 * once per row.
	 */
	protected void clearSelections(int listID) {

		if (listID != 0) {

			if (this.getView() != null && this.getView().findViewById(listID) != null) {

				ListView	lvSearchResults	= (ListView) this.getView().findViewById(listID);

				// An empty adapter skips both the loop and the notify.
				if (lvSearchResults.getAdapter() != null && lvSearchResults.getAdapter().getCount() != 0) {

					for (int i = 0; i < lvSearchResults.getAdapter().getCount(); i++) {

						if (lvSearchResults.getAdapter().getItem(i) != null) {

							if (lvSearchResults.getAdapter().getItem(i) instanceof ExpandableResearchItem) {

								((ExpandableResearchItem) lvSearchResults.getAdapter().getItem(i)).setChecked(false);
							}

							else if (lvSearchResults.getAdapter().getItem(i) instanceof JobHeader) {

								((JobHeader) lvSearchResults.getAdapter().getItem(i)).setChecked(false);
							}
						}
					}

					((ResultListAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Keeps at most one swiped row: every other row of the swiped row's kind is unselected, then
	 * the swiped row's selection is toggled.
	 */
	protected void handleSwipe(int listID, SwipeEvent event) {

		Logger.getInstance().info("SLFG", "handleSwipe --- START");

		if (event != null) {

			if (this.getView() != null && this.getView().findViewById(listID) != null) {

				// Only the lower bound of the position is checked here; the adapter supplies the
				// row at that position.
				if (event.getPosition() >= 0) { // swiped

					Logger.getInstance().info("SLFG", "handleSwipe --- valid position");

					ListView	lvSearchResults	= (ListView) this.getView().findViewById(listID);

					if (lvSearchResults.getAdapter() != null && lvSearchResults.getAdapter() instanceof ResultListAdapter) {

						// ExpandableResearchItem rows take this branch first; the JobHeader branch
						// below is reached only by other JobHeader rows.
						if (lvSearchResults.getAdapter().getItem(event.getPosition()) != null && lvSearchResults.getAdapter().getItem(event.getPosition()) instanceof ExpandableResearchItem) {

							Logger.getInstance().info("SLFG", "handleSwipe --- JobDetailHeader");

							// cleanup the whole list
							for (int i = 0; i < lvSearchResults.getAdapter().getCount(); i++) {

								if (lvSearchResults.getAdapter().getItem(i) != null && lvSearchResults.getAdapter().getItem(i) instanceof ExpandableResearchItem) {

									if (i != event.getPosition()) { // skip the current record

										((ExpandableResearchItem) lvSearchResults.getAdapter().getItem(i)).setSelected(false); //clear swiped flag
									}
								}
							}

							JobHeader bud	= (ExpandableResearchItem) lvSearchResults.getAdapter().getItem(event.getPosition());

							// Example: row 3 is selected and row 5 is swiped, so row 3 is cleared
							// and row 5 becomes selected with the event's direction; swiping row 5
							// again unselects it.
							if (bud.isSelected()) {

								Logger.getInstance().info("SLFG", "handleSwipe --- set selected false");

								// reset the selection upon swipe, so to be cleared out
								bud.setSelected(false);
							}

							else {

								Logger.getInstance().info("SLFG", "handleSwipe --- set selected true");

								// The direction is stored only when selecting, so a row being
								// unselected keeps its old direction.
								bud.setSwipeDirection(event.getDirection());
								bud.setSelected(true); // toggle status
							}

							((ResultListAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();
						}

						else if (lvSearchResults.getAdapter().getItem(event.getPosition()) != null && lvSearchResults.getAdapter().getItem(event.getPosition()) instanceof JobHeader) {

							// The cleanup loop here clears every JobHeader row but the swiped one,
							// ExpandableResearchItem rows included.
							Logger.getInstance().info("SLFG", "handleSwipe --- VosJobSearchHeader");

							// cleanup the whole list
							for (int i = 0; i < lvSearchResults.getAdapter().getCount(); i++) {

								if (lvSearchResults.getAdapter().getItem(i) != null && lvSearchResults.getAdapter().getItem(i) instanceof JobHeader) {

									if (i != event.getPosition()) { // skip the current record

										((JobHeader) lvSearchResults.getAdapter().getItem(i)).setSelected(false); //clear swiped flag
									}
								}
							}

							JobHeader	bud	= (JobHeader) lvSearchResults.getAdapter().getItem(event.getPosition());

							if (bud.isSelected()) {

								Logger.getInstance().info("SLFG", "handleSwipe --- set selected false");

								// reset the selection upon swipe, so to be cleared out
								bud.setSelected(false);
							}

							else {

								Logger.getInstance().info("SLFG", "handleSwipe --- set selected true");

								bud.setSwipeDirection(event.getDirection());
								bud.setSelected(true); // toggle status
							}

							((ResultListAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();
						}

						Logger.getInstance().info("SLFG", "handleSwipe --- END");
					}
				}
			}
		}
	}

	/**
	 * Sets the favorite and server favorite flags on the first row whose untrimmed id equals the trimmed strID. Rows
	 * change even with another adapter type, but only a ResultListAdapter is told to redraw.
	 */
	protected void noteCollectionFavorite(int listID, String strID, boolean bFavorite) {

		Logger.getInstance().info("SLFG", "noteCollectionFavorite --- START --- strID" + (strID != null ? strID : ""));

		if (listID != 0 && strID != null && !"".equals(strID)) {

			if (this.getView() != null && this.getView().findViewById(listID) != null) {

				ListView	lvSearchResults	= (ListView) this.getView().findViewById(listID);

				// strID has passed a non-empty check already, but a whitespace-only strID stops
				// here, as does an empty adapter.
				if (lvSearchResults.getAdapter() != null && lvSearchResults.getAdapter().getCount() > 0 && !"".equals(strID.trim())) {

					Logger.getInstance().info("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- valid collection");

					Logger.getInstance().info("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- lvSearchResults.count():" + lvSearchResults.getAdapter().getCount());

					// pos stays -1 when nothing matches, and then no redraw is asked for.
					int	pos	= -1;

					for (int i = 0; i < lvSearchResults.getAdapter().getCount(); i++) {

						if (lvSearchResults.getAdapter().getItem(i) != null) {

							if (lvSearchResults.getAdapter().getItem(i) instanceof JobHeader) {

								JobHeader	form	= (JobHeader) lvSearchResults.getAdapter().getItem(i);

								if (form.getId() != null && !"".equals(form.getId().trim()) && form.getId().equals(strID.trim())) { // id

									Logger.getInstance().info("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- setAsFavorite --- position:" + i);

									pos	= i;

									form.setFavorite(bFavorite);

									// the server's answer to the star: the job is (or no longer is) a server favourite
									form.setSystemFavorite(bFavorite);

									break;
								}
							}

							else if (lvSearchResults.getAdapter().getItem(i) instanceof ExpandableResearchItem) {

								JobHeader	bud	= (ExpandableResearchItem) lvSearchResults.getAdapter().getItem(i);

								if (bud.getId() != null && !"".equals(bud.getId().trim()) && bud.getId().equals(strID.trim())) { // id

									Logger.getInstance().info("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- setAsFavorite --- position:" + i);

									pos	= i;

									bud.setFavorite(bFavorite);

									// the server's answer to the star: the job is (or no longer is) a server favourite
									bud.setSystemFavorite(bFavorite);

									break;
								}
							}
						}
					}

					Logger.getInstance().info("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- position:" + pos);

					// Rows are changed before this check, so a non-ResultListAdapter keeps the new
					// flags without a redraw.
					if (pos != -1) {

						if (lvSearchResults.getAdapter() instanceof ResultListAdapter) {

							((ResultListAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	/**
	 * Removes the first JobHeader row whose id exactly equals strID through the adapter's
	 * removeItem; later rows with the same id stay.
	 */
	protected void popListCollection(int listID, String strID) {

		Logger.getInstance().info("SLFG", "popListCollection --- LIST_REMOVE --- strID:" + (strID != null ? strID : ""));

		if (listID != 0) {

			if (this.getView() != null && this.getView().findViewById(listID) != null) {

				if (strID != null && !"".equals(strID.trim())) {

					ListView lvSearchResults = (ListView)this.getView().findViewById(listID);

					if (lvSearchResults.getAdapter() != null && lvSearchResults.getAdapter() instanceof ResultListAdapter) {

						int	pos	= -1;

						for (int i = 0; i < lvSearchResults.getAdapter().getCount(); i++) {

							if (lvSearchResults.getAdapter().getItem(i) != null && lvSearchResults.getAdapter().getItem(i) instanceof JobHeader) {

								JobHeader	form	= (JobHeader) lvSearchResults.getAdapter().getItem(i);

								// The compare is untrimmed, so strID " A7" removes nothing from a
								// list holding "A7".
								if (form.getId() != null && !"".equals(form.getId()) && strID.equals(form.getId())) { // id

									pos	= i;
									break;
								}
							}
						}

						// Nothing is removed and no redraw happens when no row matched.
						if (pos != -1) {

							((ResultListAdapter) lvSearchResults.getAdapter()).removeItem(pos);
						}
					}
				}
			}

		}
	}

	/**
	 * strID here is a location key, not a row id: it is matched against each row's coordinates and
	 * the list scrolls to the first row that matches.
	 */
	protected void scrollToCollection(int listID, String strID) {

		if (listID != 0) {

			if (this.getView() != null && this.getView().findViewById(listID) != null) {

				if (strID != null && !"".equals(strID.trim())) {

					ListView	lvSearchResults	= (ListView) this.getView().findViewById(listID);

					Logger.getInstance().info("SLFG", "pcollec --- dat" + strID);

					if (lvSearchResults.getAdapter() != null && lvSearchResults.getAdapter().getCount() > 0) {

						if (lvSearchResults.getAdapter() instanceof ResultListAdapter) {

							int	pos	= -1;

							for (int i = 0; i < lvSearchResults.getAdapter().getCount(); i++) {

								if (lvSearchResults.getAdapter().getItem(i) != null && lvSearchResults.getAdapter().getItem(i) instanceof JobHeader) {

									JobHeader	tdat	= (JobHeader) lvSearchResults.getAdapter().getItem(i);

									if (tdat != null) {

										// strID is trimmed, but neither the coordinates nor the
										// joined pair is. The pair is built by string
										// concatenation, so the key must match how the values
										// print: latitude 51.5 and longitude -0.12 give
										// "51.5,-0.12".
										Logger.getInstance().info("SRLF", "pcollec --- LU --- tdat:" + tdat.toString());

										// match either the coordinates string or the "latitude,longitude" pair
										if ((tdat.getCoordinates() != null && strID.trim().equals(tdat.getCoordinates())) ||
										    (strID.trim().equals(tdat.getLatitude() + "," + tdat.getLongitude()))) {

											pos	= i;
											break;
										}
									}
								}
							}

							// setSelection moves the list to the matched row; with no match the
							// scroll position is left alone.
							if (pos != -1) {

								lvSearchResults.setSelection(pos);
							}

							Logger.getInstance().info("SLFG", "pcollec --- Lu --- pos:" + pos);
						}
					}

					Logger.getInstance().info("SLFG", "pcollec --- Lu --- END");
				}
			}

		}
	}

	/**
	 * Hands the given jobs and the current location to a DistanceSortTask, and the callback shows
	 * the sorted list. Without a stored location or with no jobs, nothing runs.
	 */
	protected void processDistanceSort(ArrayList currentArgs) {

		Logger.getInstance().info("SLFG", "processDistanceSort --- START");

		if (currentArgs != null && currentArgs.size() != 0) {

			if (AppState.getInstance().getLocation() != null) {

				DistanceSorter				sorter		= new DistanceSorter();
				// The task is started with an array of sorters, so the single sorter is wrapped in
				// a one-element array.
				DistanceSorter[]			aSorters	= new DistanceSorter[1];
				aSorters[0]	= sorter;
				sorter.setJobs(currentArgs);

				// The IconResource carries the current location to the sorter as its search
				// request.
				IconResource	imgIcons	= new IconResource();
				imgIcons.setLocation(AppState.getInstance().getLocation());
				sorter.setSearchRequest(imgIcons);

				HttpResponse	request			= new HttpResponse();
				sorter.setHttpResponse(request);

				// The task hands its result back through onResult as an Object, which is cast to
				// DistanceSorter before use.
				new DistanceSortTask(new ResultCallback() {
					@Override
					public void onStart(final String s) {
						// errors are ignored
					}

					// The result must be a DistanceSorter or null; applyResult treats null as no
					// result.
					@Override
					public void onResult(final Object o) {
						applyResult((DistanceSorter)o);
					}

					public void applyResult(final DistanceSorter o) {

						// The callback can arrive after the view is gone, so the view is looked up
						// again. The result goes to resultList, the list of both screens. An empty
						// result leaves the list unchanged.
						if (o != null && o.getJobs() != null && o.getJobs().size() != 0) {

							// The sort mode 2 set below is the same code that sortList uses for
							// distance.
							if (JobListFragment.this.getView() != null && JobListFragment.this.getView().findViewById(ResourceIds.resultList) != null) {

								ListView	lvSearchResults	= (ListView) JobListFragment.this.getView().findViewById(ResourceIds.resultList);

								if (lvSearchResults.getAdapter() != null && lvSearchResults.getAdapter() instanceof ResultListAdapter) {

									((ResultListAdapter) lvSearchResults.getAdapter()).setItems(true, false, o.getJobs());
									((ResultListAdapter) lvSearchResults.getAdapter()).setSortMode(false, 2);
									((ResultListAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();
								}
							}
						}
					}
				}).execute(aSorters);
			}
		}
	}

	/**
	 * Selects a row by index. For a 10-row list only positions 0 to 9 pass the check, and anything
	 * else is ignored.
	 */
	protected void scrollToPosition(final int listID, final int position) {

		if (this.getView() != null && this.getView().findViewById(listID) != null) {

			ListView	lvSearchResults	= (ListView) this.getView().findViewById(listID);

			if (lvSearchResults != null && lvSearchResults.getAdapter() != null && lvSearchResults.getAdapter().getCount() > 0 && position >= 0 && position < lvSearchResults.getAdapter().getCount()) {

				// Focus is cleared before the selection is moved.
				lvSearchResults.clearFocus();
				lvSearchResults.setSelection(position);
			}
		}
	}

	/**
	 * Sorts the caller's list in place by the comparator chosen by sortID and logs a tracking
	 * event; no adapter is touched or redrawn.
	 */
	protected void sortList(int sortID, ArrayList headers) {

		Logger.getInstance().info("SLFG", "sortList --- sortID:" + sortID + ", headers:" + (headers != null ? headers.toString() : ""));

		// A zero sortID or a null list does nothing, and so does any code outside 1 to 6, through
		// the default case.
		if (sortID != 0 && headers != null) {

			switch (sortID) {

			// Codes: 1 post date, 2 distance, 3 employer, 4 match score, 5 swiped, 6 salary.
			case 1:

				trackEvent("|sortPOST_DATE");

				Logger.getInstance().info("SLFG", "sortList --- LIST_SORT --- POST_DATE");
				Collections.sort(headers, new PostDateComparator());

				break;

			case 2:

				trackEvent("|sortDISTANCE");

				Logger.getInstance().info("SLFG", "sortList --- LIST_SORT --- DISTANCE");
				Collections.sort(headers, new DistanceComparator());

				break;

			case 3:

				trackEvent("|sortEMPLOYER");

				Logger.getInstance().info("SLFG", "sortList --- LIST_SORT --- EMPLOYER");
				Collections.sort(headers, new EmployerComparator());

				break;

			case 4:

				trackEvent("|sortMATCH_SCORE");

				Logger.getInstance().info("SLFG", "sortList --- LIST_SORT --- MATCH_SCORE");
				Collections.sort(headers, new MatchScoreComparator());

				break;

			case 5:

				trackEvent("|sortSWIPED");

				Logger.getInstance().info("SLFG", "sortList --- LIST_SORT --- SWIPED");
				Collections.sort(headers, new SwipedComparator());

				break;

			case 6:

				trackEvent("|sortSALARY");

				Logger.getInstance().info("SLFG", "sortList --- LIST_SORT --- SALARY");
				Collections.sort(headers, new SalaryComparator());

				break;

			default: {

				break;
			}
			}
		}
	}

	/**
	 * The host context must implement AuthHost; any other context makes the cast throw a
	 * ClassCastException during attach.
	 */
	@Override
	public void onAttach(Context context) {

		super.onAttach(context);

		// The context is kept as authHost for the fragment's later use.
		authHost = (AuthHost) context;
	}
}
