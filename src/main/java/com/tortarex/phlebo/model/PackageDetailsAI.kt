/*
 * Wraps the "suggestion" JSON array as a nullable list of SuggestionAI entries.
 */
package com.tortarex.phlebo.model

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

class PackageDetailsAI {
    @SerializedName("suggestion")
    var suggestion: ArrayList<SuggestionAI>? = null
}
