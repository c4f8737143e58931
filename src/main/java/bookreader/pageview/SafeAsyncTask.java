/*
 * AsyncTask base that starts on a given executor or the default one. If the executor rejects the
 * task, it runs the pre-execute, background and post-execute steps inline on the calling thread.
 */
package bookreader.pageview;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import bookreader.task.TaskCallbacks;

public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements TaskCallbacks.TaskListener {

	public void executeWith(Executor exec, Params... params) {
		try {
			// A null executor falls back to plain execute.
			if (exec != null)
				executeOnExecutor(exec, params);
			else
				execute(params);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			// The executor refused the task: run it synchronously on the calling thread instead.
			onPreExecute();
			if (isCancelled())
				onCancelled();
			else
				onPostExecute(doInBackground(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
