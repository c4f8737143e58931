package app.support;

import android.app.Activity;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * Installed as the uncaught-exception handler; it also passes itself as the observer when sending
 * the crash log.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler, RequestObserver
{
	private final Activity mContext;
	private final String LINE_SEPARATOR = "\n";
	private final CountDownLatch mLogSent = new CountDownLatch(1);

	public CrashHandler(Activity context)
	{
		mContext = context;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) 
	{
		// The full stack trace, including any "Caused by" chain, is captured as text so it can be
		// sent as one string.
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		String stacktrace = result.toString();

		StringBuilder errorReport = new StringBuilder();
		errorReport.append("************ CAUSE OF ERROR ************\n");
		errorReport.append(stacktrace+LINE_SEPARATOR);

		//Save app logout status
		PreferenceUtils.putBoolean2("pref_key_user_logout",false, mContext);
		String deviceCode = PreferenceUtils.getString2("pref_key_device_code", "", mContext);

		// With no connection the report is not sent or stored anywhere, and it is lost when the
		// process ends.
		if(AppUtils.isNetworkConnected(mContext)) {
			ServiceController.getInstance(mContext).getService().sendLog(errorReport.toString(), deviceCode,AppUtils.getUserCode(mContext), ApiEndpoint.DEVICE_CRASHLOG,this);
			// Waits until the log request has finished, for a few seconds at most: its result is
			// delivered on the main looper, which cannot run while a crash on the main thread waits
			// here, and the request goes out meanwhile on the request queue's own threads.
			try {
				mLogSent.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException ignored) {
			}
		}


		// Ends the process so the app does not keep running after an uncaught exception. Nothing
		// after this point is expected to run.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(5);
	}

	/**
	 * Either result of sendLog ends the wait in uncaughtException.
	 */
	@Override
	public void onRequestFailed(RequestItem request) {
		mLogSent.countDown();
	}

	@Override
	public void onRequestSucceeded(RequestItem request) {
		mLogSent.countDown();
	}
}
