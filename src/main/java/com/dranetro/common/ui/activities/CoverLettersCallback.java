/*
 * Receives a cover-letter list as a SearchSession and posts it to uiHandler as a
 * CoverLettersPostTask. That task hands it to runOnUiThread, and
 * MobileAppActivity.handleCoverLetters receives it at the end.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import core.Logger;

import results.SearchSession;

class CoverLettersCallback implements ResultCallback
{
	final MobileAppActivity activity;

	CoverLettersCallback(MobileAppActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onResult(Object data)
	{
		postCoverLetters((SearchSession)data);
	}
	
	@Override
	public void onStart(String reason)
	{
		Logger.getInstance().debug("MoAppA", "fetchCoverLetters --- RUN");
		activity.onNotifySessionState(true, false, "");
	}

	public void postCoverLetters(SearchSession result)
	{
		// Results that arrive once the activity is finishing or stopped, or while uiHandler is
		// null, are discarded.
		if(!activity.isFinishingOrStopped() && activity.uiHandler != null)
		{
			activity.uiHandler.post(new CoverLettersPostTask(this, result));
		}
	}
}
