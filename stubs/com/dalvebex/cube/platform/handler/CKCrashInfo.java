// Stand-in for the card render engine (not served, not rebuilt): the crash context the engine saves or clears per render thread.
package com.dalvebex.cube.platform.handler;

public class CKCrashInfo {
    public enum CKCrashInfoType { CrashInfoTypeSave, CrashInfoTypeClear }

    private final CKCrashInfoType type;
    private final long threadId;
    private final String pageInstanceId;
    private final String templateId;

    public CKCrashInfo(CKCrashInfoType type, long threadId, String pageInstanceId, String templateId) {
        this.type = type;
        this.threadId = threadId;
        this.pageInstanceId = pageInstanceId;
        this.templateId = templateId;
    }

    public CKCrashInfoType getType() {
        return type;
    }

    public long getThreadId() {
        return threadId;
    }

    public String getPageInstanceId() {
        return pageInstanceId;
    }

    public String getTemplateId() {
        return templateId;
    }
}
