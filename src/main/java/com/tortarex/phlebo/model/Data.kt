package com.tortarex.phlebo.model

import unnamed.JsonFieldName

/**
 * Keys must match exactly as written, numbering gaps and mixed case included.
 */
class Data {
    @JsonFieldName("disclaimer")
    var disclaimer: String? = null

    @JsonFieldName("disclaimer_name")
    var disclaimerName: String? = null

    /**
     * Nullable, so an absent flag stays distinct from false.
     */
    @JsonFieldName("doctor_consultation")
    var doctorConsultation: Boolean? = null

    @JsonFieldName("package_details")
    var packageDetails: PackageDetailsAI? = null

    @JsonFieldName("page_2_title")
    var page2Title: String? = null

    @JsonFieldName("paragraph_1_data")
    var paragraph1Data: String? = null

    @JsonFieldName("paragraph_2_title")
    var paragraph2Title: String? = null

    @JsonFieldName("paragraph_3_data")
    var paragraph3Data: String? = null

    @JsonFieldName("paragraph_3_title")
    var paragraph3Title: String? = null

    @JsonFieldName("paragraph_4_description")
    var paragraph4Description: String? = null

    @JsonFieldName("paragraph_4_title")
    var paragraph4Title: String? = null

    /**
     * Both the list and each entry may be null, so callers must handle both.
     */
    @JsonFieldName("recommended_tests_by_chatGPT")
    var recommendedTestsByChatGPT: List<RecommendedTestsByChatGPT?>? = null

    @JsonFieldName("response_id")
    var responseId: String? = null

    @JsonFieldName("terms_conditions")
    var termsConditions: String? = null

    @JsonFieldName("terms_conditions_name")
    var termsConditionsName: String? = null
}
