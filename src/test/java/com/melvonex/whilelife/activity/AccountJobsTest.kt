package com.melvonex.whilelife.activity

import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.melvonex.whilelife.service.model.userSave
import com.melvonex.whilelife.service.request.GlassesUserGetbycontactGetReq
import com.melvonex.whilelife.service.request.GlassesUserUpdatePostReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.viewmodel.AccountSecurityViewModel
import com.melvonex.whilelife.viewmodel.AvatarCropViewModel
import com.melvonex.whilelife.viewmodel.ChangePhoneViewModel
import com.melvonex.whilelife.viewmodel.LoginByPhoneViewModel
import java.io.File
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.aichat.AiServer

/**
 * The avatar upload as AccountSecurityActivity runs it through the view models and RPC wrappers,
 * against the gateway and AI server stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @get:Rule
    val rule = GatewayRule()
    /**
     * A getter, so the gateway is taken from the rule when it is used, not when the test object is
     * built.
     */
    private val gateway get() = rule.gateway
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun tearDown() {
        // A JVM-wide system property, so it is cleared after each test to keep the stopped
        // server's address out of later tests.
        System.clearProperty("mpaas.ai.api.url")
    }

    /** ChangePhoneActivity's "verify and change": code sent, checked, contact stored and saved. */
    private fun changePhone(phone: String): Boolean = runBlocking {
        val login = LoginByPhoneViewModel()
        assertTrue(login.sendVerificationCode(phone, "86").first())
        if (!login.verifyCode(phone, gateway.issuedCode(phone)!!, "86").first()) return@runBlocking false
        val vm = ChangePhoneViewModel()
        // The phone is stored first, so saveUserInfo sends it; the first value of that flow is the
        // function's result.
        vm.savePhone(phone)
        vm.saveUserInfo().first()
    }

    /** AccountSecurityActivity.updateUserProfile: unchanged values are sent from storage. */
    private fun updateProfile(nickname: String? = null, avatarUrl: String? = null) = runBlocking {
        AccountSecurityViewModel().updateUserProfile(GlassesUserUpdatePostReq().apply {
            _requestBody = userSave().apply {
                // A null argument falls back to the stored value, so updateProfile(avatarUrl =
                // url) sends the saved nickname together with the new URL.
                this.nickname = nickname ?: ChatStorage.getStringValue(AppConfig.accessor.userNickNameKey)
                this.avatarUrl = avatarUrl ?: ChatStorage.getStringValue(AppConfig.accessor.userAvatarKey)
                contact = ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey)
            }
        }).first()
    }

    /** The gateway's record of a user, or null when it has none. */
    private fun user(contact: String): userSave? = runBlocking {
        // Any reply code other than 200 gives null instead of data.
        MRpcClient.asyncCall { it.glassesUserGetbycontactGet(GlassesUserGetbycontactGetReq().apply { this.contact = contact }) }
    }.takeIf { it.code == 200 }?.data

    @Test
    fun croppedAvatarIsUploadedAndKept() {
        val files = kotlin.io.path.createTempDirectory("uploads").toFile()
        // The uploads go to a fresh temporary directory instead of the app's cache.
        val ai = AiServer(File("stubs/standin/aichat/ai-data.json"), files, 0).also { it.start() }
        try {
            System.setProperty("mpaas.ai.api.url", ai.baseUrl)
            assertTrue(changePhone("13900003333"))
            val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            // saveBitmap returns the path it wrote, or null; the !! fails the test on null.
            val path = AvatarCropViewModel().saveBitmap(bitmap, File(app.cacheDir, "avatar.png").path)!!
            val url = runBlocking { AccountSecurityViewModel().uploadFile(File(path)).first() }
            // The bytes served at the returned URL must equal the saved file byte for byte.
            assertArrayEquals(File(path).readBytes(), URL(url).readBytes())
            assertTrue(updateProfile(avatarUrl = url))
            // Reading the record back from the gateway shows the avatar was stored there, not only
            // locally.
            assertEquals(url, user("13900003333")!!.avatarUrl)
        } finally {
            // Stopped in finally, so the server goes down even when an assertion fails.
            ai.stop()
        }
    }
}
