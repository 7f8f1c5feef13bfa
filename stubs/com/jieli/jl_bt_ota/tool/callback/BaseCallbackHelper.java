// Stand-in for the Jieli OTA SDK's listener fan-out base (com.jieli.jl_bt_ota, not served): an
// event reaches each registered listener on the main thread.
package com.jieli.jl_bt_ota.tool.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class BaseCallbackHelper<T> {
    private final List<T> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean registerCallback(T callback) {
        return callback != null && !callbacks.contains(callback) && callbacks.add(callback);
    }

    public boolean unregisterCallback(T callback) {
        return callbacks.remove(callback);
    }

    protected void callbackEvent(Consumer<T> event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (T callback : callbacks) event.accept(callback);
        } else {
            handler.post(() -> callbackEvent(event));
        }
    }
}
