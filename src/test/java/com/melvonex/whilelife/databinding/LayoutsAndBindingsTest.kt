/*
 * Checks that layouts and ids reached through short resource names are the same files and views
 * that the generated bindings expose. It also checks that the AI module's id constants resolve to
 * a real layout, view, string and drawable. Each test inflates a layout, either directly or
 * through a binding, with one inflater themed with R.style.AppTheme. It then compares the views
 * found by id with the binding's fields by identity.
 */
package com.melvonex.whilelife.databinding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.melvonex.whilelife.R
import com.mpaas.ai.api.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutsAndBindingsTest {
    /**
     * Wrapping the application context in the app theme gives every inflation here the theme
     * attributes its layouts refer to.
     */
    private val context: Context =
        ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    @Test
    fun dataBindingFindsTheViewsOfTheLayoutItsScreenInflatesUnderAShortName() {
        // BackgroundPermissionActivity inflates R.layout.i; the mapper and the binding know it as
        // activity_background_permission.
        assertEquals(R.layout.activity_background_permission, R.layout.i)
        val root = inflater.inflate(R.layout.i, null)
        // Generated data binding code keys each layout by this root tag, so the check ties the
        // short layout name to the file the binding was generated from.
        assertEquals("layout/activity_background_permission_0", root.tag)
        val binding = ActivityBackgroundPermissionBindingImpl(null, root)
        // assertSame, not assertEquals: the binding must hold the very instance that a lookup by
        // the short id returns.
        assertSame(root.findViewById<TextView>(R.id.l0), binding.btnBatteryOptimization)
        assertSame(root.findViewById<View>(R.id.O5), binding.ivAutoStartStep1Image)
        assertNotNull(binding.titleTv)
    }

    @Test
    fun screenLooksUpTheTextsItsDataBindingHoldsUnderOtherIds() {
        val root = inflater.inflate(R.layout.fragment_mine, null)
        val binding = FragmentMineBindingImpl(null, root)
        assertSame(binding.tvAbout, root.findViewById<TextView>(R.id.tvAbout))
        assertSame(binding.tvAccountSecurity, root.findViewById<TextView>(R.id.tvAccountSecurity))
        assertSame(binding.tvGlassesSettings, root.findViewById<TextView>(R.id.tvGlassesSettings))
    }

    @Test
    fun viewBindingInflatesTheLayoutTheScreenLooksUpByShortIds() {
        // inflate(inflater) builds its own root, so the lookups run on binding.root instead of on
        // a second inflated tree.
        val binding = ActivityCheckVersionBinding.inflate(inflater)
        assertSame(binding.titleTv, binding.root.findViewById<TextView>(R.id.ja))
        assertSame(binding.btnUpgradeNow, binding.root.findViewById<View>(R.id.g0))
    }

    @Test
    fun capitalLayoutNameInflatesTheFileItStandsFor() {
        // SystemWebActivity sets R.layout.P as its content; P is a values alias of activity_system_web.
        val root = inflater.inflate(R.layout.P, null)
        // bind(root) resolves its fields on an existing tree, so the binding's webview and the
        // lookup by oe must be one instance.
        assertSame(root.findViewById<WebView>(R.id.oe), ActivitySystemWebBinding.bind(root).webview)
    }

    @Test
    fun numbersTheAiModuleHoldsNameItsResources() {
        // The constant is pinned to a fixed number, and that number must then inflate a layout
        // that contains the title view.
        assertEquals(0x7f0d015c, ResourceIds.layout.mp_lui_simple_dialog)
        val root = inflater.inflate(ResourceIds.layout.mp_lui_simple_dialog, null)
        assertNotNull(root.findViewById<TextView>(ResourceIds.id.mp_lui_simple_dialog_title))
        assertEquals("The service is busy, try again later",
            context.getString(ResourceIds.string.SERVICE_ANOMALY))
        // Mapping the id back to its entry name shows that the constant names this drawable, and
        // not just some valid resource.
        assertEquals("mp_lui_dialog_bg", context.resources.getResourceEntryName(ResourceIds.drawable.mp_lui_dialog_bg))
    }
}
