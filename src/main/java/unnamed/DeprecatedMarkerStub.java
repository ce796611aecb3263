/*
 * Empty final class, marked deprecated, whose only content is implementing DeprecatedInterface.
 */
package unnamed;

@Deprecated
public final class DeprecatedMarkerStub implements DeprecatedInterface {}
