package unnamed

/**
 * One checkbox of a multi-choice question: id becomes the view id when set, label is shown, and value
 * is what is sent and matched when saved answers are restored.
 */
data class CheckboxOption(
    val id: Int? = null,
    val label: String? = null,
    val value: String? = null
)
