package com.melvonex.whilelife.activity

import androidx.test.core.app.ApplicationProvider
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.viewmodel.ChangePhoneViewModel
import com.melvonex.whilelife.viewmodel.LoginByPhoneViewModel
import gateway.ElAgentGateway
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource

/** The gateway stand-in for one test, with the app's RPC pointed at it; the user is signed out after. */
class GatewayRule : ExternalResource() {
    lateinit var gateway: ElAgentGateway

    override fun before() {
        gateway = ElAgentGateway(File("stubs/gateway/gateway-data.json"))
        System.setProperty("mpaas.mobilegw.url", gateway.start(0))
        MRpcClient.init(ApplicationProvider.getApplicationContext())
    }

    override fun after() {
        gateway.close()
        // ChatStorage keeps the first application's store for the whole run: sign out for the next tests.
        ChatStorage.setLoggedIn(false)
        listOf(AppConfig.accessor.userPhoneKey, AppConfig.accessor.tokenKey).forEach { ChatStorage.putStringValue(it, "") }
        System.clearProperty("mpaas.mobilegw.url")
    }

    /** Signs in and saves the user, as ChangePhoneActivity does after the code check. */
    fun signIn(phone: String) = runBlocking {
        val login = LoginByPhoneViewModel()
        login.sendVerificationCode(phone, "86").first()
        assertTrue(login.verifyCode(phone, gateway.issuedCode(phone)!!, "86").first())
        ChangePhoneViewModel().apply { savePhone(phone) }.saveUserInfo().first()
    }
}
