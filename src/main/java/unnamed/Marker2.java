/*
 * Declares an empty package-private interface that adds no methods to its implementers.
 */
package unnamed;

interface Marker2 {}
