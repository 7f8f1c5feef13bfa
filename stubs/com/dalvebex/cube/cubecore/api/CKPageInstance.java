// Stand-in for the card render engine (not served, not rebuilt): the engine's record of one rendered card page.
package com.dalvebex.cube.cubecore.api;

public class CKPageInstance {
    private final String templateId;
    private final String templateVersion;
    private final String bizCode;

    public CKPageInstance(String templateId, String templateVersion, String bizCode) {
        this.templateId = templateId;
        this.templateVersion = templateVersion;
        this.bizCode = bizCode;
    }

    public String getTemplateId() { return templateId; }

    public String getTemplateVersion() { return templateVersion; }

    public String getTemplateName() { return templateId; }

    public String getBizCode() { return bizCode; }

    public boolean isSupportJs() { return true; }

    public String getExtraAppTag() { return bizCode; }

    public String getBundleUrl() { return templateId + "@" + templateVersion; }
}
