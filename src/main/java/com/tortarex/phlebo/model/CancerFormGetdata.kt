package com.tortarex.phlebo.model

import unnamed.JsonFieldName

/**
 * Every field defaults to null, so a key missing from the payload stays null. Identity fields are
 * read-only, while the answers are mutable for editing after parsing. Numeric answers are Int?,
 * keeping null distinct from any value, including 0.
 */
data class CancerFormGetdata(
    @JsonFieldName("name")
    val name: String? = null,
    @JsonFieldName("age")
    val age: String? = null,
    @JsonFieldName("gender")
    val gender: String? = null,
    @JsonFieldName("dob")
    val dob: String? = null,
    @JsonFieldName("address")
    val address: String? = null,
    @JsonFieldName("city")
    val city: String? = null,
    @JsonFieldName("contact")
    val contact: String? = null,
    @JsonFieldName("email")
    val email: String? = null,
    @JsonFieldName("medical_condition")
    var medicalCondition: String? = null,
    @JsonFieldName("medical_condition_other")
    var medicalConditionOther: String? = null,
    @JsonFieldName("cancer_history")
    var cancerHistory: Int? = null,
    @JsonFieldName("smoking")
    var smoking: Int? = null,
    @JsonFieldName("alcohol")
    var alcohol: Int? = null,
    @JsonFieldName("corticosteroid")
    var corticosteroid: Int? = null,
    @JsonFieldName("immunosuppressants")
    var immunosuppressants: Int? = null,
    @JsonFieldName("febrile")
    var febrile: Int? = null,
    @JsonFieldName("acute")
    var acute: Int? = null,
    @JsonFieldName("history_tumour")
    var historyTumour: Int? = null,
    @JsonFieldName("diagnosis_date")
    var diagnosisDate: String? = null,
    @JsonFieldName("treatment_status")
    var treatmentStatus: String? = null
)
