/*
 * Runs on the activity's handler and applies the loaded result, with the loader's cached flag,
 * directly through ResumeActivity.applyFile, without a runOnUiThread hop.
 */
package com.dranetro.common.ui.activities;

import results.FileResult;

class FileLoadDelivery implements Runnable {

    final FileLoader loader;
    final FileResult result;

    FileLoadDelivery(FileLoader l, FileResult r) {
        loader = l;
        result = r;
    }

    @Override
    public void run() {
        ResumeActivity.applyFile(loader.activity, loader.cached, result);
    }
}
