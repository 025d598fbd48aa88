/*
 * Receives a cover-letter upload result through ResultCallback and posts it to the activity's
 * uiHandler as a CoverLetterPostTask. That task moves it to the UI thread, where
 * MobileAppActivity.handleCoverLetterResult handles it.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import core.Logger;

import results.CoverLetterResult;

class CoverLetterCallback implements ResultCallback
{
	final MobileAppActivity activity;

	CoverLetterCallback(MobileAppActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onResult(Object data)
	{
		// Any data that is not a CoverLetterResult fails this cast with a ClassCastException.
		postCoverLetter((CoverLetterResult)data);
	}
	
	@Override
	public void onStart(String reason)
	{
		Logger.getInstance().debug("MoAppA", "uploadCoverLetter --- RUN");
		activity.onNotifySessionState(true, false, "");
	}

	public void postCoverLetter(CoverLetterResult uploadResult)
	{
		// A result that arrives while the activity is finishing or stopped, or while uiHandler is
		// null, is dropped silently.
		if(!activity.isFinishingOrStopped() && activity.uiHandler != null)
		{
			activity.uiHandler.post(new CoverLetterPostTask(this, uploadResult));
		}
	}
}
