/*
 * Receives a ProcessResult through ResultCallback and posts it to uiHandler as a ResultPostTask.
 * That task ends in MobileAppActivity.handleProcessResult on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import results.ProcessResult;

class ProcessResultCallback implements ResultCallback
{
	final MobileAppActivity activity;

	ProcessResultCallback(MobileAppActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onResult(Object data)
	{
		postResult((ProcessResult)data);
	}
	
	@Override
	public void onStart(String reason)
	{
		// Reports the session as busy at start; unlike the list callbacks, this one logs nothing.
		activity.onNotifySessionState(true, false, "");
	}

	public void postResult(ProcessResult uploadResult)
	{
		// Late results, arriving after finishing or stopping or while uiHandler is null, are
		// dropped.
		if(!activity.isFinishingOrStopped() && activity.uiHandler != null)
		{
			activity.uiHandler.post(new ResultPostTask(this, uploadResult));
		}
	}
}
