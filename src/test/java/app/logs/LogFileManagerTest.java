/*
 * Checks that LogFileManager's clean-up reports the newest past day's log as JSON and deletes past
 * logs. Today's log is kept, and so is any log whose report failed.
 */
package app.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogFileManagerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Makes a fresh folder with one file per name, each holding "log of" and its name, so a
     * report's text shows which file was read.
     */
    private File logDir(String... names) throws Exception {
        File dir = tmp.newFolder();
        for (String name : names) {
            Files.write(new File(dir, name).toPath(), ("log of " + name).getBytes());
        }
        return dir;
    }

    private static List<String> names(File dir) {
        List<String> names = new ArrayList<>(Arrays.asList(dir.list()));
        names.sort(null);
        return names;
    }

    @Test
    public void reportsTheNewestPastLogThenDeletesOldLogs() throws Exception {
        String today = LogFileManager.todayLogName();
        File dir = logDir("20000101.log", "20000102.log", today);
        List<String> reports = new ArrayList<>();
        // The reporter returns the list's add result, true, which counts as a successful report.
        new LogFileManager(dir.getPath(), json -> reports.add(json)).cleanOldLogs();
        assertEquals(1, reports.size());
        JSONObject report = new JSONObject(reports.get(0));
        assertEquals("id", report.getString("type"));
        // Only 20000102, the newer of the two past logs, is reported, with its file text as the
        // error field; both past logs are then deleted.
        assertEquals("log of 20000102.log", report.getString("error"));
        assertEquals(Arrays.asList(today), names(dir));
    }

    @Test
    public void aFailedReportKeepsTheReportedLog() throws Exception {
        File dir = logDir("20000101.log", "20000102.log");
        // A reporter returning false keeps the reported 20000102 log, while the older 20000101 is
        // still deleted.
        new LogFileManager(dir.getPath(), json -> false).cleanOldLogs();
        assertEquals(Arrays.asList("20000102.log"), names(dir));
    }

    @Test
    public void onlyTodaysLogIsLeftAlone() throws Exception {
        File dir = logDir(LogFileManager.todayLogName());
        // The reporter throws if it is called, so a folder holding only today's log must produce
        // no report.
        new LogFileManager(dir.getPath(), json -> { throw new AssertionError(); }).cleanOldLogs();
        assertEquals(1, dir.list().length);
    }

    @Test
    public void flushAsyncRunsTheCleanUp() throws Exception {
        File dir = logDir("20000101.log");
        new LogFileManager(dir.getPath(), json -> true).flushAsync(null);
        // flushAsync does the clean-up off the test thread, so the test polls up to 100 times at
        // 20 ms each, about 2 s, until the folder is empty.
        for (int i = 0; i < 100 && dir.list().length > 0; i++) Thread.sleep(20);
        assertTrue(names(dir).isEmpty());
    }
}
