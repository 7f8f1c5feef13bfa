package com.valrevia.smable3.entity

import java.text.SimpleDateFormat
import java.util.Locale

/** How the records print a time in their toString. */
internal fun timeFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
