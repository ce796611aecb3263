/*
 * Gson model for a reply's data block: texts for the disclaimer, terms, page and paragraph titles,
 * a consultation flag, a response id, a nested PackageDetailsAI and a list of
 * RecommendedTestsByChatGPT. Every field starts null and stays null when its key is missing.
 */
package com.tortarex.phlebo.model

import com.google.gson.annotations.SerializedName

class Data {
    @SerializedName("disclaimer")
    var disclaimer: String? = null

    @SerializedName("disclaimer_name")
    var disclaimerName: String? = null

    @SerializedName("doctor_consultation")
    var doctorConsultation: Boolean? = null

    /**
     * Gson parses this key as a nested object.
     */
    @SerializedName("package_details")
    var packageDetails: PackageDetailsAI? = null

    @SerializedName("page_2_title")
    var page2Title: String? = null

    @SerializedName("paragraph_1_data")
    var paragraph1Data: String? = null

    @SerializedName("paragraph_2_title")
    var paragraph2Title: String? = null

    @SerializedName("paragraph_3_data")
    var paragraph3Data: String? = null

    @SerializedName("paragraph_3_title")
    var paragraph3Title: String? = null

    @SerializedName("paragraph_4_description")
    var paragraph4Description: String? = null

    @SerializedName("paragraph_4_title")
    var paragraph4Title: String? = null

    /**
     * Both the list and each element in it may be null, so readers must check both before use.
     */
    @SerializedName("recommended_tests_by_chatGPT")
    var recommendedTestsByChatGPT: List<RecommendedTestsByChatGPT?>? = null

    @SerializedName("response_id")
    var responseId: String? = null

    @SerializedName("terms_conditions")
    var termsConditions: String? = null

    @SerializedName("terms_conditions_name")
    var termsConditionsName: String? = null
}
