/*
 * Shows time slots as "start - end" rows with one selectable row, starting from the position the
 * caller passes in. Selection styling works like the slot adapter. The hosting OnHoldSlotFragment
 * hears of the selection from the click handler and also whenever the selected row is bound. It is
 * therefore told of the initial selection when that row first appears, and again after each
 * click's rebind. clearSlots empties the slot list in place and redraws the whole list.
 */
package com.tortarex.phlebo.onholdflow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.tortarex.phlebo.R
import com.tortarex.phlebo.model.TimeSlotResponse
import unnamed.ClickListenerWrapper

class OnHoldTimeSlotAdapter(
    activity: Activity?,
    private val context: Context,
    private val fragment: Fragment,
    selectedPosition: Int,
    slotData: ArrayList<TimeSlotResponse.TimeSlot>
) : RecyclerView.Adapter<OnHoldTimeSlotAdapter.OnHoldTimeSlotViewHolder>() {

    private lateinit var listener: OnHoldTimeSlotListener
    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    private var selectedPosition: Int? = selectedPosition
    private var slotData: ArrayList<TimeSlotResponse.TimeSlot>? = slotData

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnHoldTimeSlotViewHolder {
        val view: View = inflater.inflate(R.layout.on_hold_slot_list_item, parent, false)
        return OnHoldTimeSlotViewHolder(view)
    }

    override fun onBindViewHolder(holder: OnHoldTimeSlotViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // getOrNull keeps a missing or out-of-range slot from throwing, and such a row shows empty
        // text.
        val slot = slotData?.getOrNull(position)
        var display = ""
        if (slot != null) {
            display = "${slot.getStart()} - ${slot.getEnd()}"
        }
        holder.valueView?.text = display

        if (selectedPosition == null || position != selectedPosition) {
            holder.itemRow!!.isSelected = false
            holder.valueView!!.setTextColor(context.resources.getColor(R.color.greyOnHold))
        } else {
            holder.itemRow!!.isSelected = true
            holder.valueView!!.setTextColor(context.resources.getColor(R.color.white))
            // This runs on every bind of the selected row, so onSlotSelected must cope with
            // repeated calls for the same position. Here it receives the row's itemView rather
            // than the clicked view.
            val fragment = this.fragment
            if (fragment is OnHoldSlotFragment) {
                fragment.onSlotSelected(holder.itemView, position)
            }
        }

        holder.itemRow!!.setOnClickListener(
            ClickListenerWrapper { clicked -> handleSlotClick(position, clicked) }
        )
    }

    private fun handleSlotClick(position: Int, clicked: View?) {
        val previousPosition = selectedPosition
        this.selectedPosition = position
        // selectedPosition starts as a non-null Int and is only ever reassigned positions, so this
        // !! cannot fail. Example: moving from 0 to 3 rebinds rows 0 and 3.
        notifyItemChanged(previousPosition!!)
        notifyItemChanged(position)
        val fragment = this.fragment
        if (fragment is OnHoldSlotFragment) {
            // The fragment gets this direct call and then another from onBindViewHolder once row 3
            // rebinds as selected.
            fragment.onSlotSelected(clicked!!, position)
        }
    }

    fun clearSlots() {
        // slotData is the same ArrayList the caller passed in, so the caller's list is emptied
        // too. selectedPosition is kept, so refilled data highlights the same index again.
        slotData?.clear()
        notifyDataSetChanged()
    }

    /**
     * slotData is non-null from the constructor and is only changed in place, so this !! holds.
     */
    override fun getItemCount(): Int = slotData!!.size

    fun setListener(listener: OnHoldTimeSlotListener) {
        this.listener = listener
    }

    interface OnHoldTimeSlotListener {
        fun onSlotSelected(view: View, position: Int)
    }

    inner class OnHoldTimeSlotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRow: TableRow? = itemView.findViewById(R.id.tblHoldItem)
        val valueView: TextView? = itemView.findViewById(R.id.txtSlotValue)
    }
}
