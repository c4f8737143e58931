/*
 * Builds the path of log.txt inside the app's external files directory.
 */
package lorritra.lorritra;

import android.content.Context;

import java.io.File;

public class LogFile {

	public static void logToFile(String msg,Context context ){
		String filePath = context.getExternalFilesDir(null) +File.separator+"log.txt";
	}
}
