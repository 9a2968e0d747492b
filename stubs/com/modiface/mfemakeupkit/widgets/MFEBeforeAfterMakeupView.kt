// Stand-in for the makeup SDK's before/after view (com.modiface.mfemakeupkit): it draws nothing
// and keeps its settings readable.
package com.modiface.mfemakeupkit.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.modiface.mfemakeupkit.MFEMakeupEngine

class MFEBeforeAfterMakeupView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    enum class BeforeViewSide { RIGHT }

    var engine: MFEMakeupEngine? = null
        private set
    var isBeforeViewVisible = false
        private set
    var beforeViewSide: BeforeViewSide? = null
        private set
    var dividerColor = 0
        private set

    /**
     * Only stores the engine here and draws nothing, whereas the SDK view shows the engine's
     * rendered camera frames.
     */
    fun setup(engine: MFEMakeupEngine?) { this.engine = engine }

    fun setBeforeViewVisible(visible: Boolean) { isBeforeViewVisible = visible }

    fun setBeforeViewSide(side: BeforeViewSide) { beforeViewSide = side }

    fun setDividerColor(color: Int) { dividerColor = color }
}
