/*
 * Final Surrogate subclass that adds no members of its own.
 */
package unnamed;

public final class NullSurrogate extends Surrogate
{
}
