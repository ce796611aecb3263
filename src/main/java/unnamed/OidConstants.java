/*
 * Gathers algorithm object identifiers from several source classes into public static final
 * constants. Most pass through BouncyCastle's intern(), so each of those fields holds the
 * library's cached instance for its value. All fields are set once, top to bottom, when the class
 * is first initialized, and that first use also initializes every source class referenced here.
 * Two identifiers are parsed here from dotted-decimal strings. The other fields are read from
 * other classes, and seven of them in the middle are assigned without interning.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Interned object identifiers of cryptographic algorithms.
 */
public class OidConstants
{
    /**
     * intern() looks the value up in a library-wide cache and returns the instance stored there,
     * adding this one if none is cached yet. Equal identifiers interned anywhere therefore share
     * one object, while equals() still compares by value either way.
     */
    public static final ASN1ObjectIdentifier OID_A = OiwOids.OID_A.intern();
    public static final ASN1ObjectIdentifier OID_B = PkcsOids.OID_B.intern();
    public static final ASN1ObjectIdentifier OID_C = PkcsOids.OID_C.intern();
    /**
     * The constructor checks the dotted-decimal string and throws IllegalArgumentException if it
     * is malformed, which here would make the whole class fail to initialize. Any edit to either
     * literal must keep it a valid identifier.
     */
    public static final ASN1ObjectIdentifier OID_D = new ASN1ObjectIdentifier("1.3.6.1.4.1.188.7.1.1.2").intern();
    public static final ASN1ObjectIdentifier OID_E = new ASN1ObjectIdentifier("1.2.840.113533.7.66.10").intern();
    /**
     * Nine consecutive fields come from ParamConstants; each has its source field's value, but
     * after interning it may be a different object if an equal instance was cached first.
     */
    public static final ASN1ObjectIdentifier OID_F = ParamConstants.OID_F.intern();
    public static final ASN1ObjectIdentifier OID_G = ParamConstants.OID_G.intern();
    public static final ASN1ObjectIdentifier OID_H = ParamConstants.OID_H.intern();
    public static final ASN1ObjectIdentifier OID_I = ParamConstants.OID_I.intern();
    public static final ASN1ObjectIdentifier OID_J = ParamConstants.OID_J.intern();
    public static final ASN1ObjectIdentifier OID_K = ParamConstants.OID_K.intern();
    public static final ASN1ObjectIdentifier OID_L = ParamConstants.OID_L.intern();
    public static final ASN1ObjectIdentifier OID_M = ParamConstants.OID_M.intern();
    public static final ASN1ObjectIdentifier OID_N = ParamConstants.OID_N.intern();
    public static final ASN1ObjectIdentifier OID_O = NttOids.OID_O.intern();
    public static final ASN1ObjectIdentifier OID_P = NttOids.OID_P.intern();
    public static final ASN1ObjectIdentifier OID_Q = NttOids.OID_Q.intern();
    public static final ASN1ObjectIdentifier OID_R = CryptoProOids.OID_R.intern();
    public static final ASN1ObjectIdentifier OID_S = KisaOids.OID_S.intern();
    public static final ASN1ObjectIdentifier OID_T = PkcsOids.OID_T.intern();
    public static final ASN1ObjectIdentifier OID_U = ParamConstants.OID_U.intern();
    public static final ASN1ObjectIdentifier OID_V = ParamConstants.OID_V.intern();
    public static final ASN1ObjectIdentifier OID_W = ParamConstants.OID_W.intern();
    public static final ASN1ObjectIdentifier OID_X = NttOids.OID_X.intern();
    public static final ASN1ObjectIdentifier OID_Y = NttOids.OID_Y.intern();
    public static final ASN1ObjectIdentifier OID_Z = NttOids.OID_Z.intern();
    public static final ASN1ObjectIdentifier OID_AA = KisaOids.OID_AA.intern();
    public static final ASN1ObjectIdentifier OID_AB = CryptoProOids.OID_AB.intern();
    public static final ASN1ObjectIdentifier OID_AC = CryptoProOids.OID_AC.intern();
    public static final ASN1ObjectIdentifier OID_AD = X9Oids.OID_AD.intern();
    public static final ASN1ObjectIdentifier OID_AE = X9Oids.OID_AE.intern();
    public static final ASN1ObjectIdentifier OID_AF = X9Oids.OID_AF.intern();

    /**
     * From here through OID_AR every field is read from SecOids and interned like the fields
     * above.
     */
    public static final ASN1ObjectIdentifier OID_AG = SecOids.OID_AG.intern();
    public static final ASN1ObjectIdentifier OID_AH = SecOids.OID_AH.intern();

    public static final ASN1ObjectIdentifier OID_AI = SecOids.OID_AI.intern();
    public static final ASN1ObjectIdentifier OID_AJ = SecOids.OID_AJ.intern();
    public static final ASN1ObjectIdentifier OID_AK = SecOids.OID_AK.intern();
    public static final ASN1ObjectIdentifier OID_AL = SecOids.OID_AL.intern();
    public static final ASN1ObjectIdentifier OID_AM = SecOids.OID_AM.intern();
    public static final ASN1ObjectIdentifier OID_AN = SecOids.OID_AN.intern();
    public static final ASN1ObjectIdentifier OID_AO = SecOids.OID_AO.intern();
    public static final ASN1ObjectIdentifier OID_AP = SecOids.OID_AP.intern();
    public static final ASN1ObjectIdentifier OID_AQ = SecOids.OID_AQ.intern();
    public static final ASN1ObjectIdentifier OID_AR = SecOids.OID_AR.intern();

    public static final ASN1ObjectIdentifier OID_AS = CryptoProOids.OID_AS.intern();

    public static final ASN1ObjectIdentifier OID_AT = Tc26Oids.OID_AT.intern();

    public static final ASN1ObjectIdentifier OID_AU = Tc26Oids.OID_AU.intern();

    // Taken as they are, without interning
    public static final ASN1ObjectIdentifier OID_AV = AgreementOids.OID_AV;

    /**
     * Like OID_AV, the fields down to OID_B0 are plain assignments, so each refers to exactly the
     * object its source class holds. An identity check against an interned field with an equal
     * value succeeds only if that source object is itself the cached one.
     */
    public static final ASN1ObjectIdentifier OID_AW = AgreementOids.OID_AW;
    public static final ASN1ObjectIdentifier OID_AX = AgreementOids.OID_AX;
    public static final ASN1ObjectIdentifier OID_AY = AgreementOids.OID_AY;

    public static final ASN1ObjectIdentifier OID_AZ = PkcsOids.OID_AZ;

    public static final ASN1ObjectIdentifier OID_A0 = PkcsOids.OID_A0;

    public static final ASN1ObjectIdentifier OID_B0 = PkcsOids.OID_B0;

    /**
     * From here to the end every field is interned again, matching the fields above OID_AV.
     */
    public static final ASN1ObjectIdentifier OID_C0 = OiwOids.OID_C0.intern();
    public static final ASN1ObjectIdentifier OID_D0 = ParamConstants.OID_D0.intern();
    public static final ASN1ObjectIdentifier OID_E0 = ParamConstants.OID_E0.intern();
    public static final ASN1ObjectIdentifier OID_F0 = ParamConstants.OID_F0.intern();
    public static final ASN1ObjectIdentifier OID_G0 = ParamConstants.OID_G0.intern();

    public static final ASN1ObjectIdentifier OID_H0 = PkcsOids.OID_H0.intern();

    public static final ASN1ObjectIdentifier OID_I0 = CryptoProOids.OID_I0.intern();

    public static final ASN1ObjectIdentifier OID_J0 = Tc26Oids.OID_J0.intern();
    public static final ASN1ObjectIdentifier OID_K0 = Tc26Oids.OID_K0.intern();

    public static final ASN1ObjectIdentifier OID_L0 = DigestOids.OID_L0.intern();
    public static final ASN1ObjectIdentifier OID_M0 = DigestOids.OID_M0.intern();
    public static final ASN1ObjectIdentifier OID_N0 = DigestOids.OID_N0.intern();
}
