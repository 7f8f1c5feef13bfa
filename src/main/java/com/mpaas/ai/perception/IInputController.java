package com.mpaas.ai.perception;

/**
 * 输入控制接口
 */
public interface IInputController {

    /**
     * 获取输入文本
     */
    String getInputText();

    /**
     * 设置输入文本
     */
    void setInputText(String text);

    /**
     * 清空输入
     */
    void clearInput();

    /**
     * 显示输入面板
     */
    void showInput();

    /**
     * 隐藏输入面板
     */
    void hideInput();

    /**
     * 获取输入焦点
     */
    void focusInput();

    /**
     * 失去输入焦点
     */
    void unfocusInput();

    /**
     * 设置输入提示
     */
    void setInputHint(String hint);
}
