package com.ogury.analytics;

import com.iab.omid.library.appodeal.d.a;

import java.io.File;

public class FileDeleteTask extends BaseAsyncTask<Void, Void, Void> {

    public File target;
    public DeleteTaskListener listener;
    // When set, only the contents of the target directory are deleted.
    public boolean recursive;

    @Override
    public Void doInBackground(Void[] paramVarArgs) {
        if (recursive) {
            if (target != null && target.exists() && target.isDirectory()) {
                File[] arrayOfFile = target.listFiles();
                if (arrayOfFile != null) {
                    int i = arrayOfFile.length;
                    int j = 0;
                    while (j < i) {
                        a.IIIIIIIIIIII(arrayOfFile[j]);
                        j++;
                    }
                }
            }
        } else {
            a.IIIIIIIIIIII(target);
        }
        return (Void)null;
    }

    @Override
    public void onPostExecute(Void paramVoid) {
        if (listener != null) {
            CacheStore.ClearListener clearListener = ((CacheStoreDeleteCallback) listener).val$listener;
            if (clearListener != null)
                ((CacheClearListener) clearListener).onCleared();
        }
    }

    public FileDeleteTask(File target1, boolean recursive1, DeleteTaskListener listener1) {
        target = target1;
        listener = listener1;
        recursive = recursive1;
    }
}
