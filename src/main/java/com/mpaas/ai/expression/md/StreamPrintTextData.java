/*
 * Public-field record for streamed printing: message, query id, print index and status, plus a
 * nested RespData with hasNext and a string map.
 */
package com.mpaas.ai.expression.md;

import java.util.Map;

/**
 * @Description 用于生成打字机的效果的数据.
 */
public class StreamPrintTextData {
    public int currentPrintIndex;
    public RespData data;
    public String msg;
    public String queryId;
    public LuiStreamPrintTextView.StreamPrintStatus status;

    public static class RespData {
        public Map<String, String> extInfo;
        public boolean hasNext;
    }
}
