/*
 * Shows a list of FuturePackage items in a RecyclerView, each row inflated from
 * single_service_list_item with a fixed "Package Name:" label, the package name and a
 * currency-prefixed price. The adapter holds the caller's list itself, not a copy, and never
 * removes items on its own: a tap on a row's cross icon goes through ClickListenerWrapper to
 * PackageViewHolder.onClick, which reports the row's adapter position to the
 * OnRemoveClickListener.
 */
package com.tortarex.phlebo.futurebooking

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortarex.phlebo.R
import unnamed.ClickListenerWrapper
import unnamed.FuturePackage
import unnamed.Logger
import java.util.Locale

class FuturePackageAdapter(
    private val activity: Activity,
    futurePackages: ArrayList<FuturePackage>,
    private val testType: String
) :
    RecyclerView.Adapter<FuturePackageAdapter.PackageViewHolder>() {
    private var selectionFlag: Boolean? = null
    private val layoutInflater: LayoutInflater
    private val futurePackages: ArrayList<FuturePackage>
    /**
     * Optional; while it is null, taps on the cross icon do nothing.
     */
    var listener: OnRemoveClickListener? = null

    init {
        this.futurePackages = futurePackages
        layoutInflater = LayoutInflater.from(activity)
        Logger.d(
            "Alex",
            "PackageSelectedListAdapter : " + futurePackages.size
        )
    }

    public override fun onBindViewHolder(
        packageViewHolder: PackageViewHolder,
        pos: Int
    ) {
        packageViewHolder.cancelIcon.visibility = View.VISIBLE
        packageViewHolder.serviceName.setText(futurePackages[pos].name)
        packageViewHolder.patientName.setText("Package Name:")
        // Formats with the device locale as "<Rs string> <price>"; for a price of 500 the row
        // shows the R.string.Rs text, a space, then 500.
        packageViewHolder.price.text = java.lang.String.format(
            Locale.getDefault(),
            "%s %s",
            activity.resources.getString(R.string.Rs),
            futurePackages[pos].price
        )
    }

    public override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PackageViewHolder {
        val view = layoutInflater.inflate(R.layout.single_service_list_item, parent, false)
        val pvh = PackageViewHolder(view)

        selectionFlag = false
        return pvh
    }

    override fun getItemCount(): Int {
        return futurePackages.size
    }

    interface OnRemoveClickListener {
        fun onRemoveClick(position: Int)
    }

    inner class PackageViewHolder(itemView: View) : View.OnClickListener,
        RecyclerView.ViewHolder(itemView) {
        val serviceName: TextView
        val patientName: TextView
        val price: TextView
        val cancelIcon: TextView

        init {
            serviceName = itemView.findViewById<TextView>(R.id.id_patient_service_name)!!
            price = itemView.findViewById<TextView>(R.id.id_patient_service_price)!!
            cancelIcon = itemView.findViewById<TextView>(R.id.ic_cross)!!
            patientName = itemView.findViewById<TextView>(R.id.id_patient_name_text)!!
            // Only the cross icon gets a click listener, so onClick only needs to check for that
            // id.
            cancelIcon.setOnClickListener(ClickListenerWrapper(this))
        }

        override fun onClick(v: View) {
            if (v.id == R.id.ic_cross && listener != null) {
                // adapterPosition is RecyclerView.NO_POSITION (-1) when the row is no longer bound
                // to data, and it is passed on unchanged.
                listener!!.onRemoveClick(adapterPosition)
            }
        }
    }
}
