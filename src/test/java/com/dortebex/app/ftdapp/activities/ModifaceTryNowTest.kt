/*
 * Checks the try-now activity under Robolectric against the makeup stubs. Each test starts it
 * through start, which builds the intent from a colours JSON string and a category, grants camera
 * permission unless told not to, and drives the activity through setup. Before each test the
 * device reports a camera, so the engine's camera start succeeds unless a test removes that
 * feature. Tests then read the engine's look, the view's settings or the finishing result;
 * assertClosed checks the cancelled result sent back when input or permission is rejected.
 */
package com.dortebex.app.ftdapp.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.FEATURE_CAMERA_ANY
import android.content.res.Configuration
import android.graphics.Color
import android.util.Log
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortebex.app.ve.R
import com.modiface.mfemakeupkit.data.MFEMakeupRenderingParameters
import com.modiface.mfemakeupkit.widgets.MFEBeforeAfterMakeupView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ModifaceTryNowTest {
    /**
     * A getter, so the application is fetched at each use rather than once when the instance is
     * built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val two = """[{"color":"#B03060"},{"color":"#E8A0A0"}]"""

    @Before
    fun deviceWithCamera() = shadowOf(app.packageManager).setSystemFeature(FEATURE_CAMERA_ANY, true)

    /**
     * The grant goes in before setup() runs the lifecycle through resume, so the activity already
     * holds it during those calls. With permitted false it is never granted.
     */
    private fun start(colors: String?, category: String = "lipcolor", permitted: Boolean = true) =
        Robolectric.buildActivity(
            ModifaceTryNow::class.java,
            Intent(app, ModifaceTryNow::class.java)
                .putExtra("colors", colors).putExtra("filterCategory", category)
        ).also { if (permitted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA) }.setup()

    /**
     * Only the message's prefix is compared, so text the activity appends after it does not fail
     * the check.
     */
    private fun assertClosed(activity: ModifaceTryNow, message: String) {
        val result = shadowOf(activity).resultIntent
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals("com.dortebex.modiface", result.getStringExtra("channelName"))
        assertTrue(result.getStringExtra("message")!!.startsWith(message))
    }

    @Test
    fun opensOnTheFirstColour() {
        val activity = start(two).get()
        val engine = activity.engine!!
        val view = activity.requireViewById<MFEBeforeAfterMakeupView>(R.id.makeup_view)
        assertSame(engine, view.engine)
        assertFalse(view.isBeforeViewVisible)
        assertEquals(MFEBeforeAfterMakeupView.BeforeViewSide.RIGHT, view.beforeViewSide)
        assertEquals(Color.BLACK, view.dividerColor)
        assertEquals(MFEMakeupRenderingParameters(false), engine.renderingParameters)
        assertTrue(engine.isCameraRunning)
        // The lipcolor category puts the first colour, #B03060, on the first lip layer before any
        // tap.
        assertEquals(Color.parseColor("#B03060"), engine.look!!.lipLayers[0].product.color)
        val list = activity.requireViewById<RecyclerView>(R.id.colors)
        val layout = list.layoutManager as LinearLayoutManager
        assertEquals(RecyclerView.HORIZONTAL, layout.orientation)
        assertEquals(2, list.childCount)
    }

    @Test
    fun eachCategoryPutsTheColourOnItsLayer() {
        // Each expected string is layers(look) joined by ", ". A layer with a product shows as its
        // name and amount, one without as its name alone. For highlight, only the Highlight preset
        // has a product, at amount 0.0. The category other yields no layers at all.
        for ((category, expected) in mapOf(
            "foundation" to "foundation 0.55",
            "highlight" to "Blush, Highlight 0.0, Contour",
            "brow" to "Lid, Crease, FullLid, BrowHighlight 0.0, Outer, Inner",
            "eyeshadow" to "Lid 0.0, Crease, FullLid, BrowHighlight, Outer, Inner",
            "lipcolor" to "lip 0.75",
            "other" to ""
        )) {
            val look = start(two, category).get().engine!!.look!!
            val all = layers(look)
            val named = all.joinToString { (name, p) -> if (p == null) name else "$name ${p.amount}" }
            assertEquals(expected, named)
            // Every layer that carries a product gets the first colour and full gloss, whatever
            // the category.
            for (product in all.mapNotNull { it.second }) {
                assertEquals(Color.parseColor("#B03060"), product.color)
                assertEquals(1.0f, product.gloss)
            }
            // The skin amounts are 0.5 for every category, other included.
            assertEquals(0.5f, look.skinClearingAmount)
            assertEquals(0.5f, look.skinGlowAmount)
        }
    }

    @Test
    fun pickingAColourAppliesIt() {
        val activity = start(two).get()
        // Row 1 holds the second entry, #E8A0A0; the tap goes through the click handler the
        // adapter set on that row.
        activity.requireViewById<RecyclerView>(R.id.colors).getChildAt(1).performClick()
        val product = activity.engine!!.look!!.lipLayers[0].product
        assertEquals(Color.parseColor("#E8A0A0"), product.color)
    }

    @Test
    fun toggleFlipsTheBeforeViewAndTheButton() {
        val activity = start(two).get()
        val toggle = activity.requireViewById<Button>(R.id.before_after)
        val view = activity.requireViewById<MFEBeforeAfterMakeupView>(R.id.makeup_view)
        // The button's selected state and the before view move together: from the off state the
        // view opened in, the first click turns both on and the second turns both off.
        for (shown in listOf(true, false)) {
            toggle.performClick()
            assertEquals(shown, toggle.isSelected)
            assertEquals(shown, view.isBeforeViewVisible)
        }
    }

    @Test
    fun arrowsScrollWithinTheList() {
        // Six colours, "#000001" through "#000006".
        val six = (1..6).joinToString(",", "[", "]") { """{"color":"#00000$it"}""" }
        val activity = start(six).get()
        val asked = ArrayList<Int>()
        val list = activity.requireViewById<RecyclerView>(R.id.colors)
        // Records each position the arrows ask for instead of scrolling.
        list.layoutManager = object : LinearLayoutManager(activity) {
            override fun smoothScrollToPosition(rv: RecyclerView, state: RecyclerView.State, at: Int) {
                asked += at
            }
        }
        for (arrow in ">>>><<<<>") {
            activity.requireViewById<Button>(if (arrow == '>') R.id.next else R.id.previous).performClick()
        }
        // The expected list shows the pattern: the first press in a new direction jumps three
        // places (0 to 3, 5 to 2, 0 to 3), repeat presses move one, and the ends hold at 0 and 5
        // for six items.
        assertEquals(listOf(3, 4, 5, 5, 2, 1, 0, 0, 3), asked)
    }

    @Test
    fun closeFinishes() {
        val activity = start(two).get()
        activity.requireViewById<Button>(R.id.close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun badInputClosesWithItsMessage() {
        val required = "Los campos colors y filterCategories son requeridos"
        // An empty array and an empty category both count as missing. Text that is not JSON and a
        // null extra both fail parsing.
        assertClosed(start("[]").get(), required)
        assertClosed(start(two, "").get(), required)
        assertClosed(start("nope").get(), "Error al procesar los colores")
        assertClosed(start(null).get(), "Error al procesar los colores")
    }

    @Test
    fun noPermissionCloses() {
        val activity = start(two, permitted = false).get()
        assertClosed(activity, app.getString(R.string.no_permissions))
        // Even when closing for lack of permission the engine exists, but its camera never
        // started.
        assertFalse(activity.engine!!.isCameraRunning)
    }

    @Test
    fun lifecycleReachesTheEngine() {
        // Keeps the controller, not just the activity, so later lifecycle steps can be driven.
        val controller = start(two)
        val engine = controller.get().engine!!
        controller.pause()
        assertTrue(engine.isPaused)
        controller.resume()
        assertFalse(engine.isPaused)
        // Landscape qualifiers followed by configurationChange() must reach the engine's
        // onConfigurationChanged, the only place the stub sets orientation.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, engine.orientation)
    }

    @Test
    fun engineErrorsAreLogged() {
        // With no camera feature, the stub engine's start reports a FATAL CAMERA error to its
        // callback. The activity is expected to log it exactly once under the TestMakeup tag.
        shadowOf(app.packageManager).setSystemFeature(FEATURE_CAMERA_ANY, false)
        start(two)
        val log = ShadowLog.getLogsForTag("TestMakeup").single()
        assertEquals(Log.ERROR, log.type)
        assertEquals("Makeup engine error (FATAL, CAMERA)", log.msg)
    }
}
