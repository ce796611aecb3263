/*
 * Empty abstract base type; it declares no members or behavior.
 */
package unnamed;

abstract class AbstractNode {}
