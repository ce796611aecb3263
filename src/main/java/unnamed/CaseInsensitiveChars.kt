/*
 * Compares two characters for equality, optionally ignoring case, through a single companion
 * function.
 */
package unnamed

internal open class CaseInsensitiveChars : TextUtils2() {
    companion object {

        fun charsMatch(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }

            if (!ignoreCase) {
                return false
            }

            // Upper-case forms are compared first, so 'a' and 'A' match; lower-casing those
            // upper-case forms also matches characters whose upper-case forms differ.
            return first.toUpperCase().equals(second.toUpperCase())
                    || first.toUpperCase().toLowerCase().equals(second.toUpperCase().toLowerCase())
        }
    }
}
