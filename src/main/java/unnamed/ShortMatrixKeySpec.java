/*
 * Key specification holding a dimension, two short matrices and a short vector. The constructor
 * stores the arrays by reference and each getter returns that same array, so changes made through
 * either side are visible to the other.
 */
package unnamed;

import java.security.spec.KeySpec;

public class ShortMatrixKeySpec
        implements KeySpec
{
    private short[][] matrixA;
    private short[][] matrixB;
    private short[] vectorC;
    private int dimension;

    public ShortMatrixKeySpec(int dimension, short[][] matrixA, short[][] matrixB, short[] vectorC)
    {
        this.dimension = dimension;
        this.matrixA = matrixA;
        this.matrixB = matrixB;
        this.vectorC = vectorC;
    }

    public short[][] getMatrixA()
    {
        return matrixA;
    }

    public short[] getVectorC()
    {
        return vectorC;
    }

    public short[][] getMatrixB()
    {
        return matrixB;
    }

    public int getDimension()
    {
        return dimension;
    }
}
