/*
 * Keeps a capped list of already-received per-message ids in one file so repeated deliveries can
 * be recognized in later checks. Every check and save reloads the whole file. isContainMsg
 * searches the loaded array. saveMsg loads the array, adds the new id, serializes it through
 * StringUtilsLink and overwrites the file. setFileName must be called first, as the path is the
 * message directory plus fileName.
 */
package com.alipay.mobile.rome.syncsdk.msg;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.StringUtilsLink;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * 该类将已经到达过的msgid存储到文件中，供下次提取比对使用
 */
public final class PerMsgRecord extends MsgRecord {

    private static final String TAG = "PerMsgRecord";
    private static final int MAX_PER_SIZE = 50;


    public PerMsgRecord(Context context) {
        super(context);
    }

    /**
     * Used in finally blocks so streams are closed on paths where an exception skipped the
     * explicit close; closing an already closed file stream has no effect.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                LogUtils.e(TAG, "close stream exception! e=" + e);
            }
        }
    }

    /**
     * Returns null for a missing, zero-length or whitespace-only file, or on any read error;
     * otherwise it returns the ids sorted in string order.
     */
    private String[] loadMsgList() {
        String perMsgFileName = getMsgDir() + this.fileName;
        File perMsgFile = new File(perMsgFileName);
        String[] perMsgArr = null;
        if (perMsgFile.exists() && perMsgFile.length() > 0) {
            FileInputStream input = null;
            try {
                input = new FileInputStream(perMsgFile);
                // Sizes the buffer from available() and reads once, relying on a local file
                // delivering its whole content in one read.
                byte[] buff = new byte[input.available()];
                input.read(buff);
                String listMsgId = new String(buff, "utf-8");
                LogUtils.d(TAG, "getMsgList listMsgId:" + listMsgId + " perMsgName=" + perMsgFileName);
                if (!TextUtils.isEmpty(listMsgId.trim())) {
                    perMsgArr = StringUtilsLink.strToArray(listMsgId);
                    Arrays.sort(perMsgArr);
                }
                input.close();
            } catch (Exception e) {
                LogUtils.e(TAG, "getMsgList perMsgName[" + perMsgFileName + "] isn't find! e=" + e);
            } finally {
                closeQuietly(input);
            }
        } else {
            LogUtils.d(TAG, "getMsgList perMsgName[" + perMsgFileName + "] isn't find!");
        }
        return perMsgArr;
    }

    @Override
    public final void setFileName(String name) {
        this.fileName = name;
    }

    @Override
    public final boolean isContainMsg(MsgInfo checkMsg) {
        LogUtils.d(TAG, "isContainMsg newPerMsgId=" + checkMsg.getPerMsgId());

        String[] perMsgIdArrays = loadMsgList();

        if (perMsgIdArrays != null) {
            return StringUtilsLink.isContain(perMsgIdArrays, checkMsg.getPerMsgId());
        }

        return false;
    }

    /**
     * Example: with 49 stored ids the new id is appended, giving 50; with 50 it replaces element
     * 0, so the list never grows past MAX_PER_SIZE. No duplicate check happens here.
     */
    private String[] updateMsgList(String newPerMsgId) {
        String[] perMsgArr = loadMsgList();

        if (perMsgArr == null || perMsgArr.length <= 0) {
            perMsgArr = new String[]{newPerMsgId};
        } else {
            // 达到最大长度时覆盖第一个元素，否则追加
            if (perMsgArr.length >= MAX_PER_SIZE) {
                // Because loadMsgList sorts, element 0 is the smallest id in string order, and
                // that is the one replaced.
                perMsgArr[0] = newPerMsgId;
            } else {
                perMsgArr = StringUtilsLink.arrayAppend(perMsgArr, newPerMsgId);
            }
        }

        LogUtils.d(TAG, "updatePerMsgList perMsgId=" + newPerMsgId);

        return perMsgArr;
    }

    @Override
    public final void saveMsg(MsgInfo newMsg) {
        String newPerMsgId = newMsg.getPerMsgId();
        FileOutputStream fos = null;

        if (newPerMsgId != null && newPerMsgId.length() > 0) {
            String listMsgId = StringUtilsLink.arrayToString(updateMsgList(newPerMsgId));
            LogUtils.d(TAG, "saveMsgRecord listMsgId:" + listMsgId + " perMsgId=" + newPerMsgId);

            try {
                String perMsgFileName = getMsgDir() + this.fileName;
                File perMsgFile = new File(perMsgFileName);
                if (!perMsgFile.exists()) {
                    perMsgFile.createNewFile();

                }

                // FileOutputStream without append truncates the file, so each save rewrites it
                // with the whole updated list.
                fos = new FileOutputStream(perMsgFile);
                fos.write(listMsgId.getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                LogUtils.e(TAG, "saveMsgRecord() encounter exception! perMsgId=" + newPerMsgId);
            } finally {
                closeQuietly(fos);
            }
        } else {
            LogUtils.w(TAG, "saveMsgRecord perMsgId[" + newPerMsgId + "] is invalid!");
        }
    }
}
