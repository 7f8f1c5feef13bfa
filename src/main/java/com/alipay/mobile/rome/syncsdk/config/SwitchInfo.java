/*
 * Describes one switch: its JSON key, its value type, its default and the rule for when updates
 * take effect. The three-argument constructor fixes the rule to DELAY, and every SwitchKey entry
 * is built with it. SwitchCenter reads the default only for BOOL and GRAY switches.
 */
package com.alipay.mobile.rome.syncsdk.config;

/**
 * 开关属性
 */
public class SwitchInfo {
    // 开关键值
    private final String key;
    // 开关值类型
    private final SwitchType type;
    // 默认值
    private final Object defaultValue;
    // 生效规则 延时生效 <- 开关打开时才更新
    private final SwitchEffectRule enableRule;

    SwitchInfo(String key, SwitchType type, Object defaultValue) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.enableRule = SwitchEffectRule.DELAY;
    }

    SwitchInfo(String key, SwitchType type, Object defaultValue, SwitchEffectRule enableRule) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.enableRule = enableRule;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public SwitchEffectRule getEnableRule() {
        return enableRule;
    }

    public String getKey() {
        return key;
    }

    public SwitchType getType() {
        return type;
    }
}
