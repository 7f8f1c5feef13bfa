/*
 * Time helpers on epoch milliseconds: checks elapsed time against a limit in seconds, and formats
 * a timestamp in the local time zone.
 */
package app.push2;

import com.alipay.pushsdk.util.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil2 {
    
    private static final String logTag = LogUtil.makeLogTag(TimeUtil2.class);
    
    /**
     * @param compareTime  by sec
     */
    public static boolean isWithinTime(long time, long compareTime) {
        boolean result = true;
        // Integer division truncates, so 1999 ms counts as 1 s and is still within a compareTime
        // of 1; a time in the future gives a negative gap and so true.
        long betweenLong = (System.currentTimeMillis() - time) / 1000;
        
        LogUtil.d(logTag, "isBetweenTime compareTime=" + compareTime + ", between=" + betweenLong);
        
        if (betweenLong > compareTime) {
            result = false;
        }
        
        return result;
    }

    /**
     * A single "S" prints milliseconds without padding, so 5 ms shows as ".5".
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault()).format(time);
    }
}
