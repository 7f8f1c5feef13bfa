/*
 * Value holder for a list of keyword strings, compared by content.
 */
package com.ant.glasses.sdk.model

data class KeywordAwake(
    val keywords: List<String>
)
