/*
 * Two independent static helpers: one reads a Date's epoch milliseconds through a UTC Calendar,
 * the other returns a file name up to its first dot.
 */
package app.service.codes;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateFileUtil {
    public enum StorageType{ Local, Removable}
    public enum PriorityLevel {PR, P}
    public static long toUtcMillis(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        long timeInUTCmillis = cal.getTimeInMillis();
        return timeInUTCmillis;
    }

    public static String baseName(File file) {
        String _return, fileName = file.getName();
        // Cuts at the first dot, so "a.tar.gz" gives "a" and ".profile" gives an empty string.
        _return = fileName.indexOf(".") > -1 ? fileName.substring(0, fileName.indexOf("."))
                : fileName;
        return _return;
    }
}
