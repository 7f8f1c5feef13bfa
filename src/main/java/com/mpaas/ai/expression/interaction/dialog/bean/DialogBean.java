/*
 * Plain data holder for a dialog request: the template's id, type, version and data, an extra-data
 * string, and a DialogStyleBean of display options. It has only getters and setters with no
 * checks, so every field stays null until set.
 */
package com.mpaas.ai.expression.interaction.dialog.bean;

/**
 * @Description 对话框 bean.
 */
public class DialogBean {
    private String extData;
    /**
     * Same DialogStyleBean type that CubeDialogBuilder and both cube dialogs read for the layout
     * style and for outside-touch cancelling.
     */
    private DialogStyleBean startParam;
    private String templateData;
    private String templateId;
    private String templateType;
    private String templateVersion;

    public String getExtData() {
        return this.extData;
    }

    public DialogStyleBean getStartParam() {
        return this.startParam;
    }

    public String getTemplateData() {
        return this.templateData;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public String getTemplateType() {
        return this.templateType;
    }

    public String getTemplateVersion() {
        return this.templateVersion;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setStartParam(DialogStyleBean startParam) {
        this.startParam = startParam;
    }

    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }
}
