/*
 * Reports and prunes a directory of daily log files. cleanOldLogs sorts the file names, picks the
 * newest one that is not today's, and passes its content as JSON to the listener. It then deletes
 * the older files, and deletes the reported file too only if the listener returned true. Today's
 * file is never deleted, and the method is synchronized, so cleanups on one manager do not
 * overlap.
 */
package app.logs;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import fileutil.LogReader;
import logcollect.LogCollectListener;

public class LogFileManager {

    public File logDir = null;
    public LogCollectListener listener =  null;

    public LogFileManager(String logDirPath, LogCollectListener listener) {
        this.logDir = new File(logDirPath);
        this.listener = listener;
    }

    public static void flush(LogFileManager manager) throws JSONException {
        manager.cleanOldLogs();
    }

    public void flushAsync(Context cxt) {
        Thread th = new Thread(new FlushTask(this));
        th.start();
    }

    public static String todayLogName() {
        Date now = Calendar.getInstance().getTime();
        // The yyyyMMdd pattern is fixed-width and zero-padded, so sorting these names as strings
        // puts them in date order.
        return new SimpleDateFormat("yyyyMMdd").format(now) + ".log";
    }


    public final synchronized void cleanOldLogs() throws JSONException {
        if (this.logDir == null) {
            return;
        }

        //目录文件为空，直接返回
        if (!this.logDir.exists()|| !this.logDir.isDirectory() || this.logDir.list().length == 0) {
            return;
        } else {
            // 统计文件个数
            List<String> list = new ArrayList<String>();
            String[] name = this.logDir.list();
            for (String filename : name) {
                list.add(filename);
            }
            // After sorting, the last name is taken as the newest file, which depends on every
            // file following the todayLogName naming.
            Collections.sort(list);

            String lastFileName = list.get(list.size() - 1);
            // collectFileCount is how many names from the start of the sorted list get deleted.
            // With 0101.log, 0102.log and today's file, 0102.log is reported and the count is 2,
            // so both older files are removed on success and only 0101.log is removed on failure.
            int collectFileCount = list.size();
            if (lastFileName.equals(LogFileManager.todayLogName())) {
                if (list.size() < 2) {
                    // 如果日志目录下仅有今天的那个文件，那也不说明什么
                    return;
                }
                //拿到请求回来的文件名的内容，将日志记录起来 ，然后将上个文件删除
                lastFileName = list.get(list.size() - 2);
                collectFileCount = list.size() - 1;
            }

            //把最后文件的东西读取出来上报
            String content = LogReader.readFile(logDir.getAbsolutePath(), lastFileName);
            String msg = errorJson(content);
            boolean collectsuccess = listener.logCollect(msg);
            if(!collectsuccess){
                //上报失败时保留刚读取的文件
                collectFileCount--;
            }
            //删除文件
            for (int i = 0; i < collectFileCount; i ++) {
                String fileName = list.get(i);
                File delFile = new File(this.logDir, fileName);
                delFile.delete();
            }
        }
    }

    /**
     * Wraps the text in a JSON object with a fixed type field, and returns an empty string if
     * building the object throws.
     */
    public static String errorJson(String error){
        JSONObject json = new JSONObject();
        try {
            json.put("type", "id");
            json.put("error", error);
        } catch (Exception e) {
            return "";
        }
        return json.toString();
    }
}
