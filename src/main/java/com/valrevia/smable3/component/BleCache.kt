/*
 * Shared cache object whose getters and setters route to a multi-device cache installed at
 * runtime, or else to the BaseBleCache storage it inherits. Each override picks its target with
 * the Kotlin elvis operator. The result therefore depends on each method's return type, as traced
 * below.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.entity.BleIdObject

// Delegates to the active multi-device cache when one is set, else to its own storage.
object BleCache : BaseBleCache() {

    /**
     * Null until activateMultiDeviceActiveBleCache runs. Nothing here sets it back to null, so
     * once a cache is active, every override stays redirected.
     */
    private var multiDeviceActiveBleCache: BaseBleCache? = null

    fun activateMultiDeviceActiveBleCache(bleCache: BaseBleCache) {
        // mDeviceInfo is not routed through the overrides, so it must be assigned from the new
        // cache before the switch. Otherwise it keeps describing the previous device.
        mDeviceInfo = bleCache.mDeviceInfo
        multiDeviceActiveBleCache = bleCache
    }

    override fun clear() {
        // With a cache active, only that cache is cleared, because clear returns Unit and never
        // null. This object's own entries are kept.
        multiDeviceActiveBleCache?.clear() ?: super.clear()
    }

    override fun getBoolean(bleKey: BleKey, def: Boolean, keyFlag: BleKeyFlag?): Boolean {
        // A Boolean result is never null, so super runs only when no cache is active. For example,
        // an active cache returning false yields false, even if local storage holds true.
        return multiDeviceActiveBleCache?.getBoolean(bleKey, def, keyFlag) ?: super.getBoolean(bleKey, def, keyFlag)
    }

    override fun getIdObjects(bleKey: BleKey): List<BleIdObject?> {
        return multiDeviceActiveBleCache?.getIdObjects(bleKey) ?: super.getIdObjects(bleKey)
    }

    override fun getInt(bleKey: BleKey, def: Int, keyFlag: BleKeyFlag?): Int {
        return multiDeviceActiveBleCache?.getInt(bleKey, def, keyFlag) ?: super.getInt(bleKey, def, keyFlag)
    }

    override fun <T : Any?> getList(bleKey: BleKey, clazz: Class<T?>, keyFlag: BleKeyFlag?): MutableList<T?> {
        return multiDeviceActiveBleCache?.getList(bleKey, clazz, keyFlag) ?: super.getList(bleKey, clazz, keyFlag)
    }

    override fun getLong(bleKey: BleKey, def: Long, keyFlag: BleKeyFlag?): Long {
        return multiDeviceActiveBleCache?.getLong(bleKey, def, keyFlag) ?: super.getLong(bleKey, def, keyFlag)
    }

    override fun <T : Any?> getObject(bleKey: BleKey, clazz: Class<T?>, keyFlag: BleKeyFlag?): T? {
        // Here the elvis also catches a null result. If the active cache has nothing for the key,
        // the value in this object's own storage is returned instead.
        return multiDeviceActiveBleCache?.getObject(bleKey, clazz, keyFlag) ?: super.getObject(bleKey, clazz, keyFlag)
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun <T : Any> getObjectNotNull(bleKey: BleKey, clazz: Class<T?>, def: T?, keyFlag: BleKeyFlag?): T {
        // Reflection exceptions from either delegate propagate unchanged to the caller.
        return multiDeviceActiveBleCache?.getObjectNotNull(bleKey, clazz, def, keyFlag) ?: super.getObjectNotNull(bleKey, clazz, def, keyFlag)
    }

    override fun getString(bleKey: BleKey, def: String, keyFlag: BleKeyFlag?): String {
        return multiDeviceActiveBleCache?.getString(bleKey, def, keyFlag) ?: super.getString(bleKey, def, keyFlag)
    }

    override fun putBoolean(bleKey: BleKey, value: Boolean, keyFlag: BleKeyFlag?) {
        // Setters return Unit, which is never null, so while a cache is active the write never
        // also reaches local storage.
        multiDeviceActiveBleCache?.putBoolean(bleKey, value, keyFlag) ?: super.putBoolean(bleKey, value, keyFlag)
    }

    override fun putInt(bleKey: BleKey, value: Int, keyFlag: BleKeyFlag?) {
        multiDeviceActiveBleCache?.putInt(bleKey, value, keyFlag) ?: super.putInt(bleKey, value, keyFlag)
    }

    override fun <T : Any?> putList(bleKey: BleKey, list: List<T>?, keyFlag: BleKeyFlag?) {
        multiDeviceActiveBleCache?.putList(bleKey, list, keyFlag) ?: super.putList(bleKey, list, keyFlag)
    }

    override fun putLong(bleKey: BleKey, value: Long, keyFlag: BleKeyFlag?) {
        multiDeviceActiveBleCache?.putLong(bleKey, value, keyFlag) ?: super.putLong(bleKey, value, keyFlag)
    }

    override fun <T : Any?> putObject(bleKey: BleKey, t: T?, keyFlag: BleKeyFlag?) {
        multiDeviceActiveBleCache?.putObject(bleKey, t, keyFlag) ?: super.putObject(bleKey, t, keyFlag)
    }

    override fun putString(bleKey: BleKey, value: String, keyFlag: BleKeyFlag?) {
        multiDeviceActiveBleCache?.putString(bleKey, value, keyFlag) ?: super.putString(bleKey, value, keyFlag)
    }
}
