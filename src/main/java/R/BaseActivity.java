/*
 * Abstract base for fragment-hosting screens that records a numeric lifecycle state in a Tracker
 * from each lifecycle callback. Most dialog and fragment helpers return early once
 * isFinishingOrStopped is true. Each dialog field holds the instance currently on screen, so a new
 * dialog dismisses the earlier one and releaseDialogsWithState can close them all in onStop, or in
 * onPause while finishing. Fragments are added, replaced, detached or removed by tag.
 * ResultRepository is attached in onStart and onResume and detached in onPause and onStop, and
 * traces are sent on their own background threads.
 */
package R;

import core.AppConfig;
import core.DeviceUtils;
import core.Tracker;
import core.Logger;
import core.SessionCallback;
import core.StringResources;

import base.BaseResponse;

import storage.ResultRepository;

import dialogs.StyledDialogBuilder;

import dialog.EndSessionDialog;
import dialog.LoadingDialog;

import app.jobapply.ui.ViewFactory;

import res.AnimationIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import session.SessionManager;

import trace.TraceRequest;
import trace.TraceSender;

import controller.ModuleController;
import controller.OverlayController;

import callback.DoneCallback;
import callback.TraceCallback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseActivity extends FragmentActivity implements OverlayController, ModuleController, DoneCallback, SessionCallback, TraceCallback {

	/**
	 * Created lazily and reused by onNotifySessionState, so at most one loading dialog is tracked.
	 */
	protected LoadingDialog progressDialog = null;
	/**
	 * Holds the dialog from showProgressDialog; each call dismisses and replaces it.
	 */
	protected AlertDialog messageDialog = null;
	protected AlertDialog errorDialog = null;
	protected AlertDialog stopSessionDialog = null;
	protected AlertDialog alertDialog = null;
	protected AlertDialog rationaleDialog = null;
	protected Dialog statusDialog = null;
	protected Dialog noticeDialog = null;
	/**
	 * Set to false by releaseDialogsWithState when the dialogs are released.
	 */
	protected boolean dialogsAllowed = true;
	protected boolean initialized = true;
	/**
	 * Stays null until the first setLifecycleState call; while it is null, isFinishingOrStopped
	 * depends only on isFinishing().
	 */
	protected Tracker lifecycleTracker = null;
	/**
	 * Six flags written through setTaskState, which ignores indexes outside the array.
	 */
	public boolean[] taskStates = new boolean[] { false, false, false, false, false, false };
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, normally
	 * the main thread, so hideUiVeil touches views on that thread.
	 */
	public Handler uiHandler = new Handler();

	/**
	 * Sets the visibility of the view with the given id, if it exists.
	 * 
	 * @param intViewId id of the view whose visibility is being set
	 * @param intVisibility visibility state, eg. View.GONE, View.VISIBLE or View.INVISIBLE
	 */
	protected void setViewVisibility(int intViewId, int intVisibility) {
		// The null check keeps layouts without this id from throwing; the view is looked up twice.
		if (this.findViewById(intViewId) != null) {
			this.findViewById(intViewId).setVisibility(intVisibility);
		}
	}

	/**
	 * Veils the screen with the progressOverlay view while content loads.
	 */
	protected void prepareUi() {
		setViewVisibility(ResourceIds.progressOverlay, View.VISIBLE);
	}

	/**
	 * Lifts the veil after the delay in ms.
	 */
	protected void hideUiVeil(int delay) {
		// Runs after delay ms on uiHandler's thread; even a delay of 0 waits for the next message
		// loop turn.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setViewVisibility(ResourceIds.progressOverlay, View.GONE);
			}
		}, delay);
	}

	protected void configureDisplayDensity() {
		DisplayMetrics dm = DeviceUtils.getDisplayMetrics(BaseActivity.this);
		Logger.getInstance().info("BaseFA", "queryDisplayConfiguration --- START metrics:" + dm.toString());

		// Density is clamped to at least 1.0 before it is stored: 0.75 is stored as 1.0, 2.625 as
		// is, and exactly 1.0 takes the else branch with the same result.
		float fltDensity = dm.density;
		float fltMinimun = (float)1.00;

		if (fltDensity > fltMinimun) {
			AppConfig.getInstance().setDensity(fltDensity);
		}
		else {
			AppConfig.getInstance().setDensity(fltMinimun);
		}

	}

	public void showProgressDialog(int intStringId) {
		if (isFinishingOrStopped()) {
			return;
		}

		// Dismissing first keeps an earlier message dialog from staying on screen with no field
		// left that refers to it.
		dismissDialog(messageDialog);

		StyledDialogBuilder messageBuilder = new StyledDialogBuilder(BaseActivity.this, intStringId);
		messageDialog = messageBuilder.show();
	}

	protected void releaseDialogsWithState(int intLifecycleState) {
		// Detaches the repository, records the state, then dismisses four dialogs; alertDialog,
		// rationaleDialog, statusDialog and noticeDialog are not dismissed here.
		ResultRepository.detach();

		// update lifecycle state
		setLifecycleState(intLifecycleState);

		// free resources
		dismissDialog(errorDialog);
		dismissDialog(stopSessionDialog);
		dismissDialog(progressDialog);
		dismissDialog(messageDialog);

		dialogsAllowed = false;
	}

	/**
	 * isSaveFragmentTrace only changes the log label; the request carries just the text and
	 * isSaveTrace. Each call starts a new thread, which returns without sending when the
	 * application context is null.
	 */
	private void sendTrace (final boolean isSaveTrace, final boolean isSaveFragmentTrace, final String strTrace) {

        // log trace
		Logger.getInstance().info("BFA", "genTrace - " + (isSaveFragmentTrace ? "saveFragmentTrace" : "addLogTrace") + " --- START --- " + strTrace);

    	final TraceRequest request = new TraceRequest(strTrace, isSaveTrace);

        new Thread(new Runnable() {

            @Override
            public void run() {
                if (BaseActivity.this.isContextMissing() == true) {
                    return;
                }
		        new TraceSender(getApplicationContext(), request).send();
            }

        }).start();
    }

	/**
	 * The Android release as major.minor, e.g. 8.1; 0 when it cannot be read.
	 */
	public static double getAndroidVersion(Context context) {
		try {
			// "8.1.0" splits to 8, 1, 0 and parses as 8.1; "10" parses as 10.0; a release that
			// does not parse throws, and the catch returns 0.
			String[] parts = Build.VERSION.RELEASE.split("\\.");
			return Double.parseDouble(parts[0] + (parts.length > 1 ? "." + parts[1] : ""));
		} catch (Exception ex) {
			return 0;
		}
	}

	public void dismissDialog(Dialog targetDialog) {
		dismissOrCancelDialog(false, targetDialog);
	}

	/**
	 * Null or hidden dialogs are ignored; cancel() also triggers the dialog's cancel listener
	 * before dismissing, while dismiss() does not.
	 */
	public void dismissOrCancelDialog(boolean cancelDialog, Dialog targetDialog) {
		if (targetDialog != null && targetDialog.isShowing()) {
			if (cancelDialog) {
				targetDialog.cancel();
			}
			else {
				targetDialog.dismiss();
			}
		}
	}

	public void addFragmentNow(int resourceId, Fragment newFragment, String tag, boolean... animated) {
		// The first flag turns on custom animations and the second picks the primary set over the
		// secondary; with no flags there is no animation.
		boolean doAnimate = animated != null && animated.length > 0 && animated[0];

		boolean isPrimaryTxn = animated != null && animated.length > 1 && animated[1];

		Logger.getInstance().info("BaseFA", "addFragment --- START");

		// A null fragment or a blank tag makes the call do nothing, without a log line.
		if (newFragment != null && tag != null && !"".equals(tag.trim())) {
			if (isFinishingOrStopped()) {
				return;
			}

			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

			if (doAnimate) {
				if (isPrimaryTxn) {
					ft.setCustomAnimations(AnimationIds.enterPrimary, AnimationIds.exitPrimary, AnimationIds.enterPrimary, AnimationIds.exitPrimary);
				}
				else {
					ft.setCustomAnimations(AnimationIds.enterSecondary, AnimationIds.exitSecondary, AnimationIds.enterSecondary, AnimationIds.exitSecondary);
				}
			}

			Logger.getInstance().info("BaseFA", "addFragment --- adding:" + tag);

			// replace() removes the fragments already in the container; commit() runs the change
			// asynchronously, not at once.
			ft.replace(resourceId, newFragment, tag).commit();
		}
	}

	public void addFragmentLater(int resourceId, Fragment newFragment, String tag, boolean... animated) {
		boolean doAnimate = animated != null && animated.length > 0 && animated[0];

		boolean isPrimaryTxn = animated != null && animated.length > 1 && animated[1];

		Logger.getInstance().info("BaseFA", "addFragment --- START");

		// Same checks and animation choice as addFragmentNow.
		if (newFragment != null && tag != null && !"".equals(tag.trim())) {
			if (isFinishingOrStopped()) {
				return;
			}

			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

			if (doAnimate) {
				if (isPrimaryTxn) { // primary animations
					ft.setCustomAnimations(AnimationIds.enterPrimary, AnimationIds.exitPrimary, AnimationIds.enterPrimary, AnimationIds.exitPrimary);
				}
				else {
					ft.setCustomAnimations(AnimationIds.enterSecondary, AnimationIds.exitSecondary, AnimationIds.enterSecondary, AnimationIds.exitSecondary);
				}
			}

			Logger.getInstance().info("BaseFA", "addFragment --- adding:" + tag);

			// add() stacks the new fragment over whatever is already in the container instead of
			// replacing it.
			ft.add(resourceId, newFragment, tag).commit();
		}
	}

	public boolean hasModule(String strTag) {
		Logger.getInstance().info("BaseFA", "hasModule --- START, strTag:" + (strTag != null ? strTag : ""));
		// The lookup runs even for a null tag; the return is false for a null or blank tag, or
		// when no fragment has that tag.
		Fragment f = this.getSupportFragmentManager().findFragmentByTag(strTag);
		return strTag != null && !"".equals(strTag.trim()) && f != null;
	}

	protected void detachModule(String strTag) {
		if (strTag != null && !"".equals(strTag.trim())) {
			// Like the other fragment helpers, this one does nothing while the activity is
			// finishing or stopped.
			if (isFinishingOrStopped() == false && this.getSupportFragmentManager().findFragmentByTag(strTag) != null) {
				Fragment f = this.getSupportFragmentManager().findFragmentByTag(strTag);
				if (f != null) {
					// detach() keeps the fragment in the manager but tears down its view.
					this.getSupportFragmentManager().beginTransaction().detach(f).commit();
				}
			}
		}
	}

	@Override
	public boolean removeModule(String strTag) {
		// Unlike detachModule, this does not check isFinishingOrStopped; it returns true whenever
		// a fragment with the tag was found.
		if (strTag != null && !"".equals(strTag.trim()) && this.getSupportFragmentManager().findFragmentByTag(strTag) != null) {
			Fragment f = this.getSupportFragmentManager().findFragmentByTag(strTag);
			if (f != null) {
				this.getSupportFragmentManager().beginTransaction().remove(f).commit();
			}
			return true;
		}
		
		return false;
	}

	@Override
	public void onNotifySessionState(boolean blnShow, boolean blnCancelable, String strLabel) {
		Logger.getInstance().trace("BaseFA", "onNotifySessionState --- RUN");

		if (isFinishingOrStopped()) {
			return;
		}

		// There are three cases: no dialog yet, so one is created with the label or without it
		// when blank; a hidden dialog gets a non-null label and is shown; a showing dialog only
		// gets its label updated. A blank label "" picks the default constructor on creation but
		// is still passed to setLabel later.
		if (blnShow) {
			if (progressDialog == null) {
				if (strLabel != null && !"".equals(strLabel.trim())) {
					progressDialog = new LoadingDialog(BaseActivity.this, blnCancelable, true, strLabel);
				}
				else {
					progressDialog = new LoadingDialog(BaseActivity.this, blnCancelable, true);
				}
				progressDialog.show();
			}
			else if (!progressDialog.isShowing()) {
				if (strLabel != null) {
					progressDialog.setLabel(strLabel);
				}
				progressDialog.show();
			}
			else {
				if (strLabel != null) {
					progressDialog.setLabel(strLabel);
				}
			}
		}
		else {
			dismissDialog(progressDialog);
		}
	}

	@Override
	public void clearProgressUI() {
		Logger.getInstance().info("BaseFA", "clearProgressUI --- START");
		// Passing false only dismisses the loading dialog; the label and cancelable flag are
		// ignored.
		onNotifySessionState(false, false, "");
	}

	@Override
	public void onSupportUpdateProgressUI(int intState) {
		Logger.getInstance().debug("SA", "onSupportUpdateProgressUI --- START");
		Runnable runnable;
		// State 1 shows the loading dialog, 0 clears it and any other value does nothing;
		// runOnUiThread lets background threads call this.
		if (intState == 1) {
			runnable = new Runnable() {
				@Override
				public void run() {
					BaseActivity.this.onNotifySessionState(true, false, "");
				}
			};
		}
		else if (intState == 0) {
			runnable = new Runnable() {
				@Override
				public void run() {
					BaseActivity.this.clearProgressUI();
				}
			};
		}
		else {
			runnable = null;
		}
		if (runnable != null) {
			runOnUiThread(runnable);
		}
	}

	@Override
	public void stopSession() {
		Logger.getInstance().trace("BaseFA", "stopSession --- START");

		if (isFinishingOrStopped()) {
			return;
		}
		
		dismissDialog(stopSessionDialog);

		StyledDialogBuilder sessionStopDialogBuilder = new StyledDialogBuilder(BaseActivity.this, 401);
		// Not cancelable, so the only way out is the button, which dismisses, resets the session,
		// sets result code 10010 and finishes.
		sessionStopDialogBuilder.setCancelable(false);
		sessionStopDialogBuilder.setPositiveButton(StringResources.getString(BaseActivity.this, ResourceIds2.stopSessionLabel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SessionManager.getInstance().reset();

				Intent intent = new Intent();
				setResult(10010, intent);
				finish();
			}
		});

		stopSessionDialog = sessionStopDialogBuilder.show();
	}

	@Override
	public void endSession(String strTitle, String strMessage, boolean... blnClearFragment) {
        // The trace is sent before the finishing check, so it is recorded even when no dialog is
        // shown.
        addLogTrace(true, "|endSession");
		if (isFinishingOrStopped()) {
			return;
		}
		// The first flag is passed as clearFragment and the second as openMBA; missing flags count
		// as false, and a null message becomes "".
		final boolean clearFragment = blnClearFragment != null && blnClearFragment.length > 0 && blnClearFragment[0] == true;
		final boolean openMBA = blnClearFragment != null && blnClearFragment.length > 1 && blnClearFragment[1] == true;
		EndSessionDialog sadialog = new EndSessionDialog(BaseActivity.this, strTitle, strMessage != null ? strMessage : "", clearFragment, openMBA);
		sadialog.show();
	}

	public boolean isFinishingOrStopped() {
		// The activity counts as stopped once the tracker exists and reports isStopped.
		return (this.isFinishing() || (lifecycleTracker != null && lifecycleTracker.isStopped()));
	}
	
	public void setLifecycleState(int intState) {
		// The tracker is built on the first call and updated in place after that.
		if (lifecycleTracker == null) {
			lifecycleTracker = new Tracker(intState);
		}
		else {
			lifecycleTracker.setState(intState);
		}
	}
	
	public boolean isContextMissing() {
    	return (BaseActivity.this.getApplicationContext() == null);
    }

	/**
	 * Creates an ImageView for the given resource, centered horizontally and
	 * vertically within a RelativeLayout.
	 * 
	 * @param intResourceId resource id of the image
	 * @return the created ImageView
	 */
	protected ImageView createCenteredImageView(int intResourceId) {
		// Both rules take effect only when the view is placed in a RelativeLayout.
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		return ViewFactory.createImageView(BaseActivity.this, intResourceId, imageLayoutParams);
	}
	

	protected void removeModules(String[] arrModulesTags) {
		// skip if finishing or stopped
		if (isFinishingOrStopped()) {
			return;
		}

		Logger.getInstance().info("BaseFA", "onDismiss --- START");
		if (arrModulesTags != null && arrModulesTags.length > 0) {
			for (String strModule : arrModulesTags) {
				// Null and blank tags are skipped; tags with no fragment are ignored by
				// removeModule.
				if (strModule != null && !"".equals(strModule.trim())) {
					removeModule(strModule);
				}
			}
		}
	}

	@Override
	public void onFragmentDone(String strTag, int intCode) {
		// a screen that is done is closed by its tag
		removeModule(strTag);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();

		Logger.getInstance().info("BaseFA", "onLowMemory");
		addLogTrace(true, "|onLowMemory");
		// System.gc() only asks the runtime to collect; it may do nothing.
		System.gc();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hides the framework action bar whenever the options menu is created.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
	public void saveFragmentTrace(String strStackMessage) {
		// Always saved, and logged under the saveFragmentTrace label.
		sendTrace(true, true, strStackMessage);
	}
	@Override
	public void addLogTrace(boolean isSaveTrace, String strStackMessage) {
		sendTrace(isSaveTrace, false, strStackMessage);
	}

	protected void setTaskState(int intState, boolean state) {
    	Logger.getInstance().info("SA", "updateTaskState --- START");
		// With the default six-element array, indexes 0 to 5 are written; setTaskState(6, true) or
		// -1 is ignored.
		if (taskStates != null && taskStates.length >= 6
				&& intState >= 0 && intState < taskStates.length) {
			taskStates[intState] = state;
		}
	}

    @Override
    protected void onResume() {
        Logger.getInstance().info("BaseFA", "onResume --- START");
        ResultRepository.attach(this);
        // States recorded here: 3 in onStart, 5 in onResume, 6 in onPostResume, 8 on a
        // non-finishing pause, 10 on a finishing pause, 9 in onStop, 11 on saving instance state.
        // Each is set before the matching super call.
        setLifecycleState(5);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.getInstance().info("BaseFA", "onSaveInstanceState");
        setLifecycleState(11);
        // The same state 11 is also saved into the bundle under LCE_TRACKER_STATE.
        outState.putInt("LCE_TRACKER_STATE", 11);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Logger.getInstance().info("BaseFA", "onStart");
        ResultRepository.attach(this);
		setLifecycleState(3);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.getInstance().info("BaseFA", "onStop");
        // releaseDialogsWithState detaches the repository a second time and records state 9.
        ResultRepository.detach();
        // release all UI elements
		releaseDialogsWithState(9);
        super.onStop();
    }

    @Override
    protected void onPause() {
        Logger.getInstance().info("BaseFA", "onPause");
		ResultRepository.detach();
        // When finishing, dialogs are released already at pause with state 10; otherwise only
        // state 8 is recorded.
        if (isFinishing() == true) {
        	// release all UI elements
			releaseDialogsWithState(10);
        }
        else {
			setLifecycleState(8);
        }
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        Logger.getInstance().info("BaseFA", "onResume --- START");
		setLifecycleState(6);
        super.onPostResume();
    }

	protected void handleResponse(BaseResponse res) {
		// Only a response with a non-null HTTP part and status 200 refreshes the store; null
		// responses and any other status do nothing.
		if (res != null && res.getHttpResponse() != null
				&& res.getHttpResponse().getStatusCode() == 200) {
			StringResources.CenterSelectionStore.refresh(BaseActivity.this);
		}
	}
}
