/*
 * Holds seven byte arrays alongside hash parameters, passing each through ArrayUtils.clone when it
 * is stored and again when its getter returns it. The superclass receives true as its first
 * argument.
 */
package unnamed;

public class KeyMaterial
        extends KeyParameters
{
    /**
     * These six fields are package-private and can be read directly inside the package without the
     * clone call the getters make; the seventh is private and reachable only through getSeedG.
     */
    final byte[] seedA;
    final byte[] seedB;
    final byte[] seedC;
    final byte[] seedD;
    final byte[] seedE;
    final byte[] seedF;
    private final byte[] seedG;

    public KeyMaterial(HashParams params, byte[] seedA, byte[] seedB, byte[] seedC, byte[] seedD, byte[] seedE, byte[] seedF, byte[] seedG)
    {
        super(true, params);

        this.seedA = ArrayUtils.clone(seedA);
        this.seedB = ArrayUtils.clone(seedB);
        this.seedC = ArrayUtils.clone(seedC);
        this.seedD = ArrayUtils.clone(seedD);
        this.seedE = ArrayUtils.clone(seedE);
        this.seedF = ArrayUtils.clone(seedF);
        this.seedG = ArrayUtils.clone(seedG);
    }


    public byte[] getSeedB()
    {
        return ArrayUtils.clone(this.seedB);
    }

    public byte[] getSeedA()
    {
        return ArrayUtils.clone(this.seedA);
    }

    public byte[] getSeedD()
    {
        return ArrayUtils.clone(this.seedD);
    }

    public byte[] getSeedE()
    {
        return ArrayUtils.clone(this.seedE);
    }

    public byte[] getSeedF()
    {
        return ArrayUtils.clone(this.seedF);
    }

    public byte[] getSeedG()
    {
        return ArrayUtils.clone(this.seedG);
    }

    public byte[] getSeedC()
    {
        return ArrayUtils.clone(this.seedC);
    }
}
