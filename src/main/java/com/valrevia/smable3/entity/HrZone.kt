package com.valrevia.smable3.entity

/**
 * @Description :心率区间
 */
@Suppress("ConstructorParameterNaming")
enum class HrZone(val zone: Int) {
    /**
     * Zone codes start at 1, while CompletionCondition codes start at 0.
     */
    LOW(1), // 低心率
    NORMAL(2), // 正常
    MODERATE(3), // 适当
    HARD(4), // 艰苦
    MAXIMUM(5); // 最大
}
