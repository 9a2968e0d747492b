package com.dortebex.app.ve.databinding

import android.view.View
import android.widget.Button
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.dortebex.app.ve.R
import com.modiface.mfemakeupkit.widgets.MFEBeforeAfterMakeupView

// In place of the class that data binding generates from R.layout.activity_modiface_try_now.
class ActivityModifaceTryNowBinding(root: View) : ViewDataBinding(root) {
    @JvmField val x = root.findViewById<Button>(R.id.close)!!
    @JvmField val w = root.findViewById<Button>(R.id.before_after)!!
    @JvmField val A = root.findViewById<MFEBeforeAfterMakeupView>(R.id.makeup_view)!!
    @JvmField val B = root.findViewById<RecyclerView>(R.id.colors)!!
    @JvmField val y = root.findViewById<Button>(R.id.previous)!!
    @JvmField val z = root.findViewById<Button>(R.id.next)!!
}
