/*
 * Gives view models a helper that runs a Runnable off the main thread by wrapping it in an
 * AsyncTask submitted to the shared THREAD_POOL_EXECUTOR, so several tasks can run in parallel
 * rather than one after another.
 */
package io.didomi.sdk.base;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {

    protected void runAsync(@NonNull Runnable runnable) {
        new VoidAsyncTask(runnable).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected static class VoidAsyncTask extends AsyncTask<Void, Void, Void> {

        private final Runnable task;

        protected VoidAsyncTask(Runnable task) {
            this.task = task;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            task.run();
            return null;
        }
    }
}
