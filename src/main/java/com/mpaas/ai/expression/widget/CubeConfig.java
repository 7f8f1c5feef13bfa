/*
 * Mutable holder for the card template id, version, size and placeholder.
 * LuiCardView.requestCubeCard reads it to build its render request.
 */
package com.mpaas.ai.expression.widget;

import com.mpaas.ai.expression.widget.base.LuiCardPlaceholder;

public class CubeConfig {

  /**
   * 卡片宽度格式
   */
  private int cubeWidth;

  /**
   * 卡片高度格式
   */
  private int cubeHeight;

  /**
   * 卡片ID
   */
  private String templateId;

  /**
   * 卡片版本号
   */
  private String templateVer;

  /**
   * 传递给cube的辅助信息
   */
  private LuiCardPlaceholder luiCardPlaceholder;

  public int getCubeHeight() {
    return cubeHeight;
  }

  /**
   * Zero means unset: requestCubeCard skips a zero height, and a zero width likewise.
   */
  public void setCubeHeight(int cubeHeight) {
    this.cubeHeight = cubeHeight;
  }

  public int getCubeWidth() {
    return cubeWidth;
  }

  public void setCubeWidth(int cubeWidth) {
    this.cubeWidth = cubeWidth;
  }

  public void setLuiCardPlaceholder(
      LuiCardPlaceholder luiCardPlaceholder) {
    this.luiCardPlaceholder = luiCardPlaceholder;
  }

  /**
   * When non-null, this placeholder overrides both the agent's and the global one in
   * requestCubeCard.
   */
  public LuiCardPlaceholder getLuiCardPlaceholder() {
    return luiCardPlaceholder;
  }

  /**
   * requestCubeCard calls trim on this value, so it must be non-null by then.
   */
  public String getTemplateId() {
    return templateId;
  }

  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }

  /**
   * May be null; requestCubeCard passes it on, trimmed, only when it is present.
   */
  public String getTemplateVer() {
    return templateVer;
  }

  public void setTemplateVer(String templateVer) {
    this.templateVer = templateVer;
  }

  /**
   * The placeholder is left out of the text.
   */
  @Override
  public String toString() {
    return "CubeConfig{" +
        "cubeWidth=" + cubeWidth +
        ", cubeHeight=" + cubeHeight +
        ", templateId='" + templateId + '\'' +
        ", templateVer='" + templateVer + '\'' +
        '}';
  }
}
