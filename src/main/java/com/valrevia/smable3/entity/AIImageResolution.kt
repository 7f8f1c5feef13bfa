package com.valrevia.smable3.entity

enum class AIImageResolution(val value: Int, val label: String) {
    IR_180P(0, "240X180"),
    IR_360P(1, "480X360"),
    IR_480P(2, "640X480"),
    IR_600P(3, "800X600"),
    IR_720P(4, "960X720"),
    ;

    companion object {
        // Each resolution is flagged by the bit at position `value` in the mask.
        fun fromMask(mask: Int): List<AIImageResolution> {
            // Example: mask 5 (bits 0 and 2) yields IR_180P and IR_480P.
            return entries.filter { (mask and (1 shl it.value)) != 0 }
        }

        fun of(value: Int): AIImageResolution {
            // Unknown values fall back to IR_180P instead of failing.
            return entries.firstOrNull { it.value == value } ?: IR_180P
        }
    }
}
