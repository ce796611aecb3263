/*
 * Defines five fixed parameter sets and indexes them by key length. Each set has a key length, a
 * block size, a tag size and the shared default identifier. The levels must exist before the map
 * because the map's initializer reads them, and the order of the static block ensures this.
 * fromKeyLength is the package-level lookup into that map.
 */
package unnamed;

import org.bouncycastle.asn1.q;

import java.util.HashMap;
import java.util.Map;

public class CipherStrength
{
    public static final CipherStrength LEVEL_1;
    public static final CipherStrength LEVEL_2;
    public static final CipherStrength LEVEL_3;
    public static final CipherStrength LEVEL_4;
    public static final CipherStrength LEVEL_5;
    /**
     * Keyed by boxed Integer key lengths; the lengths 5 to 9 are distinct, so no level overwrites
     * another.
     */
    private static Map<Object, CipherStrength> STRENGTHS_BY_KEY;
    private final int blockSize;
    private final int keyLength;
    private final q oid;
    private final int tagSize;
    
    static {
        final q oid = ParamConstants.DEFAULT_OID;
        // From one level to the next, key length rises by one and tag size by five, while block
        // size stays 32.
        LEVEL_1 = new CipherStrength(5, 32, 5, oid);
        LEVEL_2 = new CipherStrength(6, 32, 10, oid);
        LEVEL_3 = new CipherStrength(7, 32, 15, oid);
        LEVEL_4 = new CipherStrength(8, 32, 20, oid);
        LEVEL_5 = new CipherStrength(9, 32, 25, oid);
        CipherStrength.STRENGTHS_BY_KEY = new HashMap<Object, CipherStrength>() {
            {
                final CipherStrength level_1 = CipherStrength.LEVEL_1;
                this.put(level_1.keyLength, level_1);
                final CipherStrength level_2 = CipherStrength.LEVEL_2;
                this.put(level_2.keyLength, level_2);
                final CipherStrength level_3 = CipherStrength.LEVEL_3;
                this.put(level_3.keyLength, level_3);
                final CipherStrength level_4 = CipherStrength.LEVEL_4;
                this.put(level_4.keyLength, level_4);
                final CipherStrength level_5 = CipherStrength.LEVEL_5;
                this.put(level_5.keyLength, level_5);
            }
        };
    }
    
    protected CipherStrength(final int keyLength, final int blockSize, final int tagSize, final q oid) {
        this.keyLength = keyLength;
        this.blockSize = blockSize;
        this.tagSize = tagSize;
        this.oid = oid;
    }
    
    /**
     * The int argument is boxed to an Integer equal to a stored key, so fromKeyLength(7) returns
     * LEVEL_3; any length outside 5 to 9 returns null.
     */
    static CipherStrength fromKeyLength(final int n) {
        return CipherStrength.STRENGTHS_BY_KEY.get(n);
    }
    
    public q getOid() {
        return this.oid;
    }
    
    public int getTagSize() {
        return this.tagSize;
    }
    
    public int getBlockSize() {
        return this.blockSize;
    }
    
    public int getKeyLength() {
        return this.keyLength;
    }
}
