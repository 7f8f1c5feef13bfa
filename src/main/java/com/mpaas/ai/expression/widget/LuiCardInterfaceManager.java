/*
 * Static registry for one global card placeholder and one card data inject handler. Any caller can
 * set or read them, and the last setter call wins.
 */
package com.mpaas.ai.expression.widget;

import com.mpaas.ai.expression.widget.base.LuiCardPlaceholder;

/**
 * @Description: 卡片相关接口管理类
 */
public class LuiCardInterfaceManager {

  /**
   * Lowest-priority placeholder: LuiCardView uses it only when neither the top agent nor the
   * CubeConfig supplies one.
   */
  private static LuiCardPlaceholder sLuiCardPlaceholder;

  /**
   * Null until setCardDataInjectHandler is called.
   */
  private static CardDataInjectHandler sCardDataInjectHandler;

  public static CardDataInjectHandler getCardDataInjectHandler() {
    return sCardDataInjectHandler;
  }

  public static void setCardDataInjectHandler(
      CardDataInjectHandler cardDataInjectHandler) {
    sCardDataInjectHandler = cardDataInjectHandler;
  }


  public static LuiCardPlaceholder getLuiCardPlaceholder() {
    return sLuiCardPlaceholder;
  }

  public static void setLuiCardPlaceholder(
      LuiCardPlaceholder luiCardPlaceholder) {
    sLuiCardPlaceholder = luiCardPlaceholder;
  }

}
