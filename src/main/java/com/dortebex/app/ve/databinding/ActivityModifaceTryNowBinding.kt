/*
 * Looks up the six views of the try-now layout once, from the inflated root, and exposes them as
 * Java fields. Each lookup ends in !!, so a layout missing any of these ids throws
 * NullPointerException when the binding is built, not later on use.
 */
package com.dortebex.app.ve.databinding

import android.view.View
import android.widget.Button
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.dortebex.app.ve.R
import com.modiface.mfemakeupkit.widgets.MFEBeforeAfterMakeupView

// In place of the class that data binding generates from R.layout.activity_modiface_try_now.
class ActivityModifaceTryNowBinding(root: View) : ViewDataBinding(root) {
    @JvmField val close = root.findViewById<Button>(R.id.close)!!
    @JvmField val beforeAfter = root.findViewById<Button>(R.id.before_after)!!
    @JvmField val makeupView = root.findViewById<MFEBeforeAfterMakeupView>(R.id.makeup_view)!!
    @JvmField val colors = root.findViewById<RecyclerView>(R.id.colors)!!
    @JvmField val previous = root.findViewById<Button>(R.id.previous)!!
    @JvmField val next = root.findViewById<Button>(R.id.next)!!
}
