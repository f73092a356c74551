/*
 * Formats times as text. Millisecond epoch times go through SimpleDateFormat in the China locale,
 * a file's modification time becomes yyyy-MM-dd, and a count of seconds becomes mm:ss.
 */
package app.support;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeUtils {

    public static String format2(long time,String formater){
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat(formater,
                Locale.CHINA);
        String result = format.format(new java.util.Date(time));
        return result;

    }


    public static String formatDate(long time) {
        return format2(time,"yyyy-MM-dd");

    }

    public static String formatFileDate(String path) {

        File file = new File(path);
        if(file.exists()){
            return formatDate(file.lastModified());
        }
        // A missing file yields this fixed date string instead of an error.
        return "1970-01-01";
    }

    public static String formatDuration(long duration) {
        StringBuffer sb = new StringBuffer();
        // The duration is in seconds. Example: 125 gives minute 2 and second 5, which becomes
        // "02:05". Minutes are not capped, so 6000 gives "100:00".
        long minute = duration / 60;
        long second = duration % 60;
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

}
