/*
 * Describes the cancer form payload that Gson fills from JSON, with one constructor parameter per
 * key named in its @SerializedName. Every value is nullable and defaults to null, so a missing key
 * leaves null instead of failing. CancerFormgetResponse carries one instance under its data key.
 */
package com.tortarex.phlebo.model

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor that Gson can
 * use.
 */
data class CancerFormGetdata(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("age")
    val age: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("dob")
    val dob: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("contact")
    val contact: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("medical_condition")
    var medicalCondition: String? = null,
    @SerializedName("medical_condition_other")
    var medicalConditionOther: String? = null,
    @SerializedName("cancer_history")
    var cancerHistory: Int? = null,
    @SerializedName("smoking")
    var smoking: Int? = null,
    @SerializedName("alcohol")
    var alcohol: Int? = null,
    @SerializedName("corticosteroid")
    var corticosteroid: Int? = null,
    @SerializedName("immunosuppressants")
    var immunosuppressants: Int? = null,
    @SerializedName("febrile")
    var febrile: Int? = null,
    @SerializedName("acute")
    var acute: Int? = null,
    @SerializedName("history_tumour")
    var historyTumour: Int? = null,
    @SerializedName("diagnosis_date")
    var diagnosisDate: String? = null,
    @SerializedName("treatment_status")
    var treatmentStatus: String? = null
)
