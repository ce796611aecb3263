package unnamed;

import android.graphics.PointF;

import com.tom_roush.harmony.awt.geom.AffineTransform;

import java.util.Arrays;

/**
 * Affine transformation matrix, stored as a 3x3 float array in row-major order.
 */
public final class AffineMatrix implements Cloneable {

    /**
     * Creates a new translation matrix with the given offsets.
     *
     * @param x axis offset
     * @param y axis offset
     * @return translation matrix
     */
    public static AffineMatrix translation(float x, float y) {
        // Offsets sit in the bottom row because points are row vectors, [x y 1] × M. Example:
        // translation(5, 3) maps (1, 1) to (6, 4).
        return new AffineMatrix(1, 0.0f, 0.0f, 1, x, y);
    }

    /**
     * Creates a new rotation matrix for the given angle and point.
     *
     * @param rad angle in radians
     * @param x position of the center the rotation
     * @param y position of the center the rotation
     * @return rotation matrix
     */
    public static AffineMatrix rotation(double rad, float x, float y) {
        float s = (float) Math.sin(rad);
        float c = (float) Math.cos(rad);

        // Rotates about the origin, then shifts by (x, y) through m6 and m7. Example: a quarter
        // turn maps (1, 0) to (x, 1 + y).
        return new AffineMatrix(c, s, -s, c, x, y);
    }

    /**
     * Creates a new scaling matrix for the given factors.
     *
     * @param x axis factor
     * @param y axis factor
     * @return scaling matrix
     */
    public static AffineMatrix scale(float x, float y) {
        return new AffineMatrix(x, 0.0f, 0.0f, y, 0.0f, 0.0f);
    }


    /**
     * Returns {@code matrix} × {@code base} as a new matrix.
     */
    public static AffineMatrix concat(AffineMatrix base, AffineMatrix matrix) {
        // With row vectors this product applies matrix first and base second.
        return matrix.multiply(base);
    }



    /**
     * Creates a new matrix from the given {@code operand}.
     *
     * @return Affine matrix initialized with the given elements, or the identity matrix if the
     * operand is not an array of at least 6 numbers.
     */
    public static AffineMatrix fromOperand(BaseObject operand) {
        // A non-array, an array shorter than six, or a non-number among the first six gives the
        // identity; entries past six are ignored.
        if (!(operand instanceof ObjectArray))
            return new AffineMatrix();

        ObjectArray array = (ObjectArray) operand;
        if (array.size() < 6)
            return new AffineMatrix();

        for (int i = 0; i < 6; ++i) {
            BaseObject element = array.get(i);
            if (!(element instanceof NumberOperand))
                return new AffineMatrix();
        }

        return new AffineMatrix(array);
    }

    /**
     * Checks if a given float is finite.
     */
    private static boolean isFinite(float value) {
        // NaN fails too, since any comparison with NaN is false.
        return Math.abs(value) <= Float.MAX_VALUE;
    }




    /**
     * 3x3 elements in row-major order; only 0, 1, 3, 4, 6 and 7 are set from outside.
     */
    private float [] elements;

    /**
     * Creates a new affine matrix with the specified floating-point elements:
     * <pre>
     *     ⎢ m0 m1 0 ⎥
     *     ⎢ m3 m4 0 ⎥
     * M = ⎢ m6 m7 1 ⎥
     * </pre>
     */
    public AffineMatrix(float m0, float m1, float m3, float m4, float m6, float m7) {
        this.elements = new float [9];
        this.elements[0] = m0;
        this.elements[1] = m1;
        this.elements[3] = m3;
        this.elements[4] = m4;
        this.elements[6] = m6;
        this.elements[7] = m7;
        // m8 is fixed at 1 and m2, m5 stay 0, so the matrix stays affine.
        this.elements[8] = 1;
    }

    /**
     * Creates a new instance with the elements from the given array.
     *
     * @param array an array of 6 numbers
     */
    public AffineMatrix(ObjectArray array) {
        this.elements = new float [9];
        this.elements[0] = ((NumberOperand) array.get(0)).toFloat();
        this.elements[1] = ((NumberOperand) array.get(1)).toFloat();
        // Operands a b c d e f map to m0 m1 m3 m4 m6 m7, so the third and fourth operands skip
        // index 2.
        this.elements[3] = ((NumberOperand) array.get(2)).toFloat();
        this.elements[4] = ((NumberOperand) array.get(3)).toFloat();
        this.elements[6] = ((NumberOperand) array.get(4)).toFloat();
        this.elements[7] = ((NumberOperand) array.get(5)).toFloat();
        this.elements[8] = 1;
    }

    /**
     * Keeps the array without copying; clone and multiplyTo pass arrays no other matrix holds.
     */
    private AffineMatrix(float[] elements) {
        this.elements = elements;
    }

    /**
     * Creates a new instance with the elements of the given transform.
     */
    public AffineMatrix(AffineTransform src) {
        this.elements = new float [9];
        this.elements[0] = (float) src.e();
        this.elements[1] = (float) src.h();
        this.elements[3] = (float) src.g();
        this.elements[4] = (float) src.f();
        this.elements[6] = (float) src.j();
        this.elements[7] = (float) src.k();
        this.elements[8] = 1;
    }


    public AffineMatrix() {
        this.elements = new float [] {1,0,0,0,1,0,0,0,1};
    }


    @Override
    public AffineMatrix clone() {
        // Copies the array so the clone and this never share storage.
        return new AffineMatrix(elements.clone());
    }

    public float getScaleX() {
        return elements[0];
    }

    public float getScaleY() {
        return elements[4];
    }

    /**
     * The element m3.
     */
    public float getShearX() {
        return elements[3];
    }

    /**
     * The element m1.
     */
    public float getShearY() {
        return elements[1];
    }

    /**
     * Length of the first row, or m0 if m1 is zero.
     */
    public float getMagnitudeX() {
        if (elements[1] != 0) {
            // Non-negative here; with m1 zero the signed m0 is returned instead, e.g. scale(-2, 1)
            // gives -2.
            return (float) Math.sqrt(Math.pow(elements[0], 2.d) + Math.pow(elements[1], 2.d));
        } else
            return elements[0];
    }

    /**
     * Length of the second row, or m4 if m3 is zero.
     */
    public float getMagnitudeY() {
        if (elements[3] != 0) {
            return (float) Math.sqrt(Math.pow(elements[3], 2.d) + Math.pow(elements[4], 2.d));
        } else
            return elements[4];
    }




    /**
     * Returns the result of multiplying this matrix with the given matrix {@code mx}:
     * <pre>
     *     ⎢ m0 m1 0 ⎥   ⎢ mx.m0 mx.m1  0  ⎥
     * M = ⎢ m3 m4 0 ⎥ × ⎢ mx.m3 mx.m4  0  ⎥
     *     ⎢ m6 m7 1 ⎥   ⎢ mx.m6 mx.m7  1  ⎥
     * </pre>
     */
    public AffineMatrix multiply(AffineMatrix m) {
        // Result is this × m; neither operand changes.
        return multiplyTo(m, new AffineMatrix());
    }

    /**
     * Multiplies this matrix with the given matrix {@code mx} and stores the result in
     * {@code result}, or in a new matrix if {@code result} is null.
     */
    @Deprecated
    public AffineMatrix multiplyTo(AffineMatrix mx, AffineMatrix result) {
        float [] M;
        // When result is null or aliases an operand, the product goes into a fresh array so no
        // input is overwritten while still being read.
        if (result == null || result == mx || result == this)
            M = new float [9];
        else
            M = result.elements;

        // If result's own array is the target, it already holds the new values when the check
        // below throws.
        multiplyInto(this.elements, mx.elements, M);

        /* check that the result contains only finite values */
        if (!(isFinite(M[0]) && isFinite(M[1]) && isFinite(M[2]) &&
                isFinite(M[3]) && isFinite(M[4]) && isFinite(M[5]) &&
                isFinite(M[6]) && isFinite(M[7]) && isFinite(M[8])))
            throw new IllegalArgumentException("Multiplying two matrices produces illegal values");

        // A null result gets a new matrix; otherwise result's array is replaced and result
        // returned.
        if (result == null) {
            return new AffineMatrix(M);
        } else {
            result.elements = M;
            return result;
        }
    }

    /**
     * Multiplies two 3x3 matrices stored in row-major order.
     */
    private void multiplyInto(float [] m, float [] n, float [] result) {
        // Full 3x3 product, so the m2, m5 and m8 terms are included as well.
        result[0] = m[0]*n[0] + m[1]*n[3] + m[2]*n[6];
        result[1] = m[0]*n[1] + m[1]*n[4] + m[2]*n[7];
        result[2] = m[0]*n[2] + m[1]*n[5] + m[2]*n[8];
        result[3] = m[3]*n[0] + m[4]*n[3] + m[5]*n[6];
        result[4] = m[3]*n[1] + m[4]*n[4] + m[5]*n[7];
        result[5] = m[3]*n[2] + m[4]*n[5] + m[5]*n[8];
        result[6] = m[6]*n[0] + m[7]*n[3] + m[8]*n[6];
        result[7] = m[6]*n[1] + m[7]*n[4] + m[8]*n[7];
        result[8] = m[6]*n[2] + m[7]*n[5] + m[8]*n[8];
    }


    /**
     * Multiplies the given point with this transformation-matrix.
     */
    public PointF transform(float x, float y) {
        // The point is the row vector [x y 1] times this matrix; the third column is ignored.
        float x0 = elements[0] * x + elements[3] * y + elements[6];
        float y0 = elements[1] * x + elements[4] * y + elements[7];
        return new PointF(x0, y0);
    }

    /**
     * Multiplies the given point with this transformation-matrix.
     */
    public FloatPoint transform(FloatPoint point) {
        float x0 = elements[0] * point.getX() + elements[3] * point.getY() + elements[6];
        float y0 = elements[1] * point.getX() + elements[4] * point.getY() + elements[7];
        return new FloatPoint(x0, y0);
    }


    /**
     * Returns an {@link AffineTransform} with the elements of this matrix.
     *
     * @return the transformation
     */
    public AffineTransform toAffineTransform() {
        // Passes the six values in the same order this class's six-float constructor takes them.
        return new AffineTransform(elements[0], elements[1], elements[3], elements[4], elements[6], elements[7]);
    }

    @Override
    public String toString() {
        // Prints only the six settable elements.
        StringBuilder b = new StringBuilder();
        b.append("[");
        b.append(elements[0]);
        b.append(",");
        b.append(elements[1]);
        b.append(",");
        b.append(elements[3]);
        b.append(",");
        b.append(elements[4]);
        b.append(",");
        b.append(elements[6]);
        b.append(",");
        b.append(elements[7]);
        b.append("]");
        return b.toString();
    }

    /**
     * Translates this matrix by the given amount.
     * <pre>
     * M = T × M
     * </pre>
     */
    public void translate(FloatPoint amount) {
        // Since this becomes T × this, the translation acts before this matrix. Example: for
        // scale(2, 2), translating by (1, 0) maps (0, 0) to (2, 0).
        multiplyBy(AffineMatrix.translation(amount.getX(), amount.getY()));
    }


    /**
     * Replaces this matrix in place with {@code captured} × this.
     */
    public void multiplyBy(AffineMatrix captured) {
        // result aliases this, so multiplyTo computes into a new array and then swaps it in; the
        // old array is not written.
        captured.multiplyTo(this, /* mutate: */this);
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (AffineMatrix.class != obj.getClass())
            return false;
        // Arrays.equals compares float bit patterns: NaN matches NaN, while 0.0 and -0.0 differ.
        return Arrays.equals(elements, ((AffineMatrix) obj).elements);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine elements that equals compares.
        return Arrays.hashCode(elements);
    }


}
