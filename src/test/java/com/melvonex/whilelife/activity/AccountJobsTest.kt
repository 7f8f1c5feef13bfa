package com.melvonex.whilelife.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.util.Base64
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melvonex.whilelife.R
import com.melvonex.whilelife.service.model.feedback
import com.melvonex.whilelife.service.model.userSave
import com.melvonex.whilelife.service.request.GlassesFeedbackSavePostReq
import com.melvonex.whilelife.service.request.GlassesUserGetbycontactGetReq
import com.melvonex.whilelife.service.request.GlassesUserUpdatePostReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.melvonex.whilelife.service.rpc.rpcRequest.FeedBackRpc
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.upgrade.UpgradeDialog
import com.melvonex.whilelife.upgrade.UpgradeManager
import com.melvonex.whilelife.viewmodel.AccountSecurityViewModel
import com.melvonex.whilelife.viewmodel.AvatarCropViewModel
import com.melvonex.whilelife.viewmodel.ChangePhoneViewModel
import com.melvonex.whilelife.viewmodel.FeedbackViewModel
import com.melvonex.whilelife.viewmodel.LoginByPhoneViewModel
import gateway.ElAgentGateway
import java.io.File
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.aichat.AiServer
import standin.upgrade.UpgradeServer

/**
 * The account jobs of the Mine tab (change phone, nickname, avatar, delete account, feedback) as their
 * screens run them through the view models and RPC wrappers, against the gateway stand-in; the update
 * check of About/CheckVersion against the upgrade server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private lateinit var gateway: ElAgentGateway
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() {
        gateway = ElAgentGateway(File("stubs/gateway/gateway-data.json"))
        System.setProperty("mpaas.mobilegw.url", gateway.start(0))
        MRpcClient.init(app)
    }

    @After
    fun tearDown() {
        gateway.close()
        System.clearProperty("mpaas.mobilegw.url")
        System.clearProperty("mpaas.ai.api.url")
    }

    /** ChangePhoneActivity's "verify and change": code sent, checked, contact stored and saved. */
    private fun changePhone(phone: String, code: (String) -> String = { gateway.issuedCode(it)!! }): Boolean = runBlocking {
        val login = LoginByPhoneViewModel()
        assertTrue(login.sendVerificationCode(phone, "86").first())
        if (!login.verifyCode(phone, code(phone), "86").first()) return@runBlocking false
        val vm = ChangePhoneViewModel()
        vm.savePhone(phone)
        vm.saveUserInfo().first()
    }

    /** AccountSecurityActivity.updateUserProfile: unchanged values are sent from storage. */
    private fun updateProfile(nickname: String? = null, avatarUrl: String? = null) = runBlocking {
        AccountSecurityViewModel().updateUserProfile(GlassesUserUpdatePostReq().apply {
            _requestBody = userSave().apply {
                this.nickname = nickname ?: ChatStorage.getStringValue(AppConfig.accessor.userNickNameKey)
                this.avatarUrl = avatarUrl ?: ChatStorage.getStringValue(AppConfig.accessor.userAvatarKey)
                contact = ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey)
            }
        }).first()
    }

    /** The gateway's record of a user, or null when it has none. */
    private fun user(contact: String): userSave? = runBlocking {
        MRpcClient.asyncCall { it.glassesUserGetbycontactGet(GlassesUserGetbycontactGetReq().apply { this.contact = contact }) }
    }.takeIf { it.code == 200 }?.data

    @Test
    fun changePhoneNeedsTheSentCode() {
        assertFalse(changePhone("13900001111") { if (gateway.issuedCode(it) == "000000") "111111" else "000000" })
        assertTrue(changePhone("13900001111"))
        assertEquals("13900001111", ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey))
        assertEquals("13900001111", user("13900001111")!!.contact)
    }

    @Test
    fun nicknameIsKeptByTheGateway() {
        assertTrue(changePhone("13900002222"))
        assertTrue(updateProfile(nickname = "Neo"))
        assertEquals("Neo", user("13900002222")!!.nickname)
    }

    @Test
    fun croppedAvatarIsUploadedAndKept() {
        val files = kotlin.io.path.createTempDirectory("uploads").toFile()
        val ai = AiServer(File("stubs/standin/aichat/ai-data.json"), files, 0).also { it.start() }
        try {
            System.setProperty("mpaas.ai.api.url", ai.baseUrl)
            assertTrue(changePhone("13900003333"))
            val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            val path = AvatarCropViewModel().saveBitmap(bitmap, File(app.cacheDir, "avatar.png").path)!!
            val url = runBlocking { AccountSecurityViewModel().uploadFile(File(path)).first() }
            assertArrayEquals(File(path).readBytes(), URL(url).readBytes())
            assertTrue(updateProfile(avatarUrl = url))
            assertEquals(url, user("13900003333")!!.avatarUrl)
        } finally {
            ai.stop()
        }
    }

    @Test
    fun deletedAccountIsGoneFromTheGateway() {
        assertTrue(changePhone("13900004444"))
        assertTrue(runBlocking { AccountSecurityViewModel().deleteUser("13900004444").first() })
        assertNull(user("13900004444"))
        assertFalse(runBlocking { AccountSecurityViewModel().deleteUser("13900004444").first() })
    }

    @Test
    fun feedbackIsStoredAndEmptyContentRefused() {
        assertTrue(changePhone("13900005555"))
        fun send(desc: String) = runBlocking {
            FeedbackViewModel().sendFeedbackInfo(GlassesFeedbackSavePostReq().apply {
                _requestBody = feedback().apply {
                    issueType = FeedBackRpc.IssueType.APP_EXCEPTION.name
                    issueDesc = desc
                    contact = "13900005555"
                    userId = "13900005555"
                    imageBase64 = listOf(Base64.encodeToString(byteArrayOf(1, 2, 3), Base64.NO_WRAP))
                }
            }).first()
        }
        assertFalse(send("  "))
        assertTrue(send("It crashes"))
        val stored = gateway.feedback().single()
        assertEquals("It crashes", stored.get("issueDesc").asString)
        assertEquals("AQID", stored.getAsJsonArray("imageBase64")[0].asString)
    }

    @Test
    fun updateCheckFindsTheNewerVersion() {
        val dir = kotlin.io.path.createTempDirectory("upgrade").toFile()
        val apk = File(dir, "app-9.0.0.apk").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val catalog = File(dir, "catalog.json").apply {
            writeText("{\"packages\":[{\"version\":\"9.0.0\",\"status\":204,\"file\":\"${apk.path}\",\"guideMemo\":\"Faster sync\",\"netType\":\"ALL\"}]}")
        }
        val server = UpgradeServer(catalog).also { it.start() }
        try {
            System.setProperty("mpaas.mobilegw.url", server.gatewayUrl)
            val screen = Robolectric.buildActivity(CheckVersionActivity::class.java).setup().get()
            assertEquals("Version 9.0.0", screen.findViewById<TextView>(R.id.fb).text.toString())
            assertEquals("Faster sync", screen.findViewById<TextView>(R.id.eb).text.toString())

            UpgradeManager.getInstance().checkUpgrade(screen, true)
            val end = System.currentTimeMillis() + 10_000
            while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog is UpgradeDialog && dialog.isShowing)
        } finally {
            UpgradeManager.getInstance().release()
            server.stop()
        }
    }
}
