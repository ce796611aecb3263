/*
 * Empty package-private abstract type with no members for subclasses to inherit.
 */
package unnamed;

abstract class BaseMarker {
}
