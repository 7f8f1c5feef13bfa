package com.alipay.pushsdk.data;

import android.content.Context;

import java.io.File;

import mpush.dispatch.RecordCache;

/**
 * The notification filter: remembers the keys and the data of the messages passed on, so a
 * message with a known key (hasKey) or with the same data under another key (hasData) is not shown twice.
 */
public class NotifierFilter {
    private final RecordCache keys;
    private final RecordCache datas;

    public NotifierFilter(Context context) {
        keys = new RecordCache(new File(context.getFilesDir(), "push_notifier_keys").getAbsolutePath());
        datas = new RecordCache(new File(context.getFilesDir(), "push_notifier_data").getAbsolutePath());
    }

    public boolean hasKey(NotifierInfo info) {
        return keys.contains(info.getKey());
    }

    public boolean hasData(NotifierInfo info) {
        return info.getData() != null && datas.contains(String.valueOf(info.getData().hashCode()));
    }

    public void remember(NotifierInfo info) {
        keys.add(info.getKey());
        if (info.getData() != null) {
            datas.add(String.valueOf(info.getData().hashCode()));
        }
    }
}
