/*
 * Holds a raw warning string and the type, message and code parsed from it.
 */
package upgrade;

import logging.MsplLogger;

import android.text.TextUtils;

import org.json.JSONArray;

public class UpgradeWarnData {
    public String data = null;
    public String warnType = null;
    public String warnCode = null;
    public String warnMessage = null;

    public String getData() {
        return this.data;
    }

    /**
     * The parsed fields are cleared first, so empty, short or unparsable data leaves them null.
     * The array is read as [type, message, code], so ["t","m","c"] sets warnMessage "m" and
     * warnCode "c", extra elements are ignored, and parse errors are logged and swallowed.
     */
    public void setData(String data) {
        MsplLogger.log("mspl", "DebugUpgradeWarnData setData:" + data);

        this.data = data;
        this.warnType = null;
        this.warnCode = null;
        this.warnMessage = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray json = new JSONArray(data);
                if (json.length() >= 3) {
                    this.warnType = json.getString(0);
                    this.warnMessage = json.getString(1);
                    this.warnCode = json.getString(2);
                }
            }catch (Throwable t){
                MsplLogger.printException(t);
            }
        }
    }
}
