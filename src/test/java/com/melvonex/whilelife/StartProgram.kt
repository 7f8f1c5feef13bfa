package com.melvonex.whilelife

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.brinomex.baseble.connection.BleConnection
import device.glasses.GlassesPeer
import gateway.ElAgentGateway
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import push.server.LocalPushServer
import sync.server.LocalSyncServer
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (not part of the test suite; run it with `mvn -B test -Dtest=StartProgram`):
 * starts the program in its host, Robolectric, as Android does, with the gateway and glasses
 * stand-ins running, and the sync and push server stand-ins on the ports the manifest names.
 * Robolectric creates the application the manifest names; this launches the manifest's launcher
 * activity, follows the activities the program starts, and when the screen settles prints the text
 * of each visible view and saves a PNG of it (target/start-screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun start() {
        val gateway = ElAgentGateway(File("stubs/gateway/gateway-data.json"))
        System.setProperty("mpaas.mobilegw.url", gateway.start(0))
        BleConnection.sPeripherals.apply { clear(); add(GlassesPeer()) }
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val meta = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        val sync = LocalSyncServer(meta.getInt("rome.sync.port"))
        val push = LocalPushServer(meta.getInt("rome.push.port"))
        try {
            val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            var activity: Activity = launch(launcher)
            while (true) {
                val next = shadowOf(activity).nextStartedActivity ?: break
                activity = launch(next)
            }
            show(activity)
        } finally {
            gateway.close()
            sync.close()
            push.close()
        }
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return activity
    }

    /** Lets the program's threads and the main looper run until nothing is left to do. */
    private fun settle() {
        repeat(20) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Prints and draws every window on screen: the activity's and the dialogs above it. */
    private fun show(activity: Activity) {
        val roots = windowRoots().filter { it.isShown }
        println("Screen: ${activity.javaClass.name}")
        roots.forEach { printTexts(it) }
        val metrics = activity.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for (root in roots) {
            canvas.save()
            canvas.translate(((bitmap.width - root.width) / 2).toFloat(), ((bitmap.height - root.height) / 2).toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File("target/start-screen.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifEmpty { view.hint?.let { "[$it]" }.orEmpty() }
            if (text.isNotEmpty()) println("  ${view.javaClass.simpleName}: $text")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    @Suppress("UNCHECKED_CAST")
    private fun windowRoots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return ArrayList(field.get(instance) as List<View>)
    }
}
