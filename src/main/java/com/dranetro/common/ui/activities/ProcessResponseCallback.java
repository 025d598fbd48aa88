package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import results.ProcessResult;

/**
 * Routes a process result to the UI thread; the start hook shows the loading overlay.
 */
class ProcessResponseCallback implements ResultCallback
{
	final MobileAppActivity activity;

	ProcessResponseCallback(MobileAppActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onResult(Object data)
	{
		postResponse((ProcessResult)data);
	}
	
	@Override
	public void onStart(String reason)
	{
		activity.onNotifySessionState(true, false, "");
	}

	public void postResponse(ProcessResult uploadResult)
	{
		// The result is dropped without notice once the activity is destroyed or has no handler.
		if(!activity.isFinishingOrStopped() && activity.uiHandler != null)
		{
			activity.uiHandler.post(new ProcessResponsePostTask(this, uploadResult));
		}
	}
}
