package com.valrevia.smable3.entity

/**
 * @Description :结束条件
 */
@Suppress("ConstructorParameterNaming")
enum class CompletionCondition(val condition: Int) {
    /**
     * Codes run 0 to 4 in declaration order, matching each ordinal.
     */
    DURATION(0), // 时长
    MANUAL(1), // 手动
    DURATION_IN_HR_ZONE(2), // 其中以下心率区间
    HR_ABOVE(3), // 心率高于
    HR_BELOW(4); // 心率低于
}
