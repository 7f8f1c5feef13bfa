/*
 * Drives the account security, change-phone, feedback and About screens in Robolectric for a user
 * signed in through GatewayRule, then checks both what the screen did and what the gateway
 * recorded. The gateway's record is read back through MRpcClient or through the gateway's own
 * accessors. Each test signs in first and taps views as a user would. It then waits with waitFor,
 * which pumps the main looper so coroutine and network results reach the UI. The update tests
 * share updateNowFromAbout and the installers drain, and tearDown releases the UpgradeManager
 * singleton so a download from one test does not carry into the next.
 */
package com.melvonex.whilelife.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.util.Base64
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager
import com.alipay.mobile.upgrade.ui.UpdateRetryDialog
import ble.util.BleLogger
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.UtilsFileProvider
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.R
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.dialog.CommonInputDialog
import com.melvonex.whilelife.dialog.CommonProgressDialog
import com.melvonex.whilelife.model.AiChatModel
import com.melvonex.whilelife.service.request.GlassesUserGetbycontactGetReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.upgrade.UpgradeDialog
import com.melvonex.whilelife.upgrade.UpgradeManager
import gateway.ElAgentGateway
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.GraphicsMode
import standin.aichat.AiServer

/** The Mine tab's account and feedback screens, run as the user does, against the gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    @get:Rule
    val rule = GatewayRule()
    /**
     * Read through the rule on every access, so a test that replaces rule.gateway sees the new
     * instance here as well.
     */
    private val gateway get() = rule.gateway
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun tearDown() {
        // Runs after every test so the shared UpgradeManager instance does not keep state from the
        // test that used it.
        UpgradeManager.getInstance().release()
    }

    private fun signIn(phone: String) = rule.signIn(phone)

    /**
     * Polls the condition for up to 10 seconds of wall-clock time, idling the main looper and
     * sleeping 20 ms between checks so background threads can post their results; the final check
     * is asserted, so a timeout fails the test rather than returning quietly.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Idles the main looper first because a DialogFragment shown through a fragment transaction is
     * only attached once the queued commit runs; the cast fails if no fragment carries the tag.
     */
    private fun dialog(activity: FragmentActivity, tag: String): DialogFragment {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    /**
     * Asks the gateway for the user with this contact, blocking the test thread until the RPC
     * returns, so assertions see the server's record rather than the screen's copy.
     */
    private fun user(contact: String) = runBlocking {
        MRpcClient.asyncCall { it.glassesUserGetbycontactGet(GlassesUserGetbycontactGetReq().apply { this.contact = contact }) }
    }

    @Test
    fun nicknameEnteredInTheDialogIsKept() {
        signIn("13700001111")
        val screen = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.tv_nickname).performClick()
        val input = dialog(screen, CommonInputDialog.TAG).requireView()
        input.findViewById<EditText>(AppResources.id.et_input).setText("Neo")
        input.findViewById<android.view.View>(AppResources.id.tv_confirm).performClick()
        // The label changes only after the RPC completes, so wait for it before reading the stored
        // nickname.
        waitFor { screen.findViewById<android.widget.TextView>(R.id.tv_nickname).text.toString() == "Neo" }
        assertEquals("Neo", user("13700001111").data.nickname)
    }

    @Test
    fun nicknameDialogRecreatedWithTheScreenClosesRatherThanTakeInputForNoOne() {
        signIn("13700001111")
        val screen = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup()
        screen.get().findViewById<android.view.View>(R.id.tv_nickname).performClick()
        // Only checks that the dialog is attached before the screen is recreated.
        dialog(screen.get(), CommonInputDialog.TAG)
        // The phone turns: the screen and its dialog are recreated, the caller's listener is gone.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // A null lookup after recreate means the restored dialog dismissed itself.
        assertEquals(null, screen.get().supportFragmentManager.findFragmentByTag(CommonInputDialog.TAG))
    }

    @Test
    fun phoneIsChangedOnlyWithTheSentCode() {
        signIn("13700005555")
        val screen = Robolectric.buildActivity(ChangePhoneActivity::class.java).setup().get()
        screen.mBinding.etPhone.setText("13700006666")
        screen.mBinding.tvGetCode.performClick()
        // The gateway keeps the code it issued for each number; sending runs asynchronously, so
        // wait until one exists.
        waitFor { gateway.issuedCode("13700006666") != null }
        val code = gateway.issuedCode("13700006666")!!
        // Picks a code that always differs from the issued one: "0000" gives "1111", anything else
        // gives "0000".
        screen.mBinding.etVerificationCode.setText(if (code == "0000") "1111" else "0000")
        // Counting toasts before the click lets the wait below notice the new toast whatever was
        // shown earlier.
        val toasts = ShadowToast.shownToastCount()
        screen.mBinding.btnChangePhone.performClick()
        waitFor { ShadowToast.shownToastCount() > toasts }
        // After the wrong code the screen stays open and the stored phone is still the signed-in
        // number.
        assertFalse(screen.isFinishing)
        assertEquals("13700005555", ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey))

        screen.mBinding.etVerificationCode.setText(code)
        screen.mBinding.btnChangePhone.performClick()
        waitFor { screen.isFinishing }
        // With the right code the screen finishes and returns the new number under new_phone. The
        // number is also stored locally, and the gateway now finds the user by the new contact.
        assertEquals("13700006666", shadowOf(screen).resultIntent.getStringExtra("new_phone"))
        assertEquals("13700006666", ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey))
        assertEquals("13700006666", user("13700006666").data.contact)
    }

    @Test
    fun logoutClearsTheSessionAndOpensTheStart() {
        signIn("13700002222")
        val screen = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.rl_logout).performClick()
        // Tapping rl_logout only shows the confirm dialog; confirming it is what ends the session.
        dialog(screen, CommonConfirmDialog.TAG).requireView().findViewById<android.view.View>(R.id.dialogConfirmButton).performClick()
        waitFor { screen.isFinishing }
        assertFalse(ChatStorage.isLoggedIn())
        // The stored token reads back as empty after logout.
        assertEquals("", ChatStorage.getStringValue(AppConfig.accessor.tokenKey))
        assertEquals("com.melvonex.whilelife.activity.SplashActivity", shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun deletedAccountLosesItsFolderAndOpensTheStart() {
        signIn("13700003333")
        // A per-user folder under the app's Downloads directory, named by phone number, with a
        // file inside so the deletion has content to remove.
        val folder = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "13700003333/photos")
        folder.mkdirs()
        File(folder, "a.jpg").writeText("x")
        // Chats for two users, so the test can show that only the deleted account's chats go.
        ChatStorage.saveChatList(listOf(AiChatModel(content = "mine", userId = "13700003333"), AiChatModel(content = "other", userId = "13700009999")))
        val screen = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.tv_unregister).performClick()
        dialog(screen, CommonConfirmDialog.TAG).requireView().findViewById<android.view.View>(R.id.dialogConfirmButton).performClick()
        waitFor { screen.isFinishing }
        // Checks the parent, the whole user folder, not only the photos folder.
        assertFalse(folder.parentFile!!.exists())
        assertTrue(ChatStorage.getChatByUser("13700003333").isEmpty())
        assertEquals("other", ChatStorage.getChatByUser("13700009999").single().content)
        assertFalse(ChatStorage.isLoggedIn())
        assertEquals("com.melvonex.whilelife.activity.SplashActivity", shadowOf(screen).nextStartedActivity.component!!.className)
        // The gateway dropped the user and with it the session.
        assertEquals(401, user("13700003333").code)
    }

    @Test
    fun deletedAccountLeavesNoTokenBehind() {
        // Kept apart from the test above so the token check stands on its own.
        signIn("13700007777")
        val screen = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.tv_unregister).performClick()
        dialog(screen, CommonConfirmDialog.TAG).requireView().findViewById<android.view.View>(R.id.dialogConfirmButton).performClick()
        waitFor { screen.isFinishing }
        assertEquals("", ChatStorage.getStringValue(AppConfig.accessor.tokenKey))
    }

    @Test
    fun feedbackIsSentAndEmptyDescriptionRefused() {
        signIn("13700004444")
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // A submit with no type and no description shows a toast and sends nothing to the gateway.
        screen.mBinding.tvSubmit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
        assertTrue(gateway.feedback().isEmpty())

        // The app-error type is sent as APP_EXCEPTION, and the contact is taken from the signed-in
        // number.
        screen.mBinding.tvTypeAppError.performClick()
        screen.mBinding.etDescription.setText("The album stays empty")
        screen.mBinding.tvSubmit.performClick()
        waitFor { screen.isFinishing }
        val stored = gateway.feedback().single()
        assertEquals("APP_EXCEPTION", stored.get("issueType").asString)
        assertEquals("The album stays empty", stored.get("issueDesc").asString)
        assertEquals("13700004444", stored.get("contact").asString)
        // logUrls is left out entirely while the share-log box stays unticked.
        assertFalse("no log unless shared", stored.has("logUrls"))
    }

    /** Two pictures picked, the first one's remove mark tapped, the BLE log shared: what the gateway keeps. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture rows decode their files with ImageDecoder
    fun feedbackDropsTheRemovedPictureAndCarriesTheSharedBleLog() {
        // An AI server reading its data file and storing uploads in a fresh temporary folder,
        // started on port 0; it is stopped in finally together with the property below.
        val ai = AiServer(File("stubs/standin/aichat/ai-data.json"), kotlin.io.path.createTempDirectory("uploads").toFile(), 0).also { it.start() }
        try {
            // Sets mpaas.ai.api.url to this server's base URL; it is cleared in finally so later
            // tests do not inherit it.
            System.setProperty("mpaas.ai.api.url", ai.baseUrl)
            // With storage mounted the logs go to this test's own folder, not one shared by every run. The log
            // writer then asks utilcode for the app, which the library's provider hands it at start, as on a device.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            // Creates utilcode's file provider from the manifest entry resolved by its authority;
            // the !! fails if no such provider is declared.
            Robolectric.buildContentProvider(UtilsFileProvider::class.java)
                .create(app.packageManager.resolveContentProvider("${app.packageName}.utilcode.fileprovider", PackageManager.GET_META_DATA)!!)
            signIn("13700005555")
            // MainApplication hands each BLE log line to BleLogWriteTask.
            BleLogger.info("scan: glasses found")
            val logs = File(PathUtils.getExternalAppFilesPath(), "ble_logs")
            waitFor { logs.listFiles()?.any { it.readText().contains("scan: glasses found") } == true }
            // Two 8x8 PNGs that differ in one pixel, so their bytes, and therefore their Base64,
            // tell them apart.
            val pictures = listOf(0xff0000, 0x0000ff).map { rgb ->
                File(app.cacheDir, "$rgb.png").also { file ->
                    ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, rgb) }, "png", file)
                }
            }
            val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
            val grid = screen.mBinding.rvImages
            // Measures and lays out the grid at 1080 px before asking for a ViewHolder; without a
            // layout there are no holders and the lookup returns null.
            fun row(position: Int): android.view.View {
                val exactly = android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY)
                grid.measure(exactly, exactly)
                grid.layout(0, 0, 1080, 1080)
                return grid.findViewHolderForAdapterPosition(position)!!.itemView
            }
            // Tapping cell 0 launches the picker for a result, which is then fed back with both
            // picture paths.
            row(0).performClick()
            val picker = shadowOf(screen).nextStartedActivityForResult.intent
            shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                Intent().putExtra(ImagePickerActivity.EXTRA_IMAGE_PATHS, pictures.map { it.path }.toTypedArray()))
            // The two pictures plus one other cell make 3 items.
            assertEquals(3, grid.adapter!!.itemCount)
            // Cell 1 holds the first picked picture; removing it leaves 2 items, and only the
            // second picture is expected in the upload below.
            row(1).findViewById<android.view.View>(R.id.image_picker_remove).performClick()
            assertEquals(2, grid.adapter!!.itemCount)

            screen.mBinding.cbShareLog.performClick()
            screen.mBinding.etDescription.setText("Glasses drop the link")
            screen.mBinding.tvSubmit.performClick()
            waitFor { screen.isFinishing }
            val stored = gateway.feedback().single()
            // Pictures are compared as Base64 without line breaks, so the expected value is
            // encoded with NO_WRAP.
            assertEquals(listOf(Base64.encodeToString(pictures[1].readBytes(), Base64.NO_WRAP)), stored.getAsJsonArray("imageBase64").map { it.asString })
            // Each log URL is fetched back from the AI server to read the text that was uploaded.
            val sent = stored.getAsJsonArray("logUrls").map { URL(it.asString).readText() }
            // One file a day; a file may grow after its upload.
            assertEquals(logs.listFiles()!!.count { it.length() > 0 }, sent.size)
            assertTrue(sent.any { it.contains("scan: glasses found") })
        } finally {
            ai.stop()
            System.clearProperty("mpaas.ai.api.url")
        }
    }

    /**
     * About (whose check opens the update page by itself when the catalog is newer) → "check for
     * updates" → the page's "upgrade now" → the offer dialog's "Update now".
     */
    private fun updateNowFromAbout() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // About starts the update page by itself once its check returns; wait for that start, and
        // the next line discards it so the following read returns the start caused by
        // llCheckUpdate.
        waitFor { shadowOf(about).peekNextStartedActivity() != null }
        shadowOf(about).nextStartedActivity
        about.mBinding.llCheckUpdate.performClick()
        val next = shadowOf(about).nextStartedActivity
        assertEquals(CheckVersionActivity::class.java.name, next.component!!.className)
        // Starts the page with the very intent About sent, so its extras reach the page.
        val page = Robolectric.buildActivity(CheckVersionActivity::class.java, next).setup().get()
        // The page shows the catalog's version, 1.0.8.
        assertEquals("Version 1.0.8", page.findViewById<android.widget.TextView>(R.id.fb).text.toString())
        page.findViewById<android.view.View>(R.id.g0).performClick()
        // The offer dialog appears after an asynchronous step, so wait until it is the latest
        // dialog shown.
        waitFor { ShadowDialog.getLatestDialog() is UpgradeDialog }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(AppResources.id.upgrade_positive).performClick()
    }

    /**
     * The path UpdatePackageManager gives for the 1.0.8 package; the download tests compare this
     * file or check that it is gone.
     */
    private val download get() = File(UpdatePackageManager.getInstance().getUpgradeApkFilePath("1.0.8"))

    /**
     * Drains every activity started from the application context (generateSequence ends at the
     * first null) and keeps the ACTION_VIEW ones. Draining consumes them, so a later call returns
     * only newer starts.
     */
    private fun installers() = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }.toList()

    @Test
    fun aboutOffersTheCatalogUpdateWhichDownloadsWithProgressAndInstalls() {
        updateNowFromAbout()
        val started = mutableListOf<Intent>()
        // Results are gathered across polls because each installers() call empties the queue it
        // reads.
        waitFor { started.addAll(installers()); started.isNotEmpty() }
        assertEquals("application/vnd.android.package-archive", started.single().type)
        // The install intent points at the downloaded file, and the file's bytes equal the
        // catalog's package.
        assertEquals(download.name, started.single().data!!.lastPathSegment)
        assertTrue(File("stubs/gateway/app-1.0.8.apk").readBytes().contentEquals(download.readBytes()))
        // Exactly one progress dialog was shown; by now it is closed and its text ends at 100%.
        val progress = ShadowDialog.getShownDialogs().filterIsInstance<CommonProgressDialog>().single()
        assertFalse(progress.isShowing)
        assertTrue(progress.findViewById<android.widget.TextView>(R.id.tv_progress_text).text.endsWith("100%"))
    }

    @Test
    fun spoiledDownloadIsDeletedAndARetryOffered() {
        // The stored package no longer matches the MD5 its catalog published.
        val dir = kotlin.io.path.createTempDirectory("gateway").toFile()
        // Copies the gateway data into a temporary folder so the package can be replaced without
        // touching the shared files.
        File("stubs/gateway").copyRecursively(dir)
        // 40,000 zero bytes replace the package file.
        File(dir, "app-1.0.8.apk").writeBytes(ByteArray(40_000))
        // Closes the rule's gateway and replaces it; the gateway getter then reads the new one,
        // which starts on port 0 and has its address set as mpaas.mobilegw.url.
        gateway.close()
        rule.gateway = ElAgentGateway(File(dir, "gateway-data.json"))
        System.setProperty("mpaas.mobilegw.url", gateway.start(0))
        updateNowFromAbout()
        // Waits for both the retry dialog and the deleted file, since either may come first.
        waitFor { ShadowDialog.getLatestDialog() is UpdateRetryDialog && !download.exists() }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // No install intent is started for the spoiled download.
        assertTrue(installers().isEmpty())
    }
}
