package com.ogury.analytics;

import com.iab.omid.library.appodeal.d.a;

import java.io.File;

public class FileSizeTask extends BaseAsyncTask<Void, Void, Void> {

    public File target;
    public long size;
    public SizeTaskListener listener;

    @Override
    public Void doInBackground(Void[] paramVarArgs) {
        size = a.IIIIIIIIIIIl(target);
        return (Void)null;
    }

    @Override
    public void onPostExecute(Void paramVoid) {
        long l = size;
        if (listener != null) {
            SpaceCheckCallback callback = (SpaceCheckCallback) listener;
            // 10 MB threshold
            if (l >= 10485760L) {
                StorageRequestHandler handler = callback.this$0;
                StorageRequest request = callback.val$request;
                try {
                    handler.process(request.target, false, new RequestCompletion(handler, request));
                } catch (StorageException e) {
                    handler.fail(request, false, e, 0);
                }
            } else {
                callback.this$0.fail(callback.val$request, false, new LowStorageException(), 0);
            }
        }
    }

    public FileSizeTask(File target1, SizeTaskListener listener1) {
        target = target1;
        size = 0L;
        listener = listener1;
    }
}
