package com.ogury.analytics;

import android.os.AsyncTask;

/**
 * Runs doInBackground on a background thread and onPostExecute on the main thread.
 */
public abstract class BaseAsyncTask<P, Pr, R> extends AsyncTask<P, Pr, R> {
}
