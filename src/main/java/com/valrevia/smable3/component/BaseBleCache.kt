/*
 * Stores values in a SharedPreferences file, naming each entry from a key and an optional flag.
 * Primitives are stored directly, while objects and lists are stored as Gson JSON strings and
 * parsed back by class. Storing a null object removes its entry. All access depends on the shared
 * context in the companion object: until it is set, reads return their defaults and writes are
 * dropped.
 */
package com.valrevia.smable3.component

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.entity.BleDeviceInfo
import com.valrevia.smable3.entity.BleIdObject

private const val SP_NAME = "sma_ble_sdk3"

/**
 * The values the device last reported, kept by key and flag in SharedPreferences (one file per
 * device for the multi-device caches), and the bound device's info.
 */
open class BaseBleCache internal constructor(private val mSpName: String) {

    constructor() : this(SP_NAME)

    private val mGson = Gson()

    /**
     * This is looked up on every access, so it picks up sContext once that is set, and it is null
     * until then.
     */
    private val mPrefs: SharedPreferences?
        get() = sContext?.getSharedPreferences(mSpName, Context.MODE_PRIVATE)

    /** The bound device, null when none is bound. */
    open var mDeviceInfo: BleDeviceInfo?
        get() = getObject(BleKey.IDENTITY, BleDeviceInfo::class.java as Class<BleDeviceInfo?>, BleKeyFlag.CREATE)
        set(value) = putObject(BleKey.IDENTITY, value, BleKeyFlag.CREATE)

    val mBleAddress: String? get() = mDeviceInfo?.mBleAddress
    val mClassicAddress: String? get() = mDeviceInfo?.mClassicAddress

    /**
     * Without a flag the name is the key alone, and with one the two are joined by an underscore.
     * For example, IDENTITY with CREATE becomes "IDENTITY_CREATE", which is a separate entry from
     * plain IDENTITY.
     */
    private fun name(bleKey: BleKey, keyFlag: BleKeyFlag?) = if (keyFlag == null) bleKey.name else "${bleKey.name}_${keyFlag.name}"

    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        // The block is applied to one editor and saved with apply(), which writes to disk in the
        // background.
        mPrefs?.edit()?.apply(block)?.apply()
    }

    open fun clear() = edit { clear() }

    open fun getBoolean(bleKey: BleKey, def: Boolean = false, keyFlag: BleKeyFlag? = null): Boolean =
        mPrefs?.getBoolean(name(bleKey, keyFlag), def) ?: def

    open fun getInt(bleKey: BleKey, def: Int = 0, keyFlag: BleKeyFlag? = null): Int =
        mPrefs?.getInt(name(bleKey, keyFlag), def) ?: def

    open fun getLong(bleKey: BleKey, def: Long = 0L, keyFlag: BleKeyFlag? = null): Long =
        mPrefs?.getLong(name(bleKey, keyFlag), def) ?: def

    open fun getString(bleKey: BleKey, def: String = "", keyFlag: BleKeyFlag? = null): String =
        mPrefs?.getString(name(bleKey, keyFlag), def) ?: def

    open fun <T : Any?> getObject(bleKey: BleKey, clazz: Class<T?>, keyFlag: BleKeyFlag? = null): T? =
        mPrefs?.getString(name(bleKey, keyFlag), null)?.let { mGson.fromJson(it, clazz) }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    open fun <T : Any> getObjectNotNull(bleKey: BleKey, clazz: Class<T?>, def: T? = null, keyFlag: BleKeyFlag? = null): T =
        getObject(bleKey, clazz, keyFlag) ?: def ?: clazz.newInstance()!!

    open fun <T : Any?> getList(bleKey: BleKey, clazz: Class<T?>, keyFlag: BleKeyFlag? = null): MutableList<T?> =
        mPrefs?.getString(name(bleKey, keyFlag), null)?.let {
            // The parameterized list type keeps the element class, so Gson builds T objects
            // instead of generic maps.
            mGson.fromJson<MutableList<T?>>(it, TypeToken.getParameterized(MutableList::class.java, clazz).type)
        } ?: mutableListOf()

    open fun getIdObjects(bleKey: BleKey): List<BleIdObject?> =
        getList(bleKey, BleIdObject::class.java as Class<BleIdObject?>)

    open fun putBoolean(bleKey: BleKey, value: Boolean, keyFlag: BleKeyFlag? = null) = edit { putBoolean(name(bleKey, keyFlag), value) }

    open fun putInt(bleKey: BleKey, value: Int, keyFlag: BleKeyFlag? = null) = edit { putInt(name(bleKey, keyFlag), value) }

    open fun putLong(bleKey: BleKey, value: Long, keyFlag: BleKeyFlag? = null) = edit { putLong(name(bleKey, keyFlag), value) }

    open fun putString(bleKey: BleKey, value: String, keyFlag: BleKeyFlag? = null) = edit { putString(name(bleKey, keyFlag), value) }

    open fun <T : Any?> putObject(bleKey: BleKey, t: T?, keyFlag: BleKeyFlag? = null) =
        edit { if (t == null) remove(name(bleKey, keyFlag)) else putString(name(bleKey, keyFlag), mGson.toJson(t)) }

    open fun <T : Any?> putList(bleKey: BleKey, list: List<T>?, keyFlag: BleKeyFlag? = null) = putObject(bleKey, list, keyFlag)

    companion object {
        // This is shared by every instance and must be set before any cache is read or written.
        internal var sContext: Context? = null

        /** The cache of one device of several, kept apart by its address. */
        fun create(mac: String) = BaseBleCache("${SP_NAME}_$mac")
    }
}
