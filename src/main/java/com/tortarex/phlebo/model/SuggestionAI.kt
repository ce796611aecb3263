package com.tortarex.phlebo.model

import java.util.List

import unnamed.JsonFieldName

/**
 * Every field is nullable with a null default, so any key missing from the payload stays null and
 * must be checked before use.
 */
class SuggestionAI {
    @JsonFieldName("id")
    var id: String? = null

    @JsonFieldName("lab_name")
    var labName: String? = null

    @JsonFieldName("lab_link_rewrite")
    var labLinkRewrite: String? = null

    @JsonFieldName("lab_certification")
    var labCertification: String? = null

    @JsonFieldName("name")
    var name: String? = null

    /**
     * Int holds whole values only, so price and mrp carry no fractional part.
     */
    @JsonFieldName("price")
    var price: Int? = null

    @JsonFieldName("mrp")
    var mrp: Int? = null

    @JsonFieldName("fasting_time")
    var fastingTime: String? = null

    @JsonFieldName("reporting_time")
    var reportingTime: String? = null

    @JsonFieldName("parameter_count")
    var parameterCount: Int? = null

    @JsonFieldName("gender_for")
    var genderFor: String? = null

    @JsonFieldName("inclusions")
    var inclusions: List<String>? = null

    @JsonFieldName("product_id")
    var productId: List<String>? = null

    @JsonFieldName("product_name")
    var productName: List<String>? = null

    @JsonFieldName("product_type")
    var productType: String? = null

    @JsonFieldName("merchant_id")
    var merchantId: Int? = null

    /**
     * Elements have no declared type, so callers must check each one before casting.
     */
    @JsonFieldName("search_data")
    var searchData: List<Any>? = null

    @JsonFieldName("gross_margin")
    var grossMargin: Int? = null

    @JsonFieldName("distance")
    var distance: Int? = null

    @JsonFieldName("lab_address")
    var labAddress: String? = null

    /**
     * The reporting time bounds are text, not numbers, so comparing them needs parsing first.
     */
    @JsonFieldName("reporting_time_max")
    var reportingTimeMax: String? = null

    @JsonFieldName("reporting_time_min")
    var reportingTimeMin: String? = null

    @JsonFieldName("cutoff_1")
    var cutoff1: Int? = null

    @JsonFieldName("cutoff_2")
    var cutoff2: Int? = null

    @JsonFieldName("cutoff_3")
    var cutoff3: Int? = null

}
