/*
 * Passes the element descriptor to its base and returns "kotlin.Array" from h.
 */
package unnamed

internal class ArrayDescriptor(elementDesc: gR0) : K80(elementDesc) {
    override fun h(): String {
        return "kotlin.Array"
    }
}
