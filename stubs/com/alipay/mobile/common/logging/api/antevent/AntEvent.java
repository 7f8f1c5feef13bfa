// Stand-in for the mPaaS logging SDK's event log (not served): an event is written to android.util.Log on send.
package com.alipay.mobile.common.logging.api.antevent;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AntEvent {
    private String eventID;
    private String bizType;
    private final Map<String, String> extParams = new LinkedHashMap<>();

    public String getEventID() { return eventID; }

    public String getBizType() { return bizType; }

    public Map<String, String> getExtParams() { return extParams; }

    public void send() {
        Log.i("AntEvent", eventID + " " + bizType + " " + extParams);
    }

    public static class Builder {
        private final AntEvent e = new AntEvent();

        public Builder setEventID(String id) { e.eventID = id; return this; }

        public Builder setBizType(String type) { e.bizType = type; return this; }

        /**
         * The level is dropped in this stub and send always writes at info level, whereas the
         * mPaaS builder sets it on the event it builds.
         */
        public Builder setLoggerLevel(int level) { return this; }

        public Builder addExtParam(String key, String value) { e.extParams.put(key, value); return this; }

        public AntEvent build() { return e; }
    }
}
