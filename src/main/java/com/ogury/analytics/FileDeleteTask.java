/*
 * Runs a file step as a BaseAsyncTask and then signals a clear listener. doInBackground passes
 * either the target itself or, in recursive mode, each direct child of a target directory to
 * a.IIIIIIIIIIII. onPostExecute then reaches a CacheStore.ClearListener through the listener and
 * calls onCleared if both are non-null.
 */
package com.ogury.analytics;

import com.iab.omid.library.appodeal.d.a;

import java.io.File;

public class FileDeleteTask extends BaseAsyncTask<Void, Void, Void> {

    public File target;
    public DeleteTaskListener listener;
    // When set, only the contents of the target directory are deleted.
    public boolean recursive;

    @Override
    public Void doInBackground(Void[] params) {
        // In recursive mode the target itself is never passed on, and a null, missing or
        // non-directory target makes the step a no-op.
        if (recursive) {
            if (target != null && target.exists() && target.isDirectory()) {
                File[] children = target.listFiles();
                // listFiles returns null on an I/O error, and that case is skipped without a
                // signal.
                if (children != null) {
                    for (File child : children) {
                        a.IIIIIIIIIIII(child);
                    }
                }
            }
        } else {
            // The target is passed even when it is null or does not exist.
            a.IIIIIIIIIIII(target);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (listener != null) {
            // The listener must be a CacheStoreDeleteCallback, or this cast throws
            // ClassCastException.
            CacheStore.ClearListener clearListener = ((CacheStoreDeleteCallback) listener).listener;
            if (clearListener != null)
                clearListener.onCleared();
        }
    }

    public FileDeleteTask(File target, boolean recursive, DeleteTaskListener listener) {
        this.target = target;
        this.listener = listener;
        this.recursive = recursive;
    }
}
