package com.alipay.mobile.rome.syncsdk.config;

/**
 * 开关值类型
 */
public enum SwitchType {
    // 灰度开关类型
    // 总是返回布尔
    // 属性值为空时使用默认值, 否则按设备灰度计算
    GRAY,

    // 开关类型
    // 总是返回布尔
    // 布尔值本身, 非0整型, 字符串"true" 字符串"1"为真, 否则为假; 无法读取时使用默认值
    BOOL,

    // 字符串
    STRING,

    // 长整型
    NUMBER,

    // 列表形式 元素为字符串
    LIST,
}
