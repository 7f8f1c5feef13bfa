package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

/**
 * A record kept in a list by its id (alarms, reminders, ...).
 */
open class BleIdObject(var mId: Int = 0) : BleWritable()
