// Stand-ins for the makeup SDK's look and its layers (com.modiface.mfemakeupkit): plain holders.
package com.modiface.mfemakeupkit.effects

data class MFEMakeupProduct(var color: Int = 0, var gloss: Float = 0f, var amount: Float = 0f)

data class MFEMakeupLayer(val product: MFEMakeupProduct)

data class MFEMakeupLipLayer(val product: MFEMakeupProduct)

data class MFEMakeupBlushLayer(val preset: Presets, val product: MFEMakeupProduct?) {
    enum class Presets { Blush, Highlight, Contour }
}

data class MFEMakeupEyeshadowLayer(val preset: Presets, val product: MFEMakeupProduct?) {
    enum class Presets { Lid, Crease, FullLid, BrowHighlight, Outer, Inner }
}

class MFEMakeupLook {
    var foundationLayer: MFEMakeupLayer? = null
    val blushLayers = ArrayList<MFEMakeupBlushLayer>()
    val eyeShadowLayers = ArrayList<MFEMakeupEyeshadowLayer>()
    val lipLayers = ArrayList<MFEMakeupLipLayer>()
    var skinClearingAmount = 0f
    var skinGlowAmount = 0f
}
