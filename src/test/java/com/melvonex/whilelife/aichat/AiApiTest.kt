/*
 * Exercises the app's AI REST calls against a local AiServer that each test starts afresh. Its
 * base URL goes into a system property for the client to use. The view models load asynchronously
 * and post to LiveData, so waitFor idles the main looper until a value lands. The tests cover the
 * language and voice tone lists, the error reported for an empty token, and a file upload whose
 * returned URL serves the same bytes.
 */
package com.melvonex.whilelife.aichat

import android.os.Looper
import com.melvonex.whilelife.viewmodel.AiChatViewModel
import com.melvonex.whilelife.viewmodel.FileUploadViewModel
import com.melvonex.whilelife.viewmodel.VoiceToneViewModel
import java.io.File
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.aichat.AiServer

/** The AI REST calls (Retrofit through network.RetrofitClient) against the AI server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AiApiTest {
    private lateinit var server: AiServer
    private lateinit var files: File

    @Before
    fun setUp() {
        files = kotlin.io.path.createTempDirectory("ai-files").toFile()
        // Port 0 takes any free port, and uploads are kept in the temp directory created above.
        server = AiServer(File("stubs/standin/aichat/ai-data.json"), files, 0)
        server.start()
        System.setProperty("mpaas.ai.api.url", server.baseUrl)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("mpaas.ai.api.url")
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for at most 10 s and idles the main looper each round so posted LiveData updates
        // run. The final assert fails the test if time ran out.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun languagesAndVoiceTonesAreListed() {
        val languages = AiChatViewModel()
        languages.loadLanguageList("ai-token")
        waitFor { languages.languageData.value != null }
        assertEquals(listOf("zh", "en", "ja"), languages.languageData.value!!.enumData.map { it.code })

        val tones = VoiceToneViewModel()
        tones.fetchVoiceTones("ai-token", "en")
        waitFor { tones.voiceToneData.value != null }
        assertEquals(listOf("olivia", "harry"), tones.voiceToneData.value!!.resultList.map { it.voice })
    }

    @Test
    fun listWithoutTokenReportsTheError() {
        val languages = AiChatViewModel()
        languages.loadLanguageList("")
        waitFor { languages.data.value != null }
        // An empty token gets a 401 that reaches the error LiveData, while the language list stays
        // null.
        assertTrue(languages.data.value.toString().contains("401"))
        assertEquals(null, languages.languageData.value)
    }

    @Test
    fun uploadedFileIsServedAtTheReturnedUrl() {
        val file = File(files, "ble.log").apply { writeText("ble log line\n") }
        val url = runBlocking { FileUploadViewModel().uploadFile(file).first() }
        assertTrue(url.endsWith("-ble.log"))
        assertArrayEquals(file.readBytes(), URL(url).readBytes())
    }
}
