package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The answers of the cancer screening form as stored, under the keys model.CancerFormGetdata reads
 * back. Yes/no answers are 1, 0 or null (unanswered).
 */
class CancerFormData {
    @SerializedName("medical_condition")
    var medicalCondition: String? = null

    @SerializedName("medical_condition_other")
    var medicalConditionOther: String? = null

    @SerializedName("history_tumour")
    var historyTumour: Int? = null

    @SerializedName("diagnosis_date")
    var diagnosisDate: String? = null

    @SerializedName("treatment_status")
    var treatmentStatus: String? = null

    @SerializedName("cancer_history")
    var cancerHistory: Int? = null

    @SerializedName("smoking")
    var smoking: Int? = null

    @SerializedName("alcohol")
    var alcohol: Int? = null

    @SerializedName("corticosteroid")
    var corticosteroid: Int? = null

    @SerializedName("immunosuppressants")
    var immunosuppressants: Int? = null

    @SerializedName("febrile")
    var febrile: Int? = null

    @SerializedName("acute")
    var acute: Int? = null
}
