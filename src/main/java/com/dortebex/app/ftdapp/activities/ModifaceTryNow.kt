/*
 * Runs a live camera makeup try-on screen that tints one makeup category with colors supplied by
 * the caller. onCreate reads a JSON color list and a category name from the intent, and leaves
 * with a cancelled result if either is missing. Otherwise it builds the makeup engine, binds it to
 * the before/after view and applies the first color. Picking a color in the horizontal list calls
 * onModifaceColorSelected, which stores the color and rebuilds the whole look through applyColor.
 * The next and previous buttons scroll that list using position state kept in opt and i, and
 * lifecycle callbacks are passed to the engine once it exists.
 */
package com.dortebex.app.ftdapp.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braze.support.hasPermission
import com.dortebex.app.ve.R
import com.modiface.mfemakeupkit.MFEMakeupEngine
import com.modiface.mfemakeupkit.data.MFEMakeupRenderingParameters
import com.modiface.mfemakeupkit.effects.MFEMakeupBlushLayer
import com.modiface.mfemakeupkit.effects.MFEMakeupEyeshadowLayer
import com.modiface.mfemakeupkit.effects.MFEMakeupLayer
import com.modiface.mfemakeupkit.effects.MFEMakeupLipLayer
import com.modiface.mfemakeupkit.effects.MFEMakeupLook
import com.modiface.mfemakeupkit.effects.MFEMakeupProduct
import com.modiface.mfemakeupkit.widgets.MFEBeforeAfterMakeupView

import java.lang.reflect.Type
import java.util.ArrayList

import com.google.gson.Gson
import com.dortebex.app.ve.databinding.ActivityModifaceTryNowBinding
import com.google.gson.reflect.TypeToken
import com.dortebex.app.ftdapp.models.ColorItem
import com.dortebex.app.ftdapp.adapters.AdapterModifaceColor
import com.dortebex.app.ftdapp.adapters.AdapterModifaceColor.OnColorSelectedListener

/**
 * Serves as its own engine error callback and as the color adapter's selection listener, so both
 * report straight back into this activity.
 */
class ModifaceTryNow : AppCompatActivity(), MFEMakeupEngine.MFEMakeupEngineErrorCallback,
    OnColorSelectedListener {
    private lateinit var binding: ActivityModifaceTryNowBinding

    /**
     * Fed to Color.parseColor, so it must be in a format that method accepts, such as "#RRGGBB";
     * it starts as the first list item's color.
     */
    private lateinit var currentColor: String
    /**
     * Picks the branch in applyColor; only five values add a layer that carries the chosen color.
     */
    private lateinit var filterCategories: String
    private var colors: List<ColorItem> = emptyList()

    /**
     * Stays null when onCreate returns early, which is why the lifecycle overrides check it before
     * use.
     */
    var engine: MFEMakeupEngine? = null

    /**
     * Scroll state shared across getPosition calls: opt is the last direction and i a base index,
     * with i + 2 returned as the target. Starting from "add" and 0, the first next press returns
     * 3.
     */
    var opt = "add"
    var i = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // At this first call the engine is still null, so the safe call skips
        // startRunningWithCamera and never evaluates binding.root. Only the missing-permission
        // branch has an effect, which finishes with a cancelled result.
        checkoutPermissionCamera()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_modiface_try_now)

        binding.close.setOnClickListener { finish() }

        // An absent extra counts as empty, so the check below rejects it.
        filterCategories = intent.getStringExtra(FILTER_CATEGORIES).orEmpty()
        val colorsJsonString = intent.getStringExtra(COLORS_LIST)

        // A missing extra is parsed as an empty string instead of null.
        colors = processStringListColor(colorsJsonString ?: "")
        if (colors.isEmpty() || filterCategories.isEmpty()) {
            closer("Los campos colors y filterCategories son requeridos")
            return
        }

        engine = MFEMakeupEngine(binding.root.context, MFEMakeupEngine.Region.US, this)
        engine!!.loadResources(binding.root.context) {
        }
        binding.beforeAfter.setOnClickListener {
            // The button's selected flag doubles as the toggle state for showing the before view.
            val newSelectionState = !binding.beforeAfter.isSelected
            binding.beforeAfter.isSelected = newSelectionState
            binding.makeupView.setBeforeViewVisible(newSelectionState)
        }

        // The view is attached to the engine before the rendering parameters are set and before
        // the camera starts.
        binding.makeupView.setup(engine)
        binding.makeupView.setBeforeViewVisible(false)
        binding.makeupView.setBeforeViewSide(MFEBeforeAfterMakeupView.BeforeViewSide.RIGHT)
        binding.makeupView.setDividerColor(Color.BLACK)

        engine!!.setMakeupRenderingParameters(MFEMakeupRenderingParameters(false))
        // Second call: the engine now exists, so with permission granted the camera starts here.
        checkoutPermissionCamera()

        // colors was checked as non-empty above, so index 0 exists; the first color is applied
        // before the list is built.
        this.currentColor = colors[0].color
        applyColor()
        initRecyclerView()
    }

    override fun onModifaceColorSelected(color: String, containerColor: View) {
        this.currentColor = color
        applyColor()
    }

    override fun onMakeupEngineError(
        severity: MFEMakeupEngine.ErrorSeverity,
        type: MFEMakeupEngine.ErrorType,
        errors: ArrayList<Throwable>
    ) {
        // Logs one entry per throwable, tagged with the severity and error type names.
        for (error in errors) {
            Log.e(
                "TestMakeup",
                "Makeup engine error (${severity.name}, ${type.name})",
                error
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The engine is null when onCreate returned early, so forwarding is skipped in that case.
        if (engine != null) {
            engine!!.onResume(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (engine != null) {
            engine!!.onPause()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (engine != null) {
            engine!!.onConfigurationChanged(this)
        }
    }

    private fun initRecyclerView() {
        binding.colors.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val adapter =
            AdapterModifaceColor(this, colors)
        binding.colors.adapter = adapter

        // Both buttons pass the adapter's item count so getPosition can clamp to the list size.
        binding.next.setOnClickListener {
            binding.colors.smoothScrollToPosition(getPosition("add", adapter.itemCount))
        }
        binding.previous.setOnClickListener {
            binding.colors.smoothScrollToPosition(getPosition("less", adapter.itemCount))
        }
    }

    private fun processStringListColor(data: String): List<ColorItem> {
        // Returned unchanged when parsing throws, after closer has been asked to finish the
        // activity.
        var dataProcess: List<ColorItem> = listOf(ColorItem())
        try {
            // The anonymous TypeToken subclass keeps the List<ColorItem> generic type that Gson
            // needs at runtime.
            val listType: Type = object : TypeToken<List<ColorItem>>() {}.type
            dataProcess = Gson().fromJson<List<ColorItem>>(data, listType)
        } catch (e: Exception) {
            closer("Error al procesar los colores  ${ e.message }")
        }
        return dataProcess
    }

    /**
     * Builds a fresh product and look on every call, and setMakeupLook swaps the engine over to
     * it, so no layers carry over from the previous color.
     */
    private fun applyColor() {
        val product = MFEMakeupProduct()
        // parseColor throws IllegalArgumentException for strings it cannot read.
        product.color = Color.parseColor(currentColor)
        product.gloss = 1.0f
        val look = MFEMakeupLook()
        // A category outside these five yields a look with only the skin clearing and glow
        // settings.
        when (filterCategories) {
            "foundation" -> {
                product.amount = 0.55f
                look.foundationLayer = MFEMakeupLayer(product)
            }
            "highlight" -> {
                // Only the Highlight preset gets the product; Blush and Contour are added with a
                // null product.
                look.blushLayers.addAll(
                    listOf(
                        MFEMakeupBlushLayer(
                            MFEMakeupBlushLayer.Presets.Blush,
                            null
                        ),
                        MFEMakeupBlushLayer(
                            MFEMakeupBlushLayer.Presets.Highlight,
                            product
                        ),
                        MFEMakeupBlushLayer(
                            MFEMakeupBlushLayer.Presets.Contour,
                            null
                        )
                    )
                )
            }
            "brow" -> {
                // Brow uses eyeshadow layers, with the product on the BrowHighlight preset and
                // null on the rest.
                look.eyeShadowLayers.addAll(
                    listOf(
                        MFEMakeupEyeshadowLayer(
                            MFEMakeupEyeshadowLayer.Presets.Lid,
                            null
                        ),
                        MFEMakeupEyeshadowLayer(
                            MFEMakeupEyeshadowLayer.Presets.Crease,
                            null
                        ),
                        MFEMakeupEyeshadowLayer(
                            MFEMakeupEyeshadowLayer.Presets.FullLid,
                            null
                        ),
                        MFEMakeupEyeshadowLayer(
                            MFEMakeupEyeshadowLayer.Presets.BrowHighlight,
                            product
                        ),
                        MFEMakeupEyeshadowLayer(
                            MFEMakeupEyeshadowLayer.Presets.Outer,
                            null
                        ),
                        MFEMakeupEyeshadowLayer(
                            MFEMakeupEyeshadowLayer.Presets.Inner,
                            null
                        )
                    )
                )
            }
            "eyeshadow" -> {
                // Same six presets as brow, but here the product sits on Lid.
                look.eyeShadowLayers.addAll(
                    listOf(
                        MFEMakeupEyeshadowLayer(
                            MFEMakeupEyeshadowLayer.Presets.Lid,
                            product
                        ),
                        MFEMakeupEyeshadowLayer(
                            MFEMakeupEyeshadowLayer.Presets.Crease,
                            null
                        ),
                        MFEMakeupEyeshadowLayer(
                            MFEMakeupEyeshadowLayer.Presets.FullLid,
                            null
                        ),
                        MFEMakeupEyeshadowLayer(
                            MFEMakeupEyeshadowLayer.Presets.BrowHighlight,
                            null
                        ),
                        MFEMakeupEyeshadowLayer(
                            MFEMakeupEyeshadowLayer.Presets.Outer,
                            null
                        ),
                        MFEMakeupEyeshadowLayer(
                            MFEMakeupEyeshadowLayer.Presets.Inner,
                            null
                        )
                    )
                )
            }
            "lipcolor" -> {
                product.amount = 0.75f
                look.lipLayers.add(MFEMakeupLipLayer(product))
            }
        }
        look.skinClearingAmount = 0.5f
        look.skinGlowAmount = 0.5f
        // onCreate calls applyColor only after creating the engine, and the list that triggers
        // later calls is set up after that.
        engine!!.setMakeupLook(look)
    }

    private fun checkoutPermissionCamera() {
        if (hasPermission(Manifest.permission.CAMERA)) {
            engine?.startRunningWithCamera(binding.root.context)
        } else {
            closer(getString(R.string.no_permissions))
        }
    }

    /**
     * Returns a cancelled result whose extras hold the fixed channelName and the reason under
     * message, then finishes.
     */
    private fun closer(message: String) {
        Intent().apply {
            val extras = Bundle().apply {
                putString("channelName", "com.dortebex.modiface")
                putString("message", message)
            }
            putExtras(extras)
        }.also {
            setResult(Activity.RESULT_CANCELED, it)
        }
        finish()
    }

    // Next scroll position for the color list; a change of direction jumps three items at once.
    private fun getPosition(opt: String, itemCount: Int): Int {
        // The local i and the parameter opt shadow the fields; only this.i and this.opt persist
        // between calls.
        var i = 0
        // Same direction as last time: the base moves by one.
        if (this.opt == opt) {
            if (opt == "add") {
                i = ++this.i
                this.opt = opt
                i += 2
                // With 10 items, a base of 8 gives 10, so it clamps to 9 and resets the base to 7.
                // Further next presses keep returning 9.
                if(i >= itemCount) {
                    i = (itemCount - 1)
                    this.i = itemCount - 3
                }
                return i
            }
            if (opt == "less") {
                i = --this.i
                this.opt = opt
                i += 2
                // i < 0 holds exactly when this.i < -2. Either way it clamps to 0 with a base of
                // -2, so repeated previous presses keep returning 0.
                if(i < 0 || this.i < -2) {
                    i = 0
                    this.i = -2
                }
                return i
            }
        } else {
            // Changed direction: the base moves by three. From the clamped state with 10 items
            // (base 7), previous sets the base to 4 and returns 6; from base -2, next sets it to 1
            // and returns 3.
            if (opt == "add") {
                this.i += 3
                i = this.i
                this.opt = opt
                i += 2
                if(i >= itemCount) {
                    i = (itemCount-1)
                    this.i = (itemCount - 3)
                }
                return i
            }
            if (opt == "less") {
                this.i -= 3
                i = this.i
                this.opt = opt
                i += 2
                if(i < 0 || this.i < -2) {
                    i = 0
                    this.i = -2
                }
                return i
            }
        }
        // Reached only when opt is neither "add" nor "less".
        return 2
    }

    companion object {
        /**
         * Intent extra keys: "colors" holds a JSON array of ColorItem, and "filterCategory" holds
         * the category name.
         */
        const val COLORS_LIST: String = "colors"
        const val FILTER_CATEGORIES: String = "filterCategory"
    }
}
