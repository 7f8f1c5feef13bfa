/*
 * Calls the backend client through the framework's RPC proxy against ElAgentGateway, a local
 * server loaded from gateway-data.json. Each test starts the gateway, puts its URL in the
 * mpaas.mobilegw.url property, and gets an ElAgent_glassesClient proxy from RpcService; teardown
 * clears the property and closes the gateway. signIn sends an SMS code and reads it back from the
 * gateway. It verifies the code and sets the returned token as the X-Glasses-Token header on the
 * client's invoke context. The user test shows a call refused with 401 before sign-in and answered
 * after it.
 */
package com.melvonex.whilelife.service

import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobile.framework.service.common.RpcService
import com.melvonex.whilelife.service.model.GlassesDevice
import com.melvonex.whilelife.service.model.feedback
import com.melvonex.whilelife.service.model.userSave
import com.melvonex.whilelife.service.model.verify_firmware
import com.melvonex.whilelife.service.request.GlassesDeviceCheckversionGetReq
import com.melvonex.whilelife.service.request.GlassesDeviceCheckversionPostReq
import com.melvonex.whilelife.service.request.GlassesDeviceSavePostReq
import com.melvonex.whilelife.service.request.GlassesFeedbackSavePostReq
import com.melvonex.whilelife.service.request.GlassesSmsSendVerifyCodeGetReq
import com.melvonex.whilelife.service.request.GlassesSmsVerifyCodeGetReq
import com.melvonex.whilelife.service.request.GlassesUserGetbycontactGetReq
import com.melvonex.whilelife.service.request.GlassesUserSavePostReq
import gateway.ElAgentGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.security.MessageDigest

/** The app's backend facade, as the framework's RpcService proxies it, against the gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendGatewayTest {
    private lateinit var gateway: ElAgentGateway
    private lateinit var client: ElAgent_glassesClient
    private lateinit var rpcService: RpcService

    @Before
    fun setUp() {
        gateway = ElAgentGateway(File("stubs/gateway/gateway-data.json"))
        // The property is set before the proxy is made, so calls go to this test's gateway.
        System.setProperty("mpaas.mobilegw.url", gateway.start(0))
        rpcService = LauncherApplicationAgent.getInstance().microApplicationContext
            .findServiceByInterface(RpcService::class.java.name)
        client = rpcService.getRpcProxy(ElAgent_glassesClient::class.java)
    }

    @After
    fun tearDown() {
        System.clearProperty("mpaas.mobilegw.url")
        gateway.close()
    }

    private fun signIn(phone: String): String {
        val send = GlassesSmsSendVerifyCodeGetReq().apply { areaCode = "86"; phoneNumber = phone }
        assertEquals(200, client.glassesSmsSendVerifyCodeGet(send).code)
        // The gateway hands over the code it issued, so no message has to arrive.
        val code = gateway.issuedCode(phone)!!
        val verify = GlassesSmsVerifyCodeGetReq().apply { phoneNumber = phone; areaCode = "86"; verifyCode = code }
        val result = client.glassesSmsVerifyCodeGet(verify)
        assertEquals(200, result.code)
        // From here on, calls through this client carry the token in the X-Glasses-Token header.
        rpcService.getRpcInvokeContext(client).requestHeaders = mapOf("X-Glasses-Token" to result.token)
        return result.token
    }

    @Test
    fun smsCodeIsCheckedOnceAndWrongCodesAreRefused() {
        val send = GlassesSmsSendVerifyCodeGetReq().apply { areaCode = "86"; phoneNumber = "13800001111" }
        client.glassesSmsSendVerifyCodeGet(send)
        val good = gateway.issuedCode("13800001111")!!
        // Chooses a code that can never equal the issued one.
        val wrong = if (good == "000000") "111111" else "000000"
        // No area code is set on these verify calls; the refusal comes from the wrong code.
        val refused = client.glassesSmsVerifyCodeGet(GlassesSmsVerifyCodeGetReq().apply {
            phoneNumber = "13800001111"; verifyCode = wrong })
        assertEquals(400, refused.code)
        assertFalse(refused.success)
        val ok = client.glassesSmsVerifyCodeGet(GlassesSmsVerifyCodeGetReq().apply {
            phoneNumber = "13800001111"; verifyCode = good })
        assertTrue(ok.success)
        assertFalse(ok.token.isNullOrEmpty())
        // A used code does not sign in twice.
        assertEquals(400, client.glassesSmsVerifyCodeGet(GlassesSmsVerifyCodeGetReq().apply {
            phoneNumber = "13800001111"; verifyCode = good }).code)
    }

    @Test
    fun userCallsNeedAKnownTokenAndKeepTheProfile() {
        val get = GlassesUserGetbycontactGetReq().apply { contact = "13800002222" }
        // Without a token the profile lookup is refused with 401.
        assertEquals(401, client.glassesUserGetbycontactGet(get).code)
        signIn("13800002222")
        val save = GlassesUserSavePostReq().apply {
            _requestBody = userSave().apply { contact = "13800002222"; nickname = "Ann"; language = "en_US" }
        }
        assertEquals("Ann", client.glassesUserSavePost(save).data.nickname)
        val got = client.glassesUserGetbycontactGet(get)
        assertEquals(200, got.code)
        assertEquals("en_US", got.data.language)
        val device = GlassesDeviceSavePostReq().apply { _requestBody = GlassesDevice().apply { userId = "13800002222"; deviceSn = "SN1" } }
        assertEquals(200, client.glassesDeviceSavePost(device).code)
        // Saving the same device a second time gets 409.
        assertEquals(409, client.glassesDeviceSavePost(device).code)
    }

    @Test
    fun firmwareVersionsAreComparedWithTheCatalogAndVerifiedBySha256() {
        // An older version gets the newer Bluetooth and IPC versions back, along with a download
        // URL.
        val older = client.glassesDeviceCheckversionGet(GlassesDeviceCheckversionGetReq().apply { version = "0.1.4.213" })
        assertEquals("0.1.5", older.data.bluetoothVersion)
        assertEquals("2.1.4", older.data.ipcVersion)
        val bytes = java.net.URL(older.data.bluetoothDownloadUrl).readBytes()
        // The downloaded size must equal the size the catalog reports.
        assertEquals(older.data.bluetoothFileSize, bytes.size.toLong())
        val current = client.glassesDeviceCheckversionGet(GlassesDeviceCheckversionGetReq().apply { version = "0.1.5.214" })
        assertEquals(200, current.code)
        // For the current version both download URLs are null, with code 200.
        assertNull(current.data.bluetoothDownloadUrl)
        assertNull(current.data.ipcDownloadUrl)
        // A version with too few parts, "1.2", is refused with 400.
        assertEquals(400, client.glassesDeviceCheckversionGet(GlassesDeviceCheckversionGetReq().apply { version = "1.2" }).code)

        signIn("13800003333")
        // Lowercase hex SHA-256 of the downloaded bytes, the form the verify request sends.
        val sha = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        fun verify(hash: String) = client.glassesDeviceCheckversionPost(GlassesDeviceCheckversionPostReq().apply {
            _requestBody = verify_firmware().apply { contact = "13800003333"; bluetoothVersion = "0.1.5"; bluetoothFileSha256 = hash }
        })
        assertTrue(verify(sha).success)
        // The reversed string is a different hash, so verification fails.
        assertFalse(verify(sha.reversed()).success)
    }

    @Test
    fun feedbackIsKeptOnlyWithAKnownIssueType() {
        signIn("13800004444")
        fun send(type: String) = client.glassesFeedbackSavePost(GlassesFeedbackSavePostReq().apply {
            _requestBody = feedback().apply { contact = "13800004444"; issueType = type; issueDesc = "no sound"; userId = "13800004444" }
        })
        assertEquals(200, send("APP_EXCEPTION").code)
        assertEquals(400, send("BROKEN").code)
        // Only the feedback with a known issue type was kept.
        assertEquals(1, gateway.feedback().size)
        // The service key call returns a key.
        assertNotNull(client.glassesServicekeyGlassesServiceregionGet().data.serviceKey)
    }
}
