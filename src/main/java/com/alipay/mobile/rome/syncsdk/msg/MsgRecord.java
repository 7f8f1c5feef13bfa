/*
 * Base for message-id stores kept as files under a fixed subdirectory of the app's private files
 * directory; subclasses pick the file through setFileName, and the volatile fileName makes a name
 * set on one thread visible to others.
 */
package com.alipay.mobile.rome.syncsdk.msg;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.io.File;

public abstract class MsgRecord {

    private final Context context;

    protected volatile String fileName = "";

    public MsgRecord(Context context) {
        this.context = context;
    }

    protected final String getMsgDir() {
        String strfiles = context.getFilesDir().getPath() + "/";
        String strLonglink = strfiles + "com.alipay.android.phone.rome.syncsdk" + File.separatorChar;
        LogUtils.d("MsgRecord", "getMsgDir-strLonglink:" + strLonglink);
        // Runs on each call, so a removed directory is recreated before the next read or write;
        // mkdir results are ignored.
        new File(strfiles).mkdir();
        new File(strLonglink).mkdir();
        return strLonglink;
    }

    public abstract void setFileName(String fileName);

    public abstract boolean isContainMsg(MsgInfo msgInfo);

    public abstract void saveMsg(MsgInfo msgInfo);
}
