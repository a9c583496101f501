/*
 * Gates a pending StorageRequest on a size check. doInBackground stores the long returned by
 * a.IIIIIIIIIIIl(target) in size. onPostExecute then uses the handler and request carried by the
 * listener. A size of at least 10 MB hands the request's target to the handler's process; anything
 * smaller fails the request with LowStorageException.
 */
package com.ogury.analytics;

import com.iab.omid.library.appodeal.d.a;

import java.io.File;

public class FileSizeTask extends BaseAsyncTask<Void, Void, Void> {

    public File target;
    public long size;
    public SizeTaskListener listener;

    @Override
    public Void doInBackground(Void[] params) {
        size = a.IIIIIIIIIIIl(target);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (listener != null) {
            // The listener must be a SpaceCheckCallback, or this cast throws ClassCastException.
            SpaceCheckCallback callback = (SpaceCheckCallback) listener;
            // 10 MB threshold
            if (size >= 10485760L) {
                StorageRequestHandler handler = callback.handler;
                StorageRequest request = callback.request;
                try {
                    handler.process(request.target, false, new RequestCompletion(handler, request));
                } catch (StorageException e) {
                    // A StorageException from process goes down the same fail path as low space,
                    // with false and 0.
                    handler.fail(request, false, e, 0);
                }
            } else {
                callback.handler.fail(callback.request, false, new LowStorageException(), 0);
            }
        }
    }

    public FileSizeTask(File target, SizeTaskListener listener) {
        this.target = target;
        size = 0L;
        this.listener = listener;
    }
}
