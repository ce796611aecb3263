package com.tortarex.phlebo.model

import java.util.ArrayList

import unnamed.JsonFieldName

class PackageDetailsAI {
    /**
     * Null when the key is absent, which differs from an empty suggestion list.
     */
    @JsonFieldName("suggestion")
    var suggestion: ArrayList<SuggestionAI>? = null
}
