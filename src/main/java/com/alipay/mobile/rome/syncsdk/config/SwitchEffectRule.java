package com.alipay.mobile.rome.syncsdk.config;

/**
 * DELAY stops enabling once a key holds a value, but disabling still applies.
 */
public enum SwitchEffectRule {
    // 开关立即生效 无论开关开或关
    IMMEDIATE,
    // 开关延时生效 当开关打开时才生效
    // 如果之前开关曾经打开且内存中有该变量则不做处理
    DELAY
}
