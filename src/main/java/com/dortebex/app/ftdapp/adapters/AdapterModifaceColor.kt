/*
 * Lists one swatch per colour string and reports taps to a listener. Each row is the inflated
 * item_modiface_color view with no holder fields. Binding paints that view from the string and, on
 * click, hands the same string and the row view back.
 */
package com.dortebex.app.ftdapp.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortebex.app.ftdapp.models.ColorItem
import com.dortebex.app.ve.R

class AdapterModifaceColor(
    private val listener: OnColorSelectedListener,
    private val colors: List<ColorItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnColorSelectedListener {
        fun onModifaceColorSelected(color: String, containerColor: View)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_modiface_color, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val color = colors[position].color
        val swatch = holder.itemView
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // anything else, so one bad entry fails its bind.
        swatch.setBackgroundColor(Color.parseColor(color))
        swatch.setOnClickListener { listener.onModifaceColorSelected(color, swatch) }
    }

    override fun getItemCount(): Int = colors.size
}
