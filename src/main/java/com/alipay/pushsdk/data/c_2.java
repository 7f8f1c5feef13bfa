package com.alipay.pushsdk.data;

import android.content.Context;

import java.io.File;

import mpush.dispatch.RecordCache;

/**
 * The notification filter: remembers the keys and the data of the messages passed on, so a
 * message with a known key (h) or with the same data under another key (i) is not shown twice.
 */
public class c_2 {
    private final RecordCache keys;
    private final RecordCache datas;

    public c_2(Context context) {
        keys = new RecordCache(new File(context.getFilesDir(), "push_notifier_keys").getAbsolutePath());
        datas = new RecordCache(new File(context.getFilesDir(), "push_notifier_data").getAbsolutePath());
    }

    public boolean h(NotifierInfo info) {
        return keys.contains(info.f());
    }

    public boolean i(NotifierInfo info) {
        return info.getData() != null && datas.contains(String.valueOf(info.getData().hashCode()));
    }

    public void l(NotifierInfo info) {
        keys.add(info.f());
        if (info.getData() != null) {
            datas.add(String.valueOf(info.getData().hashCode()));
        }
    }
}
