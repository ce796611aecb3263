package com.tortarex.phlebo.model

import unnamed.JsonFieldName

/**
 * testId is kept as text, and any missing key leaves its field null.
 */
class RecommendedTestsByChatGPT {

    @JsonFieldName("testName")
    var testName: String? = null

    @JsonFieldName("testId")
    var testId: String? = null

    @JsonFieldName("testDescription")
    var testDescription: String? = null

    @JsonFieldName("testType")
    var testType: String? = null

}
