/*
 * Receives a ResumeResult through ResultCallback and posts it to uiHandler as a
 * ResumeListPostTask. That task ends in MobileAppActivity.handleResumeList on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import core.Logger;

import results.ResumeResult;

class ResumeListCallback implements ResultCallback
{
	final MobileAppActivity activity;

	ResumeListCallback(MobileAppActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onResult(Object data)
	{
		postResumeList((ResumeResult)data);
	}
	
	@Override
	public void onStart(String reason)
	{
		Logger.getInstance().debug("MoAppA", "requestResumeList --- RUN");
		activity.onNotifySessionState(true, false, "");
	}

	public void postResumeList(ResumeResult result)
	{
		// If the activity is finishing or stopped, or uiHandler is null, the list is discarded.
		if(!activity.isFinishingOrStopped() && activity.uiHandler != null)
		{
			activity.uiHandler.post(new ResumeListPostTask(this, result));
		}
	}
}
