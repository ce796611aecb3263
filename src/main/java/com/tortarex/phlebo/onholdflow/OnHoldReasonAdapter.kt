/*
 * Shows hold reasons as text rows and colours the row at the constructor's initial position as
 * selected and every other row as unselected. Each row's click goes through handleItemClick to the
 * OnHoldReasonListener given by setListener, along with the row's bound position. The adapter
 * itself never moves the highlight after a click.
 */
package com.tortarex.phlebo.onholdflow

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortarex.phlebo.R
import unnamed.ClickListenerWrapper
import unnamed.HoldReason

class OnHoldReasonAdapter(
    activity: Activity?,
    private val items: List<HoldReason>,
    private val initialPosition: Int
) : RecyclerView.Adapter<OnHoldReasonAdapter.OnHoldReasonViewHolder>() {

    // Position whose text is shown highlighted
    private var selectedPosition: Int? = initialPosition
    
    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    /**
     * This is lateinit, so setListener must run before any row is clicked; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnHoldReasonListener
    private val itemList: List<HoldReason> = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnHoldReasonViewHolder {
        val view = inflater.inflate(R.layout.on_hold_reason_list_item, parent, false)
        return OnHoldReasonViewHolder(view)
    }

    override fun onBindViewHolder(holder: OnHoldReasonViewHolder, position: Int) {

        // selectedPosition is only ever set from initialPosition, so the highlight stays on that
        // row. A value outside 0 until itemCount highlights nothing.
        if (selectedPosition != null && position == selectedPosition) {
            // Selected item → Teal color
            holder.valueView!!.setTextColor(Color.parseColor("#00A0A8"))
        } else {
            // Default / unselected → Grey
            holder.valueView!!.setTextColor(Color.parseColor("#373737"))
        }

        holder.valueView!!.text = itemList[position].label()

        // The position is captured when the row is bound, so a click reports the index this holder
        // was last bound to.
        holder.itemRow!!.setOnClickListener(
            ClickListenerWrapper { view -> handleItemClick(position, view) }
        )
    }

    /**
     * Forwards a row click to the listener.
     */
    private fun handleItemClick(position: Int, view: View?) {
        // A null clicked view would throw here before the listener is reached.
        listener.onItemClick(view!!, position)
    }

    override fun getItemCount(): Int = itemList.size

    fun setListener(listener: OnHoldReasonListener) {
        this.listener = listener
    }

    interface OnHoldReasonListener {
        fun onItemClick(view: View, position: Int)
    }

    inner class OnHoldReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRow: TableRow? = itemView.findViewById(R.id.tblHoldItem)
        val valueView: TextView? = itemView.findViewById(R.id.txtOnHoldValue)
    }
}
