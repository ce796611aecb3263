/*
 * Lists hold slots as rows of which at most one is marked selected. The selected row has white
 * text and the row's selected state, and all other rows use the grey hold colour. A click records
 * the new selection and rebinds both the old and new rows so their styling swaps. When the hosting
 * fragment is an OnHoldFragment, it is told through onSubReasonSelected.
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
import unnamed.ClickListenerWrapper
import unnamed.HoldSlot

class OnHoldSlotAdapter<T : Fragment>(
    activity: Activity?,
    private val items: List<HoldSlot>,
    private var fragment: T,
    private val context: Context
) : RecyclerView.Adapter<OnHoldSlotAdapter<T>.OnHoldSlotViewHolder>() {

    /**
     * NO_POSITION (-1) matches no row index, so nothing is highlighted until the first click.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    private var listener: OnHoldSlotListener? = null
    private val itemList: List<HoldSlot> = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnHoldSlotViewHolder {
        val view = inflater.inflate(R.layout.on_hold_slot_list_item, parent, false)
        return OnHoldSlotViewHolder(view)
    }

    override fun onBindViewHolder(holder: OnHoldSlotViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val model = itemList[position]
        holder.valueView!!.text = model.label()

        // Each branch sets both the row's selected state and the text colour. Holders are
        // recycled, and leaving either unset would carry over the previous row's look.
        if (position == selectedPosition) {
            holder.itemRow!!.isSelected = true
            holder.valueView!!.setTextColor(context.resources.getColor(R.color.white))
        } else {
            holder.itemRow!!.isSelected = false
            holder.valueView!!.setTextColor(context.resources.getColor(R.color.greyOnHold))
        }

        holder.itemRow!!.setOnClickListener(
            ClickListenerWrapper { view ->
                val previousPosition = selectedPosition
                selectedPosition = position
                // Example: with row 2 selected, tapping row 5 gives previous=2 and selected=5,
                // then rebinds rows 2 and 5 so row 2 turns grey and row 5 turns white.
                notifyItemChanged(previousPosition)
                notifyItemChanged(position)

                // Notify the hosting fragment
                val frag = fragment
                // Fragments of any other type get no callback, and the type check keeps them from
                // being cast.
                if (frag is OnHoldFragment) {
                    frag.onSubReasonSelected(view!!, position)
                }
            }
        )
    }

    override fun getItemCount(): Int = itemList.size

    fun setListener(listener: OnHoldSlotListener) {
        this.listener = listener
    }

    inner class OnHoldSlotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRow: TableRow? = itemView.findViewById(R.id.tblHoldItem)
        val valueView: TextView? = itemView.findViewById(R.id.txtSlotValue)
    }

    interface OnHoldSlotListener
}
