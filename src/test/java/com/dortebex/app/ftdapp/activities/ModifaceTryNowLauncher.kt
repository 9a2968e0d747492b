/*
 * Runs the try-now activity once under Robolectric, with camera permission granted and a camera
 * feature set, and prints the outcome to stdout. The colors and filterCategory extras come from
 * JVM system properties. If the activity finished during setup, it prints the result code and
 * message. Otherwise it prints the listed swatch colours and a summary of the engine's look.
 * layers flattens a look into (name, product) pairs in a fixed order: foundation, lips, blush
 * presets, then eye-shadow presets.
 */
package com.dortebex.app.ftdapp.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.RecyclerView
import com.dortebex.app.ve.R
import com.modiface.mfemakeupkit.effects.MFEMakeupLook
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

// Each layer's name with its product, if any.
fun layers(look: MFEMakeupLook) =
    listOfNotNull(look.foundationLayer?.let { "foundation" to it.product }) +
        look.lipLayers.map { "lip" to it.product } +
        look.blushLayers.map { it.preset.name to it.product } +
        look.eyeShadowLayers.map { it.preset.name to it.product }

// Opens the screen on a device with a camera, the permission granted, and prints what came of it.
@RunWith(RobolectricTestRunner::class)
class ModifaceTryNowLauncher {
    @Test
    fun launch() {
        // Sends android.util.Log output to stdout, so engine errors show in the run.
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val intent = Intent(app, ModifaceTryNow::class.java)
            .putExtra("colors", System.getProperty("colors"))
            .putExtra("filterCategory", System.getProperty("filterCategory"))
        val activity = Robolectric.buildActivity(ModifaceTryNow::class.java, intent).setup().get()
        val result = shadowOf(activity)
        if (activity.isFinishing) {
            val message = result.resultIntent.getStringExtra("message")
            return println("Closed, result ${result.resultCode}: $message")
        }
        val list = activity.requireViewById<RecyclerView>(R.id.colors)
        val shown = (0 until list.childCount).map { list.getChildAt(it).background }
        println("Colours listed: " + shown.map { hex((it as ColorDrawable).color) })
        val look = activity.engine!!.look!!
        println("Look: " + layers(look).joinToString { (name, p) ->
            if (p == null) name else "$name ${hex(p.color)} amount ${p.amount} gloss ${p.gloss}"
        } + "; skin clearing ${look.skinClearingAmount}, skin glow ${look.skinGlowAmount}")
    }

    /**
     * Drops the alpha byte so a colour prints as six hex digits; for example, 0xFFB03060 gives
     * #B03060.
     */
    private fun hex(color: Int) = "#%06X".format(color and 0xFFFFFF)
}
