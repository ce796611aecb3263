/*
 * Holds one recommended test as four nullable strings.
 */
package com.tortarex.phlebo.model

import com.google.gson.annotations.SerializedName

class RecommendedTestsByChatGPT {

    /**
     * These keys are camelCase, unlike the snake_case keys of the other models, so the JSON must
     * use exactly these names.
     */
    @SerializedName("testName")
    var testName: String? = null

    @SerializedName("testId")
    var testId: String? = null

    @SerializedName("testDescription")
    var testDescription: String? = null

    @SerializedName("testType")
    var testType: String? = null

}
