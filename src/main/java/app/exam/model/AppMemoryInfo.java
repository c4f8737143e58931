/*
 * Pairs a running-process entry with its ApplicationInfo and a size label, all filled by setters.
 * The size is kept as text, so any unit or formatting comes from whoever builds the string.
 */
package app.exam.model;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;

public class AppMemoryInfo {
	private String size;
	private ActivityManager.RunningAppProcessInfo process;
	private ApplicationInfo appInfo;
	
	public ApplicationInfo getAppInfo() {
		return appInfo;
	}
	public void setProcess(ActivityManager.RunningAppProcessInfo mProcess) {
		this.process = mProcess;
	}
	public void setAppInfo(ApplicationInfo mAppInfo) {
		this.appInfo = mAppInfo;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getSize() {
		return size;
	}
}
