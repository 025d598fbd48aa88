/*
 * Gives the fetched document path to applyProcuredResources, which opens it when it is not blank.
 */
package R;

class ViewDocumentRunnable implements Runnable {

	final ViewDocumentPoster poster;

	ViewDocumentRunnable(ViewDocumentPoster a) {
		poster = a;
	}

	@Override
	public void run() {
		BaseWebActivity.callApplyProcuredResources(
			poster.task.activity,
			poster.result
		);
	}

}
