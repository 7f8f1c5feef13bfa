/*
 * Per-card entry in QueryDiagnosisBean's card list, holding the template id and version, creation
 * and render times, the template data string and the CubeCardResultCode outcome. Every setter
 * returns this, so an entry can be built in one chain such as new
 * QueryDiagnosisCubeBean().setTemplateId(id).setCode(code).
 */
package com.mpaas.ai.kernel.diagnosis.bean;

public class QueryDiagnosisCubeBean {
    private String templateId;
    private String templateVer;
    /**
     * Both times are stored as given and stay 0 until set; no render duration is computed here.
     */
    private long createTime;
    private long renderTime;
    private String templateData;
    /**
     * Null until setCode is called.
     */
    private com.dalvebex.cube.antcrystal.api.CubeCardResultCode code;

    public QueryDiagnosisCubeBean setCode(com.dalvebex.cube.antcrystal.api.CubeCardResultCode code) {
        this.code = code;
        return this;
    }

    public QueryDiagnosisCubeBean setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public QueryDiagnosisCubeBean setRenderTime(long renderTime) {
        this.renderTime = renderTime;
        return this;
    }

    public QueryDiagnosisCubeBean setTemplateData(String templateData) {
        this.templateData = templateData;
        return this;
    }

    public QueryDiagnosisCubeBean setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public QueryDiagnosisCubeBean setTemplateVer(String templateVer) {
        this.templateVer = templateVer;
        return this;
    }

    public com.dalvebex.cube.antcrystal.api.CubeCardResultCode getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getRenderTime() {
        return renderTime;
    }

    public String getTemplateData() {
        return templateData;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateVer() {
        return templateVer;
    }
}
