/*
 * Hands the fetched URI's text, or an empty string when none came back, to applyProcuredResources
 * on the UI thread.
 */
package R;

class DocumentUriDeliver implements Runnable {

	final DocumentUriPoster poster;

	DocumentUriDeliver(DocumentUriPoster a) {
		poster = a;
	}

	@Override
	public void run() {
		BaseWebActivity.callApplyProcuredResources(
			poster.task.activity,
			((poster.uri != null)
			 	?poster.uri.toString()
				:""
			)
		);
	}

}
