package unnamed

/**
 * One button of a single-choice question: id becomes the button's view id (and the value sent),
 * label is its text.
 */
data class RadioOption(
    val id: Int? = null,
    val label: String? = null
)
