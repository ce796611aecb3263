/*
 * Binds each SuggestionAI to a row showing its name, lab certification, reporting time, price and
 * an Add Test button. Clicks on that button go to the listener registered through
 * setOnItemClickListener. The listener is lateinit, so it must be set before the first click, or
 * reading it throws UninitializedPropertyAccessException. The fragment does this when it creates
 * the adapter. The list passed in must be non-null, because both counting and binding dereference
 * it.
 */
package com.tortarex.phlebo.explorewithai

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortarex.phlebo.R
import com.tortarex.phlebo.model.SuggestionAI

import java.util.ArrayList

import unnamed.ClickListenerWrapper

class SuggestionAdapter(
    private val activity: Activity?,
    private val suggestions: ArrayList<SuggestionAI>?
) :
    RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    /**
     * Set once through setOnItemClickListener; the fragment registers itself right after
     * constructing the adapter.
     */
    lateinit var mListener: OnItemActionListener
    fun setOnItemClickListener(listener: OnItemActionListener) {
        this.mListener = listener
    }

    override fun onBindViewHolder(

        holder: SuggestionViewHolder, @SuppressLint("RecyclerView") position: Int
    ) {
        // A name such as "A||B" is shown as "A || B"; names without "||" are shown unchanged.
        val testName = suggestions!!.get(position).name!!
        holder.tvTestName.text =
            if (testName.contains("||")) testName.replace("||", " || ") else suggestions.get(
                position
            ).name!!
        holder.tvTextDescription.text = suggestions.get(position).labCertification
        val minTime = suggestions.get(position).reportingTimeMin
        val maxTime = suggestions.get(position).reportingTimeMax
        // A range is shown only when both the min and max values are non-empty and not "0". For
        // example, min "6" and max "24" give "Min 6 hrs - Max 24 hrs". Otherwise the single
        // reportingTime value is used.
        if (!TextUtils.isEmpty(minTime) && !minTime.equals("0") && !TextUtils.isEmpty(
                maxTime
            ) && !maxTime.equals("0")
        ) {
            val timeset = "Min $minTime hrs - Max $maxTime hrs"
            val text = activity!!.getString(R.string.report_available, timeset)
            val spannableString = SpannableString(text)
            // Find the start index of the time range
            val start = text.indexOf(timeset)
            val end = start + timeset.length

            // Apply bold style to the time value
            spannableString.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Set the styled text to the TextView
            holder.tvReportingTime.text = spannableString
        } else {
            // For example, reportingTime " 24 " becomes "24 hrs" inside the report_available text.
            holder.tvReportingTime.text = activity!!.getString(
                R.string.report_available, suggestions.get(position).reportingTime!!.trim { it <= ' ' } + " hrs"
            )
        }
        holder.tvTestAmount.text = "₹" + suggestions.get(position).price

        holder.btnAddTest.text = "Add Test"

        // The click reports the position captured at bind time, which is why the parameter carries
        // the SuppressLint annotation.
        holder.btnAddTest.setOnClickListener(ClickListenerWrapper {
            if (mListener != null) {
                mListener.onItemAction(it, position, suggestions.get(position))
            }
        })


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view = inflater.inflate(R.layout.explore_ai_package_list_item, parent, false)
        return SuggestionViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Row count is the size of the list passed in; the list itself is never changed by the
        // adapter.
        return suggestions!!.size
    }

    interface OnItemActionListener {
        fun onItemAction(view: View, position: Int, suggestion: SuggestionAI)
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets text and
     * listeners.
     */
    inner class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var infoIcon: ImageView
        lateinit var tvTestName: TextView
        lateinit var tvTextDescription: TextView
        lateinit var tvReportingTime: TextView
        lateinit var tvTestAmount: TextView
        lateinit var btnAddTest: TextView

        init {
            infoIcon = itemView.findViewById(R.id.imgInfo)!!
            tvTestName = itemView.findViewById(R.id.tvTestName)!!
            tvTextDescription = itemView.findViewById(R.id.tvTextDescription)!!
            tvReportingTime = itemView.findViewById(R.id.tvReportingTime)!!
            tvTestAmount = itemView.findViewById(R.id.tvTestAmount)!!
            btnAddTest = itemView.findViewById(R.id.btnAddTest)!!
        }
    }
}
