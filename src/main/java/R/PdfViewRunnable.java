/*
 * Opens the downloaded PDF with IntentRouter.openDocumentViewer on the UI thread. PdfViewTask
 * posts only non-null URIs, so toString always has a value.
 */
package R;

import core.IntentRouter;
import core.Logger;

class PdfViewRunnable implements Runnable {

	final PdfUriPoster poster;

	PdfViewRunnable(PdfUriPoster b) {
		poster = b;
	}

	@Override
	public void run() {
		Logger.getInstance().info(
			"WbImAty",
			"viewSosaAppPdf - viewDocument ---- START"
		);

		IntentRouter.openDocumentViewer(
			poster.task.activity,
			poster.uri.toString()
		);
	}

}
