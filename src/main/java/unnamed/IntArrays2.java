/*
 * Copies an int array into a new array of equal length.
 */
package unnamed;

public final class IntArrays2 {

    public static int[] copy(int[] array) {
        final int[] copy = new int[array.length];
        System.arraycopy(array, 0, copy, 0, array.length);

        return copy;
    }
}
