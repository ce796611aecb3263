/*
 * Describes one lab package suggestion as Gson reads it from JSON: lab details, name, price and
 * mrp, timing fields, product lists and three cutoffs. Every property is nullable and starts as
 * null, so a missing key leaves its property null. The list properties use java.util.List, which
 * Gson fills with an ArrayList.
 */
package com.tortarex.phlebo.model

import java.util.List

import com.google.gson.annotations.SerializedName

class SuggestionAI {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("lab_name")
    var labName: String? = null

    @SerializedName("lab_link_rewrite")
    var labLinkRewrite: String? = null

    @SerializedName("lab_certification")
    var labCertification: String? = null

    @SerializedName("name")
    var name: String? = null

    /**
     * Gson reads whole JSON numbers into Int here, and a fractional value such as 499.5 makes the
     * parse fail.
     */
    @SerializedName("price")
    var price: Int? = null

    @SerializedName("mrp")
    var mrp: Int? = null

    @SerializedName("fasting_time")
    var fastingTime: String? = null

    @SerializedName("reporting_time")
    var reportingTime: String? = null

    @SerializedName("parameter_count")
    var parameterCount: Int? = null

    @SerializedName("gender_for")
    var genderFor: String? = null

    @SerializedName("inclusions")
    var inclusions: List<String>? = null

    @SerializedName("product_id")
    var productId: List<String>? = null

    @SerializedName("product_name")
    var productName: List<String>? = null

    @SerializedName("product_type")
    var productType: String? = null

    @SerializedName("merchant_id")
    var merchantId: Int? = null

    /**
     * The elements have no declared type, so Gson yields maps, lists, strings, booleans or
     * Doubles; for example, 3 becomes 3.0.
     */
    @SerializedName("search_data")
    var searchData: List<Any>? = null

    @SerializedName("gross_margin")
    var grossMargin: Int? = null

    @SerializedName("distance")
    var distance: Int? = null

    @SerializedName("lab_address")
    var labAddress: String? = null

    /**
     * These limits are kept as strings, so callers must parse them before comparing them.
     */
    @SerializedName("reporting_time_max")
    var reportingTimeMax: String? = null

    @SerializedName("reporting_time_min")
    var reportingTimeMin: String? = null

    @SerializedName("cutoff_1")
    var cutoff1: Int? = null

    @SerializedName("cutoff_2")
    var cutoff2: Int? = null

    @SerializedName("cutoff_3")
    var cutoff3: Int? = null

}
