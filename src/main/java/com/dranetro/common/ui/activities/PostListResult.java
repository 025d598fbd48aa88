/*
 * Holds the list that LoadListTask loaded and, when the handler runs it, passes ApplyListResult to
 * runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import java.util.List;

class PostListResult implements Runnable {
    final LoadListTask callback;
    final List results;

    PostListResult(LoadListTask callback, List results) {
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyListResult(this));
    }
}
