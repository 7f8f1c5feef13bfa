/*
 * Holds a settings object and forwards it unchanged to the callback's matching read-settings
 * method on each invocation.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleWechatPaySettings

internal class WechatPaySettingsReader(private val wechatPaySettings: BleWechatPaySettings) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadWechatPaySettings(wechatPaySettings)
}
