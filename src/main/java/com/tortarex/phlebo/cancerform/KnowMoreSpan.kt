/*
 * Handles the Know More link: a tap reveals the extra text view and removes the link by restoring
 * the base text.
 */
package com.tortarex.phlebo.cancerform

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.tortarex.phlebo.R

class KnowMoreSpan(
    private val tvMore: TextView,
    private val tvDescription: TextView,
    private val baseText: String
) : ClickableSpan() {
    /**
     * Setting plain base text drops this span, so the link cannot be tapped again.
     */
    override fun onClick(widget: View) {
        tvMore.visibility = View.VISIBLE
        tvDescription.text = baseText
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true // Show underline to indicate clickability
        ds.color = tvDescription.context.resources.getColor(R.color.text_white)
        // The link is drawn at the view's own size, underlined and white.
        ds.textSize = tvDescription.textSize // Match TextView's font size
    }
}
