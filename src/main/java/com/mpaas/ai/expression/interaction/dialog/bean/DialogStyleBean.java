/*
 * Display options for a cube dialog, held in plain fields with getters and setters and no checks;
 * isMutex defaults to false.
 */
package com.mpaas.ai.expression.interaction.dialog.bean;

/**
 * @Description 设置对话框样式.
 */
public class DialogStyleBean {

    /**
     * 点击外部是否可取消.
     */
    private String canceledOnTouchOutside;

    /**
     * 半屏/全屏.
     */
    private String layoutStyle;

    private String showType;

    /**
     * 是否排他.
     */
    private boolean isMutex = false;

    /**
     * Only the exact string "false" turns outside-touch cancelling off; any other non-empty value
     * turns it on, and null or empty leaves the dialog default.
     */
    public String getCanceledOnTouchOutside() {
        return this.canceledOnTouchOutside;
    }

    public String getLayoutStyle() {
        return this.layoutStyle;
    }

    public String getShowType() {
        return this.showType;
    }

    public boolean isMutex() {
        return this.isMutex;
    }

    public void setCanceledOnTouchOutside(String canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * CubeDialogBuilder.create builds CubeHalfDialog only for exactly "half"; any other value,
     * null included, gives CubeDialog.
     */
    public void setLayoutStyle(String layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    public void setMutex(boolean isMutex) {
        this.isMutex = isMutex;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
