/*
 * Gives a float's hash code exactly as a boxed Float computes it.
 */
package unnamed;

public final class FloatHashHelper extends NumericBase {

    public static int hashFloat(float r_val) {
        return Float.valueOf(r_val).hashCode();
    }

}
