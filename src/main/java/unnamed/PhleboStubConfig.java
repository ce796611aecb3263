/*
 * Final, empty subclass that keeps StubConfigBase's behaviour unchanged.
 */
package unnamed;

public final class PhleboStubConfig extends StubConfigBase {}
