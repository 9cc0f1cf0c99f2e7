/*
 * A small background-task helper: execute runs onPreExecute on the calling thread, then
 * doInBackground on a shared thread pool, then posts onPostExecute with the result to the main
 * thread.
 */
package com.selnedor.game.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncTask<Params, Result>
{
    public static final String TAG = AsyncTask.class.getName();
    /**
     * One cached pool is shared by every task and creates threads as they are needed.
     */
    public static final ExecutorService executorService = Executors.newCachedThreadPool();

    public final void execute(final Params ...param)
    {
        // The handler is bound to the main looper, so onPostExecute runs on the UI thread
        // whichever thread called execute.
        final Handler handler = new Handler(Looper.getMainLooper());

        onPreExecute();

        try
        {
            // Only throwables raised while submitting the task are caught here. An exception
            // thrown inside doInBackground stops that run before onPostExecute is posted.
            executorService.execute(() ->
            {
                final Result result = doInBackground(param);
                handler.post(() -> AsyncTask.this.onPostExecute(result));
            });
        }
        catch(Throwable e)
        {
            e.getLocalizedMessage();
        }
    }

    protected void onPreExecute(){}

    protected abstract Result doInBackground(final Params ...param);

    protected void onPostExecute(final Result result){}
}
