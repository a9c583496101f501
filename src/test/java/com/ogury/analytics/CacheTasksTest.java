package com.ogury.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheTasksTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void run(BaseAsyncTask<Void, Void, Void> task) throws Exception {
        task.execute();
        task.get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fileDeleteTaskDeletesAFileOrAFoldersContentsThenTellsTheListener() throws Exception {
        File file = tmp.newFile("report");
        File folder = tmp.newFolder("cache");
        assertTrue(new File(folder, "sub").mkdir());
        assertTrue(new File(folder, "sub/a").createNewFile());
        assertTrue(new File(folder, "b").createNewFile());
        int[] cleared = {0};
        CacheStoreDeleteCallback callback = new CacheStoreDeleteCallback(() -> cleared[0]++);

        run(new FileDeleteTask(file, false, callback));
        run(new FileDeleteTask(folder, true, callback));

        assertFalse(file.exists());
        assertTrue(folder.exists());
        assertEquals(0, folder.list().length);
        assertEquals(2, cleared[0]);
    }

    @Test
    public void fileSizeTaskProcessesTheRequestOrFailsIt() throws Exception {
        List<String> calls = new ArrayList<>();
        boolean[] throwing = {false};
        StorageRequest request = new StorageRequest(new File(tmp.getRoot(), "not-yet/file"));
        StorageRequestHandler handler = new StorageRequestHandler() {
            @Override
            public void process(File target, boolean retry, RequestCompletion completion) throws StorageException {
                calls.add("process " + (target == request.target && completion.request == request));
                if (throwing[0]) {
                    throw new StorageException();
                }
            }

            @Override
            public void fail(StorageRequest failed, boolean retry, Exception e, int code) {
                calls.add("fail " + (failed == request) + " " + e.getClass().getSimpleName());
            }
        };
        FileSizeTask task = new FileSizeTask(request.target, new SpaceCheckCallback(handler, request));

        // the temporary folder's volume has well over 10 MB free
        run(task);
        task.size = 10485759L;
        task.onPostExecute(null);
        throwing[0] = true;
        task.size = 10485760L;
        task.onPostExecute(null);

        assertEquals(Arrays.asList("process true", "fail true LowStorageException", "process true",
                "fail true StorageException"), calls);
    }
}
