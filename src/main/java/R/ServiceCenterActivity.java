/*
 * Drives service-center selection, location tracking, detail dialogs and menu and search clicks
 * for an abstract activity built on SessionActivity. Centers are fetched either from a local
 * repository on a plain thread (SearchRunnable) or by a ServiceCenterTask on the thread pool
 * (WebSearchCallback). Both paths post to uiHandler, pass through runOnUiThread, and end in
 * applyServiceCentersToSession, which marks the saved selection or saves the list and picks the
 * first center with a non-blank id before selectServiceCenterUI stores the result in the session
 * and shows screen 1. Device fixes from onLocationChanged enter updateLocationDetails as type 6.
 * taskStates[4] is set while a center search runs and is cleared when its result is applied.
 */
package R;

import repository.CenterRepository;

import app.api.ApiRequests;
import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import app.employer.research.SearchOptionsFragment;
import app.jobapply.ui.ViewFactory;
import app.jobs.async.HttpRequestTask;
import app.jobs.async.ServiceCenterTask;
import app.login.ResultsFragment;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.search.map.LocationDetailFragment;
import app.search.map.SearchResultMapFragment;

import http.HttpRequest;
import http.HttpResponse;
import core.AppState;
import core.DeviceUtils;
import core.IntentRouter;
import core.LocationHelper;
import core.Logger;
import core.StringResources;
import dialog.InputDialog;
import dialogs.StyledDialogBuilder;
import listener.ActionListener;
import listener.DataCallback;
import listener.DetailInfoListener;
import geo.Coordinates;
import menu.MenuActionHelper;
import location.LocationData;
import location.SystemEntryBuilder;
import center.LinkReference;
import search.DetailRequest;
import assets.AssetItem;
import place.LocationAddress;
import app.places.LocationEntry;
import results.DetailResult;
import results.ServiceCenterResult;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Locale;

public abstract class ServiceCenterActivity extends SessionActivity implements LocationListener, DataCallback,
		View.OnClickListener, DetailInfoListener, ActionListener {
    protected void startLocationUpdates() {
		// When location is enabled but permission is missing, the user is asked for it and the
		// grant (request 4114) starts listening. When LocationHelper reports location as
		// disabled, listening still starts.
		if(LocationHelper.isEnabled() && !LocationHelper.hasPermission(this)) {
			requestPermissionWithRationale();
			return;
		}
		
		Logger.getInstance().info("SCFA", "onStart ---- starting loc");
		
		// startListening is given this activity, which implements LocationListener, so fixes from
		// the registration come back through onLocationChanged below.
		LocationHelper.startListening(this);
	}

	// shows the map panel once service centers are loaded
	protected void displayServiceCenters() {
        Logger.getInstance().info("SCFA", "displayServiceCenters --- START");
		// Returns early when the session holds no result, a null center list or an empty list, so
		// no location fallback is set and no dialog opens.
		if(AppState.getSession().getCenterResult() == null || AppState.getSession().getCenterResult().getCenters() == null || AppState.getSession().getCenterResult().getCenters().size() == 0)
			return;
		
		// With no user location yet, the fallback point goes through LocationHelper.updateLocation
		// with type 6, the same type device fixes use.
		if(AppState.getSession().getUserLocation() == null) {
			// no user location yet, use the default coordinates from resources
			try {
				double dLat = Double.parseDouble(StringResources.getString(this, ResourceIds2.defaultLatitude));
				double dLon = Double.parseDouble(StringResources.getString(this, ResourceIds2.defaultLongitude));

				Coordinates location = new Coordinates(dLat, dLon);
				LocationHelper.updateLocation(6, location);
			}
			catch(Exception e) {
				e.printStackTrace();
				Coordinates location = new Coordinates(0D, 0D);
				LocationHelper.updateLocation(6, location);
			}
		}
		
		// Same non-empty check as at the top; generateSessionDialog(1) opens only while the
		// session still holds centers after the location update.
		if(AppState.getSession().getCenterResult() != null && AppState.getSession().getCenterResult().getCenters() != null && AppState.getSession().getCenterResult().getCenters().size() != 0)
			generateSessionDialog(1);
	}
	
	// starts the detail task
	protected void startDetailTask(DetailRequest detailRequest) {
        Logger.getInstance().info("SCFA", "getDetailWorker --- START");
		// Task type 1 with a DetailCallback: its onStart shows progress and its result reaches
		// applyDetailTaskResults on the UI thread after two posted steps.
		HttpRequestTask task = new HttpRequestTask(1, new DetailCallback(this));
		task.execute(detailRequest);
	}
	
	/**
	 * Three outcomes: with no saved center id (null or blank) it falls to
	 * proceedWithDefaultMenuAction; with a saved id and centers already loaded it shows screen 1
	 * at once; otherwise it fetches the nearest offices on a new thread, saves the first center
	 * with a non-blank id as the selection, and shows screen 1 whether or not one was found.
	 */
	protected void openMenu() {
        Logger.getInstance().info("SCFA", "openMenu --- START");
		LinkReference sc = StringResources.CenterSelectionStore.getSelection(this);
        Logger.getInstance().info("SCFA", "openMenu --- service center:" + (sc != null ? sc.toString() : ""));
		if(sc == null || sc.getCenterId() == null || "".equals(sc.getCenterId().trim())) {
			// no service center is selected, proceed with the default action
            Logger.getInstance().info("SCFA", "openMenu --- proceed with default, no action necessary");
			proceedWithDefaultMenuAction();
		}
		else {
			if(AppState.getSession().isCenterLoaded()) {
                Logger.getInstance().info("SCFA", "openMenu --- addMenuFragment");
				showScreen(1, null);
			}
			else {
				// fetch the nearest center and save it as the selection
                Logger.getInstance().info("SCFA", "openMenu --- get center to select");
				// The progress started here is ended by clearProgressUI in the innermost runnable
				// below.
				onNotifySessionState(true, true, "");
				final HttpRequest request = ApiRequests.getNearestOffices(this, "");
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The request runs on the new thread so the UI thread is not blocked while
						// waiting.
						final ServiceCenterResult result = CenterRepository.requestCenters(request);
						
						BaseActivity activity = ServiceCenterActivity.this;
						// Without a handler there is no way back to the UI thread, so the result
						// is discarded.
						if(activity.uiHandler == null)
							return;
						
						activity.uiHandler.post(new Runnable() {
							@Override
							public void run() {
								if(isFinishingOrStopped())
									return;

								Logger.getInstance().info("SCFA", "openMenu --- data:" + (result != null ? result.toString() : ""));

								// Only the first center counts; it is stored only if its id is
								// non-blank after trimming, and setCenterLoaded(true) makes later
								// openMenu calls skip this fetch.
								if(result != null && result.getCenters() != null && result.getCenters().size() > 0) {
									if(result.getCenters().get(0) != null && result.getCenters().get(0).getCenterId() != null && !"".equals(result.getCenters().get(0).getCenterId().trim())) {
										AppState.getSession().setCenterLoaded(true);
										
										// isContextMissing guards getApplicationContext; the
										// loaded flag is still set when the save is skipped.
										if(!isContextMissing())
											StringResources.CenterSelectionStore.saveSelection(getApplicationContext(), result.getCenters().get(0));
									}
								}
								
								// If the handler's thread is the UI thread, runOnUiThread runs
								// this block at once; otherwise it is queued, which is why
								// isFinishingOrStopped is checked again inside.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(isFinishingOrStopped())
											return;
										
										// Screen 1 follows even when the fetch found no valid
										// center.
										clearProgressUI();
										showScreen(1, null);
									}
								});
							}
						});
					}
				}).start();
			}
		}
	}
	
	protected void proceedWithDefaultMenuAction() {
        Logger.getInstance().info("SCFA", "proceedWithDefaultMenuAction --- START");
		if(AppState.getSession().getCenterResult() == null || AppState.getSession().getCenterResult().getCenters() == null || AppState.getSession().getCenterResult().getCenters().size() <= 0) {
			// no centers loaded yet, so search for service centers first
            Logger.getInstance().info("SCFA", "proceedWithDefaultMenuAction --- searchForServiceCenters NEXT");
			// A request type of -1 is neither 53 nor 54, so applyServiceCentersToSession ends in
			// showScreen(1) whichever way the search turns out.
			searchForServiceCenters(-1);
		}
		else {
            // initialize before accessing the menu
            MenuActionHelper.initialize(this);

	        showScreen(1, null);
		}
	}
	
	/**
	 * intType is passed to ApiRequests.getOffices and carried as the mode into
	 * applyServiceCentersToSession, where 53 and 54 suppress the fallback showScreen(1).
	 */
	protected void searchForServiceCenters(int intType) {
        Logger.getInstance().info("SCFA", "searchForServiceCenters --- START");
		addLogTrace(true, "|searchForServiceCenters");
		// With a local resource the offices load through CenterRepository on a plain thread;
		// otherwise a ServiceCenterTask runs, and its onStart sets the same flag and progress
		// state.
		if(StringResources.LocalResourceChecker.hasLocalResource(this)) {
	        Logger.getInstance().info("SCFA", "searchForServiceCenters --- has local service center resource");
            // taskStates[4] marks a center search in progress and is cleared in
            // applyServiceCentersToSession; the length check skips arrays shorter than five.
            if(taskStates != null && taskStates.length >= 5)
                taskStates[4] = true;
			
			onNotifySessionState(true, false, "");
			
			final HttpRequest request = ApiRequests.getOffices(this, intType);
			final int type = intType;
			new Thread(new SearchRunnable(this, request, type)).start();
		}
		else {
	        Logger.getInstance().info("SCFA", "searchForServiceCenters --- service centers via web resource");
			ServiceCenterTask task = new ServiceCenterTask(new WebSearchCallback(this, intType));
			// THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
			// queuing behind them on the serial default executor.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ApiRequests.getOffices(this, intType));
		}
	}
	
	// stores the result in the session and shows the menu
	protected void selectServiceCenterUI(final ServiceCenterResult result) {
		// The session result is replaced first, so displayServiceCenters below reads this result.
		AppState.getSession().setCenterResult(result);

		// Only a request whose body is an Integer 53 or 54 opens the map panel; instanceof already
		// excludes null, so the unboxed comparison cannot meet a null.
		if(result.getRequest() != null && result.getRequest().getBody() instanceof Integer) {
			Integer i = (Integer)result.getRequest().getBody();
			if(i == 54 || i == 53) {
				Logger.getInstance().info("SCFA", "selectServiceCenterUI ---- displayServiceCenters screen now" );
				displayServiceCenters();
			}
		}

		// Screen 1 is shown in every case, after the optional panel.
		showScreen(1, null);
	}
	
	/**
	 * Sends the built entries as type 0 when bGeoData is true and type 1 otherwise; when the
	 * builder returns null or blank text nothing is sent and no progress is shown.
	 */
	public void updateSystemEntries(final boolean bGeoData) {
		String strData = SystemEntryBuilder.buildEntries(bGeoData);
		
		if(strData != null && !"".equals(strData.trim())) {
			final HttpRequest hr = ApiRequests.getGeoOrSalaryInput(this, strData, ((bGeoData) ? 0 : 1));
            Logger.getInstance().info("SCFA", "updateSystemEntries ---- " + hr.toString());
			
	    	onNotifySessionState(true, true, "");
	    	new Thread(new Runnable() {
				@Override
				public void run() {
					// The request runs on this new thread; its response is read only inside the
					// runnables posted back below.
					final HttpResponse response = ApiClient.execute(hr, true);
					
					BaseActivity activity = ServiceCenterActivity.this;
					if(activity.uiHandler == null)
						return;

					activity.uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if(isFinishingOrStopped())
								return;

							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(isFinishingOrStopped())
										return;
									
									clearProgressUI();
									
									Logger.getInstance().info("SCFA", "runOnUiThread --- response:" + response.toString());
									
									// close the location selection and refresh the search options
									if(hasModule("DataSelectionFG"))
										removeModule("DataSelectionFG");
									
									// DataSelectionFG is removed whatever the status, but the
									// search options refresh only on HTTP 200 and only while that
									// fragment is attached.
									if(response.getStatusCode() == 200 && hasModule("SmartSearchOptionsFG")) {
										SearchOptionsFragment sof = (SearchOptionsFragment)getSupportFragmentManager().findFragmentByTag("SmartSearchOptionsFG");
										
										if(sof != null)
											sof.refresh();
									}
								}
							});
						}
					});
				}
			}).start();
		}
	}

    // stores the location or moves the map camera, depending on the type
	@Override
	public void updateLocationDetails(int location, Coordinates loc) {
		// Dispatch by type: 0, 2 and 3 move the map camera with their own type and false; 4 stores
		// a session location entry and forwards the point; 5 moves the camera as type 3 with true
		// unless the results fragment exists; 6 forwards a fix only when changed and permitted;
		// other types are ignored.
		Logger.getInstance().info("SCFA", "updateLocationDetails --- type:" + location + ", coordinates" + (loc != null ? loc.toString() : "") + " --- START");
		switch(location) {
		case 0:
		case 2:
		case 3:
			if(hasModule("SearchResultMapFG")) {
				SearchResultMapFragment srmFrag = ((SearchResultMapFragment)getSupportFragmentManager().findFragmentByTag("SearchResultMapFG"));

				if(srmFrag != null)
					srmFrag.moveCamera(location, loc, false, 16.0F);
			}
			break;
		case 4:
			if(loc != null) {
				// The Address carries only latitude and longitude; the locale sets no other field,
				// so the stored entry has no street data.
				Address adAdd = new Address(Locale.US);
				adAdd.setLatitude(loc.getLatitude());
				adAdd.setLongitude(loc.getLongitude());
				
				// build address data and set it to user's entry
				LocationAddress la = new LocationAddress(adAdd, location);
				AppState.getSession().setLocation(new LocationEntry(la));
				
				LocationHelper.updateLocation(location, loc);
			}
			break;
		case 5:
            if(!hasModule(ResultsFragment.class.getName()))
            {
                if(hasModule("SearchResultMapFG")) {
                    SearchResultMapFragment srmFrag = ((SearchResultMapFragment)getSupportFragmentManager().findFragmentByTag("SearchResultMapFG"));

                    if(srmFrag != null)
                        srmFrag.moveCamera(3, loc, true, 16.0F);
                }
            }

			break;
		case 6:
			// The helper gets the new point only when LocationHelper.isChanged and hasPermission
			// both hold for this fix.
			if(LocationHelper.isChanged(loc) && LocationHelper.hasPermission(this)) {
                Logger.getInstance().info("SCFA", "updateLocationDetails --- coordinates are different - c:" + (loc != null ? loc.toString() : "") + ", uc:" + (AppState.getSession().getUserLocation() != null ? AppState.getSession().getUserLocation().toString() : ""));

        		LocationHelper.updateLocation(location, loc);
        	}
			break;
		default:
			break;			
		}
	}

	/**
	 * Returns the saved service center selection.
	 * 
	 * @return LinkReference
	 */
	@Override
	public LinkReference getServicesLocationData() {
        Logger.getInstance().info("SCFA", "requestServicesLocationData --- START");
		return StringResources.CenterSelectionStore.getSelection(this);
	}


    @Override
    public void processIntentRequest(int i, String strObject) {
        // Modes 0 to 2 go to IntentRouter with the mode passed along; 3000 opens an InputDialog
        // built from the string unless the activity is finishing or stopped; other modes do
        // nothing.
        Logger.getInstance().info("","processIntentRequest --- mode:" + i + ", option string:" + (strObject != null ? strObject : ""));
		
        switch(i) {
        case 0:
        case 1:
        case 2:
            IntentRouter.route(this, strObject, i);
            break;
        case 3000:
        	if(isFinishingOrStopped())
        		break;
        	
        	// The dialog is kept in the inherited inputDialog field.
        	inputDialog = new InputDialog(this, strObject);
        	inputDialog.show();
        	break;
        default:
            break;
        }
    }

	@Override
	public void onClick(View v) {
        if(v == null)
        	return;
        
        // Clicks are ignored while the fragment tagged with ResultsFragment's class name exists
        // and is visible.
        Fragment f = getSupportFragmentManager().findFragmentByTag(ResultsFragment.class.getName());
        if(f != null && f.isVisible())
        	return;

		// The menu button counts only while visible, so a click on a hidden button falls through
		// both branches and does nothing.
		if (v.getId() == ResourceIds.menuButton && v.getVisibility() == View.VISIBLE) {
            Logger.getInstance().info("SCFA", "onClick --- imgMenu");
            System.out.println("Got you sucka");
			addLogTrace(true, "|SlideMenuBtn Touched");

			// the menu button opens the menu and closes it again
			if (hasModule("AppMenuFG"))
				removeModule("AppMenuFG");
			else
				openMenu();

            // Runs after either side of the menu toggle, so views are updated with code 15 whether
            // the menu opened or closed.
            updateViews(15, "", false);
            DeviceUtils.logSelection(this, true, 5, null);
        }
        else if(v.getId() == ResourceIds.searchButton) {
			addLogTrace(true, "|OpenSearchFGBtn Touched");
			
        	Bundle args = new Bundle();
			// The search header's height is handed to screen 2 in the bundle under header_height.
			args.putInt("header_height", ViewFactory.getViewHeight(this, ResourceIds.searchHeader));

			showScreen(2, args);
			
			DeviceUtils.logSelection(this, true, 5, null);
        }
	}

	// Monitor location changes
	@Override
	public void onLocationChanged(Location loc) {
        Logger.getInstance().info("SCFA", "onLocationChanged --- START --- " + (loc != null ? loc.toString() : ""));
				
		if(loc == null)
			return;

		// Each non-null fix becomes type 6, so it passes the changed-and-permitted filter in
		// updateLocationDetails before reaching LocationHelper.
		updateLocationDetails(6, new Coordinates(loc.getLatitude(), loc.getLongitude()));
	}

	@Override
	public void onProviderDisabled(String s) {
        Logger.getInstance().info("SCFA", "onProviderDisabled --- START, p:" + (s == null ? "" : s));
	}

	@Override
	public void onProviderEnabled(String s) {
        Logger.getInstance().info("SCFA", "onProviderEnabled --- START, p:" + (s == null ? "" : s));
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // Android delivers empty arrays when a request is interrupted; those return here and skip
        // updateLoginUI(24).
        if(grantResults.length == 0 || permissions.length == 0)
        	return;

        // 5555 only logs each grant result; 4114 starts location updates at the first granted
        // entry and breaks so they start once.
        if(requestCode == 5555) {
            for ( int permissionLocation : grantResults) {
            	
            	Integer i = permissionLocation;
            	Logger.getInstance().info("SCFA", "onRequestPermissionsResult " + i + ":" + (permissionLocation == PackageManager.PERMISSION_GRANTED ? "GRANTED" : "DENIED"));
            }
        }
        else if( requestCode == 4114) {
        	for ( int permissionLocation : grantResults) {
            	if(permissionLocation == PackageManager.PERMISSION_GRANTED) {
            		// we have permission to use sensor
            		startLocationUpdates();
            		break;
            	}
            }
        }

        // Runs for every request code once the arrays are non-empty.
        updateLoginUI(24);
    }

	@Override
	public void onStatusChanged(String s, int i, Bundle bndl) {
        Logger.getInstance().info("SCFA", "onStatusChanged --- START, p:" + (s == null ? "" : s) + ", s:" + i);
	}
	
	/**
	 * Called on the UI thread through DetailApplyRunnable; progress is cleared before the
	 * finishing check so it resets even when the rest is skipped. When parseTaskResponse does not
	 * handle the result, a 200 response with a non-empty body is trimmed and passed to updateViews
	 * with code 12; other statuses are ignored.
	 */
	private void applyDetailTaskResults(DetailResult result) {
        clearProgressUI();

        if(isFinishingOrStopped())
			return;

        Logger.getInstance().info("SCFA", "applyDetailTaskResults --- START");
        if(!parseTaskResponse(result, false, false)) {
            // response was not processed or system is unable to process
            if(result != null && result.getHttpResponse() != null) {
                switch(result.getHttpResponse().getStatusCode()) {
                case 200:
                    Logger.getInstance().info("SCFA", "applyDetailTaskResults ---- getDetailWorker --- system");
                    // The emptiness check is on the untrimmed body, so a body of only spaces
                    // passes and reaches updateViews as an empty string.
                    if(result.getHttpResponse().getBody() != null && !"".equals(result.getHttpResponse().getBody()))
                        updateViews(12, result.getHttpResponse().getBody().trim(), false);
                    break;
                default:
                    break;
                }
            }
        }
	}

	@Override
	public void showDetailInfo(String strOptional, String strContextAware) {
        Logger.getInstance().info("SCFA", "showDetailInfo --- START");
		// check that data exists, then create dialog and show it
		if(strOptional == null || ("".equals(strOptional.trim()) && (strContextAware == null || "".equals(strContextAware.trim()))))
			return;
		
		// clear existing dialog data if any is present
		dismissDialog(infoDialog);
		
		if(isFinishingOrStopped())
			return;
		
		addLogTrace(true, "|showJobDetailInfo|viewResultLegend");

		AlertDialog.Builder dialog = new StyledDialogBuilder(this);
	    	
		// use the text before the message as the title
		String strTitle = "";
	    // Example: text "Hours: open 9-5" with message "open 9-5" gives index 7, so the title
	    // becomes "Hours: " and the message stays. A message not found, or found at index 0,
	    // leaves the title empty and strOptional is used whole.
	    int iIndex = strContextAware != null ? strOptional.indexOf(strContextAware) : -1;

		if(iIndex != -1)
			strTitle = strOptional.substring(0, iIndex);

		if(!strTitle.equals(""))
			strOptional = strTitle;
		
	    Logger.getInstance().info("SCFA", "showDetailInfo --- strTitle:" + strOptional + ", strTitleOutput:" + strTitle + ", strOptional:" + strContextAware);
	    	
		// The literal "<Title>" suppresses the title; any other value, even a blank one let
		// through by the guard above when a message exists, is set.
		if(!"<Title>".equals(strOptional.trim())) // set title based on passed in param
			dialog.setTitle(strOptional);
		
		if(strContextAware != null && !"".equals(strContextAware.trim())) // set the message if present
			dialog.setMessage(strContextAware);
		
		// positive button closes the dialog
		dialog.setPositiveButton(StringResources.getString(this, ResourceIds2.positiveButton), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
			
		dialog.setCancelable(true);
		// The shown dialog is kept in infoDialog so the next call can dismiss it before building a
		// new one.
		infoDialog = dialog.show();
	}
	
	// from interface to update selected location
	@Override
	public void onUpdateLocationSelection(int locationType, boolean isItemSelected, AssetItem itemData) {
		// Type 13 with a selected item records the item's key as the location name (empty when
		// itemData is null) and sends it via updateSystemEntries(false); any other type, or type
		// 13 unselected, goes to MenuActionHelper and the location detail fragment.
		if(locationType == 13 && isItemSelected) {
			if(AppState.getSession().getLocationData() == null)
				AppState.getSession().setLocationData(new LocationData());

			AppState.getSession().getLocationData().setName(itemData != null ? itemData.getKey() : "");
			
			updateSystemEntries(false);
		}
		else {
			Logger.getInstance().info("SCFA", "onUpdateLocationSelection --- pd:" + (itemData != null ? itemData.toString() : ""));
			MenuActionHelper.handleSelection(this, locationType, itemData);
			notifyModule(2, 48);
			
			DeviceUtils.logSelection(this, true, 2, "46");
			
			if(hasModule("LocationDetailFG")) {
				LocationDetailFragment ldf = ((LocationDetailFragment)getSupportFragmentManager().findFragmentByTag("LocationDetailFG"));
				
				if(ldf != null)
					ldf.applyLocationChange(locationType, itemData != null ? itemData.getKey() : "");
			}
		}
	}
	
	/**
	 * Final step of both search paths, on the UI thread; the search flag and progress are reset
	 * before the finishing check. With a non-empty list it either marks the saved center and
	 * applies the result at once, or, with no saved selection, saves the list on a background
	 * thread before choosing the first valid center.
	 */
	protected void applyServiceCentersToSession(ServiceCenterResult result, int intReqType) {
        Logger.getInstance().info("SCFA", "applyServiceCentersToSession --- START, result:" + (result != null ? result.toString() : ""));

        if(taskStates != null && taskStates.length >= 5)
            taskStates[4] = false;

        clearProgressUI();

        if(isFinishingOrStopped())
			return;
			
		// setResultState gets 1 when parseTaskResponse returns false and 0 when it returns true;
		// in both branches a result without centers shows screen 1 unless the type is 53 or 54.
		if(!parseTaskResponse(result, false, false)) {
            setResultState(1);

			if(result != null && result.getCenters() != null && result.getCenters().size() > 0) {
	            if (Logger.getInstance().isDebugEnabled()) {
	                for (LinkReference sc : result.getCenters()) {
	                    Logger.getInstance().info("SCFA", "applyServiceCentersToSession --- center:" + (sc != null ? sc.toString() : ""));
	                }
	            }
				
				// before launching list, check if one is saved
				LinkReference sc = StringResources.CenterSelectionStore.getSelection(this);
			
				if(sc != null && sc.getCenterId() != null && !"".equals(sc.getCenterId().trim())) {
                    Logger.getInstance().info("SCFA", "applyServiceCentersToSession --- has selection");
					// mark correct center as selected
					for(LinkReference cc : result.getCenters()) {
						if(cc == null || cc.getCenterId() == null || "".equals(cc.getCenterId()))
							continue;
						
						// Ids match ignoring case and surrounding spaces; only the first match is
						// marked, and a saved id matching none leaves every center unselected
						// while the result is still applied.
						if(cc.getCenterId().trim().equalsIgnoreCase(sc.getCenterId().trim())) {
							cc.setSelected(true);
							break;
						}
					}
					
					// apply changes to UI
					selectServiceCenterUI(result);
				}
				else {
					// This progress is ended by clearProgressUI in SelectFirstCenterRunnable.
					onNotifySessionState(true, true, "");

					// save the centers in the background, then select the first valid one
					new Thread(new SaveCentersRunnable(this, result)).start();
				}
			}
			else if(intReqType != 54 && intReqType != 53) {
				showScreen(1, null);
			}
		}
		else {
            setResultState(0);

			if(intReqType != 54 && intReqType != 53) {
				showScreen(1, null);
			}
		}
	}

	/**
	 * Saves the centers in the background, then selects the first valid one.
	 */
	static class SaveCentersRunnable implements Runnable {
		final ServiceCenterActivity activity;
		final ServiceCenterResult result;
		
		SaveCentersRunnable(ServiceCenterActivity invoker, ServiceCenterResult result) {
			this.activity = invoker;
			this.result = result;
		}
		
		@Override
		public void run() {
			// The repository is built with null context and request and is used here only to save
			// the result on this background thread.
			CenterRepository sci = new CenterRepository(null,null);
			sci.save(result);
			
			if(activity.uiHandler == null)
				return;

			// Same two-step return as the other callbacks: post to uiHandler, then runOnUiThread
			// in SaveCentersUiRunnable.
			activity.uiHandler.post(new SaveCentersUiRunnable(this));
		}
		
		/**
		 * Second step: drops the work if the activity is finishing, else queues
		 * SelectFirstCenterRunnable on the UI thread.
		 */
		static class SaveCentersUiRunnable implements Runnable {			
			final SaveCentersRunnable saveRunnable;
			SaveCentersUiRunnable(SaveCentersRunnable saveRunnable) {
				this.saveRunnable = saveRunnable;
			}
			
			@Override
			public void run() {
				if(saveRunnable.activity.isFinishingOrStopped())
					return;
				
				saveRunnable.activity.runOnUiThread(new SelectFirstCenterRunnable(this));
			}
			
			/**
			 * Third step: clears progress, marks the first center whose id is non-blank after
			 * trimming, saves it as the selection, then passes the whole result to
			 * selectServiceCenterUI even when no valid center was found.
			 */
			static class SelectFirstCenterRunnable implements Runnable {
				final SaveCentersUiRunnable uiRunnable;
				SelectFirstCenterRunnable(SaveCentersUiRunnable uiRunnable) {
					this.uiRunnable = uiRunnable;
				}
				
				@Override
				public void run() {
					uiRunnable.saveRunnable.activity.clearProgressUI();
					
					if(uiRunnable.saveRunnable.activity.isFinishingOrStopped())
						return;
            		
					LinkReference cc = null;
					if(uiRunnable.saveRunnable.result.getCenters() != null && uiRunnable.saveRunnable.result.getCenters().size() > 0) {
						for(LinkReference sc : uiRunnable.saveRunnable.result.getCenters()){
							if(sc != null && sc.getCenterId() != null && !"".equals(sc.getCenterId().trim())) {
								sc.setSelected(true);
								cc = sc;
								break;
							}
						}
						
						if(cc != null) {
                            Logger.getInstance().info("SCFA", "applyServiceCentersToSession --- collection has valid result, set as service center selection");
							// mark service center as selected
							StringResources.CenterSelectionStore.saveSelection(uiRunnable.saveRunnable.activity, cc);
						}
					}
					
					// apply changes to UI
					uiRunnable.saveRunnable.activity.selectServiceCenterUI(uiRunnable.saveRunnable.result);
				}
			}
		}
	}
	
	
	/**
	 * ResultCallback for the detail HttpRequestTask: onStart shows progress and onResult casts the
	 * data to DetailResult and posts it through two steps to applyDetailTaskResults.
	 */
	static class DetailCallback implements ResultCallback {
		final ServiceCenterActivity activity;
		DetailCallback(ServiceCenterActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onResult(Object data) {
			// data is a DetailResult
			deliverDetailResult((DetailResult)data);
		}

		@Override
		public void onStart(String error) {
			activity.onNotifySessionState(true, false, "");
		}
		
		public void deliverDetailResult(final DetailResult result) {
			// Results arriving after the handler is gone or while the activity is finishing are
			// dropped here.
			if(activity.uiHandler == null || activity.isFinishingOrStopped())
				return;

			activity.uiHandler.post(new DetailResultRunnable(this, result));
		}
		
		static class DetailResultRunnable implements Runnable {
			final DetailCallback callback;
			final DetailResult result;
			
			DetailResultRunnable(DetailCallback callback, DetailResult result) {
				this.callback = callback;
				this.result = result;
			}
			
			@Override
			public void run() {
				// No finishing check at this step; it is made once on the UI thread in
				// DetailApplyRunnable.
				callback.activity.runOnUiThread(new DetailApplyRunnable(this));
			}
			
			static class DetailApplyRunnable implements Runnable {
				final DetailResultRunnable resultRunnable;
				DetailApplyRunnable(DetailResultRunnable resultRunnable) {
					this.resultRunnable = resultRunnable;
				}
				
				@Override
				public void run() {
					if(resultRunnable.callback.activity.isFinishingOrStopped())
						return;
					
					resultRunnable.callback.activity.applyDetailTaskResults(resultRunnable.result);
				}
			}
		}
	}
	
	/**
	 * Background step of the local search: loads centers through CenterRepository with the
	 * application context and request, or uses an empty ServiceCenterResult when the context is
	 * missing, then posts the result; mode is the request type later handed to
	 * applyServiceCentersToSession.
	 */
	static class SearchRunnable implements Runnable {
		final ServiceCenterActivity activity;
		final HttpRequest request;
		final int mode;
		SearchRunnable(ServiceCenterActivity invoker, HttpRequest request, int mode) {
			this.activity = invoker;
			this.request = request;
			this.mode = mode;
		}
		
		@Override
		public void run() {
			// Checked before loading, so no load starts for an activity that is already finishing.
			if(activity.uiHandler == null || activity.isFinishingOrStopped())
				return;

			// An empty result with a type other than 53 or 54 still ends in showScreen(1) in
			// applyServiceCentersToSession, whichever way parseTaskResponse returns.
			ServiceCenterResult result = (activity.isContextMissing()) ? new ServiceCenterResult() : new CenterRepository(activity.getApplicationContext(), request).load();
			
			activity.uiHandler.post(new SearchResultRunnable(this, result));
		}
		
		static class SearchResultRunnable implements Runnable {
			final SearchRunnable searchRunnable;
			final ServiceCenterResult result;
			
			SearchResultRunnable(SearchRunnable searchRunnable, ServiceCenterResult result) {
				this.searchRunnable = searchRunnable;
				this.result = result;
			}
			
			@Override
			public void run() {
				if(searchRunnable.activity.isFinishingOrStopped())
					return;

				searchRunnable.activity.runOnUiThread(new SearchApplyRunnable(this));
			}
			
			static class SearchApplyRunnable implements Runnable {
				final SearchResultRunnable resultRunnable;
				SearchApplyRunnable(SearchResultRunnable resultRunnable) {
					this.resultRunnable = resultRunnable;
				}
				
				@Override
				public void run() {
					if(resultRunnable.searchRunnable.activity.isFinishingOrStopped())
						return;
					
					Logger.getInstance().info("SCFA", "run --- from searchForServiceCenters");
					resultRunnable.searchRunnable.activity.applyServiceCentersToSession(resultRunnable.result, resultRunnable.searchRunnable.mode);
				}
			}
		}
	}
	
	/**
	 * ResultCallback for ServiceCenterTask: onStart sets taskStates[4] and progress as the local
	 * path does in searchForServiceCenters, and results follow the same handler-then-UI steps into
	 * applyServiceCentersToSession with the stored mode.
	 */
	static class WebSearchCallback implements ResultCallback {
		final ServiceCenterActivity activity;
		final int mode; 
		
		WebSearchCallback(ServiceCenterActivity activity, int mode) {
			this.activity = activity;
			this.mode = mode;
		}
		
		@Override
		public void onResult(Object data) {
			// data type is a ServiceCenterResult but we need to stay consistent with callback
			deliverSearchResult((ServiceCenterResult)data);
		}

		@Override
		public void onStart(String str) {
			if(activity.taskStates != null && activity.taskStates.length >= 5)
				activity.taskStates[4] = true;

			activity.onNotifySessionState(true, false, "");
		}
		
		public void deliverSearchResult(final ServiceCenterResult result) {
			// Results arriving after the handler is gone or while the activity is finishing are
			// not applied.
			if(activity.uiHandler == null || activity.isFinishingOrStopped())
				return;

			activity.uiHandler.post(new WebSearchResultRunnable(this, result));
		}
		
		static class WebSearchResultRunnable implements Runnable {
			final WebSearchCallback callback;
			final ServiceCenterResult result;
			
			WebSearchResultRunnable(WebSearchCallback callback, ServiceCenterResult result) {
				this.callback = callback;
				this.result = result;
			}
			
			@Override
			public void run() {
				// The finishing check is left to WebSearchApplyRunnable, which runs on the UI
				// thread.
				callback.activity.runOnUiThread(new WebSearchApplyRunnable(this));
			}
			
			static class WebSearchApplyRunnable implements Runnable {
				final WebSearchResultRunnable resultRunnable;
				WebSearchApplyRunnable(WebSearchResultRunnable resultRunnable) {
					this.resultRunnable = resultRunnable;
				}
				
				@Override
				public void run() {
					if(resultRunnable.callback.activity.isFinishingOrStopped())
						return;
					
					resultRunnable.callback.activity.applyServiceCentersToSession(resultRunnable.result, resultRunnable.callback.mode);
				}
			}
		}
	}
}
