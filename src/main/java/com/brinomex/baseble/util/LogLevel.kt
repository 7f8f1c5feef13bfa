/*
 * Five log levels named by single letters; their ordinal follows declaration order.
 */
package com.brinomex.baseble.util

enum class LogLevel { V, D, I, W, E }
