package com.melvonex.whilelife

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream

/**
 * Looks at a screen as a user sees it (tests that use it run with `@GraphicsMode(NATIVE)` and
 * `@Config(qualifiers = SCREEN)`, 1080x1920, or the walk's 360x740 dp, 1080x2220): lists the shown views that can't be seen or tapped,
 * and draws the screen to a PNG under target/screens/ for a person to look at.
 */
object ScreenCheck {
    const val SCREEN = "w360dp-h640dp-xxhdpi"

    /**
     * What is wrong with the shown views under [root]: a view with an id, or one the user can tap, that
     * measures 0 in a direction; two shown siblings piled at one top-left corner (unless one fills the
     * parent: a layer with the other laid over it); a see-through window root ([seeThrough]). Views named in [exempt] (by id)
     * are left out with their children.
     */
    fun problems(root: View, exempt: Set<Int> = emptySet()): List<String> {
        val found = ArrayList<String>()
        if (root.rootView === root && seeThrough(root)) found += "see-through window"
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE || v.id in exempt) return
            if ((v.id != View.NO_ID || v.isClickable) && (v.width == 0 || v.height == 0)) {
                found += "${viewName(v)} is ${v.width}x${v.height}"
            }
            if (v !is ViewGroup) return
            val children = (0 until v.childCount).map { v.getChildAt(it) }
            val shown = children.filter { it.visibility == View.VISIBLE && it.id !in exempt && it.width > 0 && it.height > 0 }
            for (i in shown.indices) for (j in i + 1 until shown.size) {
                val a = shown[i]
                val b = shown[j]
                val layers = (a.width == v.width && a.height == v.height) || (b.width == v.width && b.height == v.height)
                if (a.left == b.left && a.top == b.top && !layers) found += "${viewName(a)} and ${viewName(b)} piled in ${viewName(v)}"
            }
            children.forEach { walk(it) }
        }
        walk(root)
        return found
    }

    /**
     * Whether the window root [root], each lone shown child under it and each shown child that fills one of
     * them all lack a background that shows: the window's texts would lie loose over the screen below. A bare
     * View that draws nothing (a bottom sheet's tap-outside area) is no shown child.
     */
    private fun seeThrough(root: View): Boolean {
        var next: View? = root
        while (next != null) {
            val v: View = next
            val shown = if (v !is ViewGroup) emptyList() else
                (0 until v.childCount).map { v.getChildAt(it) }.filter { it.visibility == View.VISIBLE && !(it.javaClass == View::class.java && !shows(it)) }
            if (shows(v) || shown.any { it.width == v.width && it.height == v.height && shows(it) }) return false
            next = shown.singleOrNull()
        }
        return true
    }

    /**
     * The shown controls under the window root [root] (views the user can tap, and texts with an id) that
     * a finger can't reach: outside the window or the screen (those scrolled away in a list or scroll view
     * are left for the user to scroll to), or covered where a touch at their middle lands on another view (one that takes touches or
     * draws a background over them), or texts in about the colour of the solid background under them. Each view's place and size go to target/screens/[name].txt.
     */
    fun outOfReach(root: View, name: String): List<String> {
        val metrics = root.resources.displayMetrics
        val found = ArrayList<String>()
        val places = StringBuilder()
        fun at(v: View) = IntArray(2).also { v.getLocationInWindow(it) }
        /** The view a touch at (x, y) lands on, as ViewGroup hands touches down: the top child first. */
        fun target(v: View, x: Int, y: Int): View? {
            val p = at(v)
            // A view scaled to nothing (a spinner that has shrunk away) takes no touch, as on a device.
            if (v.visibility != View.VISIBLE || v.scaleX == 0f || v.scaleY == 0f || x < p[0] || y < p[1] || x >= p[0] + v.width || y >= p[1] + v.height) return null
            if (v is ViewGroup) {
                val children = (0 until v.childCount).map { v.getChildAt(it) }.sortedBy { it.z }
                for (child in children.reversed()) target(child, x, y)?.let { return it }
            }
            return if (v.isClickable || v.isLongClickable || (v !== root && shows(v))) v else null
        }
        /** Whether [v]'s middle lies outside a list or scroll view above it that can scroll: the user scrolls to it. */
        fun scrolledAway(v: View): Boolean {
            val x = at(v)[0] + v.width / 2
            val y = at(v)[1] + v.height / 2
            return generateSequence(v.parent as? View) { it.parent as? View }.any { s ->
                val o = at(s)
                (s.canScrollVertically(1) || s.canScrollVertically(-1) || s.canScrollHorizontally(1) || s.canScrollHorizontally(-1)) &&
                    (x < o[0] || y < o[1] || x >= o[0] + s.width || y >= o[1] + s.height)
            }
        }
        fun within(v: View, outer: View): Boolean = generateSequence(v) { it.parent as? View }.any { it === outer }
        fun walk(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            val p = at(v)
            places.append("  ".repeat(depth)).append("${viewName(v)} at ${p[0]},${p[1]} ${v.width}x${v.height}\n")
            if ((v.isClickable || (v is TextView && v.id != View.NO_ID)) && !scrolledAway(v)) {
                val right = minOf(root.width, metrics.widthPixels)
                val bottom = minOf(root.height, metrics.heightPixels)
                val x = p[0] + v.width / 2
                val y = p[1] + v.height / 2
                val hit = if (x in 0 until right && y in 0 until bottom) target(root, x, y) else null
                when {
                    v.width == 0 || v.height == 0 -> {}
                    p[0] < 0 || p[1] < 0 || p[0] + v.width > right || p[1] + v.height > bottom ->
                        found += "${viewName(v)} off the screen at ${p[0]},${p[1]} ${v.width}x${v.height}"
                    v.isClickable && (hit == null || !within(hit, v)) -> found += "${viewName(v)} not reached: a touch lands on ${hit?.let { viewName(it) }}"
                    !v.isClickable && hit != null && !within(v, hit) && !within(hit, v) -> found += "${viewName(v)} covered by ${viewName(hit)}"
                    v is TextView && v.text.isNotEmpty() && contrast(v.currentTextColor, backdrop(v) ?: v.currentTextColor.inv()) < 1.5 ->
                        found += "${viewName(v)} unreadable: its text in about the colour of what lies under it"
                }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        walk(root, 0)
        File("target/screens/$name.txt").apply { parentFile!!.mkdirs() }.writeText(places.toString())
        return found
    }

    private fun viewName(v: View) = if (v.id == View.NO_ID) v.javaClass.simpleName else
        runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault(v.id.toString())

    /** Whether [v] has a background that is not fully transparent. */
    private fun shows(v: View) = v.background.let { it != null && it.opacity != PixelFormat.TRANSPARENT }

    /** The solid colour that [v] is drawn over: its own or the nearest ancestor's colour background; null where a picture lies under it. */
    private fun backdrop(v: View): Int? = generateSequence(v) { it.parent as? View }
        .firstOrNull { shows(it) }
        ?.let { (it.background as? ColorDrawable)?.color }

    /** The contrast ratio of two colours (1 to 21), from their relative luminance. */
    private fun contrast(a: Int, b: Int): Double {
        fun luminance(c: Int) = listOf(Color.red(c), Color.green(c), Color.blue(c)).map { it / 255.0 }
            .map { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }
            .let { 0.2126 * it[0] + 0.7152 * it[1] + 0.0722 * it[2] }
        val (x, y) = listOf(luminance(a), luminance(b)).sortedDescending()
        return (x + 0.05) / (y + 0.05)
    }

    /** Draws [root] as it stands on screen, over grey (what a see-through window would show), into target/screens/[name].png. */
    fun save(root: View, name: String): File {
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.GRAY) }.also { root.draw(it) }
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
