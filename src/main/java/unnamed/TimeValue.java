/*
 * Holds one long value in a public, mutable field.
 */
package unnamed;

@Deprecated
public final class TimeValue {

    public long value;
}
