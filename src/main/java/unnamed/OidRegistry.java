/*
 * Declares a fixed tree of Bouncy Castle ASN.1 object identifiers, most of them grown from one
 * root under the private enterprise arc 1.3.6.1.4.1 by branch, which appends one or more
 * dot-separated arcs to a parent. Fields of an interface are public, static and final and are set
 * in the order written when the interface is first used, so each parent has to be declared above
 * its children. A malformed arc string makes that initialization fail, and then none of these
 * constants can be used.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface OidRegistry {

    /**
     * Called R in the comments below; every branch chain starts here, so changing this string
     * moves each derived identifier but leaves the absolute ones further down as they are.
     */
    ASN1ObjectIdentifier oidRoot = new ASN1ObjectIdentifier("1.3.6.1.4.1.22554");
    /**
     * branch appends to the parent's arcs, so this is R.1, that is 1.3.6.1.4.1.22554.1.
     */
    ASN1ObjectIdentifier oidRootArc1 = oidRoot.branch("1");
    ASN1ObjectIdentifier oidArc1Sub1 = oidRootArc1.branch("1");
    /**
     * A multi-arc string adds several arcs at once: R.1 plus "2.1" gives R.1.2.1, and the next
     * three lines give R.1.2.2 to R.1.2.4.
     */
    ASN1ObjectIdentifier oidArc2Sub1 = oidRootArc1.branch("2.1");
    ASN1ObjectIdentifier oidArc2Sub2 = oidRootArc1.branch("2.2");
    ASN1ObjectIdentifier oidArc2Sub3 = oidRootArc1.branch("2.3");
    ASN1ObjectIdentifier oidArc2Sub4 = oidRootArc1.branch("2.4");
    /**
     * The two leaves under R.1.1 are R.1.1.1 and R.1.1.2.
     */
    ASN1ObjectIdentifier oidArc1Sub1Leaf1 = oidArc1Sub1.branch("1");
    ASN1ObjectIdentifier oidArc1Sub1Leaf2 = oidArc1Sub1.branch("2");
    /**
     * The children of R.1.2.1 are R.1.2.1.1 and R.1.2.1.2.
     */
    ASN1ObjectIdentifier oidArc2Sub1Leaf1 = oidArc2Sub1.branch("1");
    ASN1ObjectIdentifier oidArc2Sub1Leaf2 = oidArc2Sub1.branch("2");
    /**
     * Two-arc suffixes on R.1.1.2 give R.1.1.2.1.2, R.1.1.2.1.22 and R.1.1.2.1.42; the last arcs
     * are the numbers 2, 22 and 42, each a single arc.
     */
    ASN1ObjectIdentifier oidLeaf2Path12 = oidArc1Sub1Leaf2.branch("1.2");
    ASN1ObjectIdentifier oidLeaf2Path122 = oidArc1Sub1Leaf2.branch("1.22");
    ASN1ObjectIdentifier oidLeaf2Path142 = oidArc1Sub1Leaf2.branch("1.42");
    /**
     * The same three suffixes on R.1.2.1.2 give R.1.2.1.2.1.2, R.1.2.1.2.1.22 and R.1.2.1.2.1.42.
     */
    ASN1ObjectIdentifier oidArc2Sub1Leaf2Path12 = oidArc2Sub1Leaf2.branch("1.2");
    ASN1ObjectIdentifier oidArc2Sub1Leaf2Path122 = oidArc2Sub1Leaf2.branch("1.22");
    ASN1ObjectIdentifier oidArc2Sub1Leaf2Path142 = oidArc2Sub1Leaf2.branch("1.42");
    /**
     * The second top arc, R.2, is the parent of the groups R.2.1 to R.2.8.
     */
    ASN1ObjectIdentifier oidRootArc2 = oidRoot.branch("2");
    ASN1ObjectIdentifier oidRootArc2Sub1 = oidRootArc2.branch("1");
    /**
     * R.2.1 has leaves 1 to 3.
     */
    ASN1ObjectIdentifier oidRootArc2Sub1Leaf1 = oidRootArc2Sub1.branch("1");
    ASN1ObjectIdentifier oidRootArc2Sub1Leaf2 = oidRootArc2Sub1.branch("2");
    ASN1ObjectIdentifier oidRootArc2Sub1Leaf3 = oidRootArc2Sub1.branch("3");
    /**
     * R.2.2 has leaves R.2.2.1 through R.2.2.8.
     */
    ASN1ObjectIdentifier oidRootArc2Sub2 = oidRootArc2.branch("2");
    ASN1ObjectIdentifier oidRootArc2Sub2Leaf1 = oidRootArc2Sub2.branch("1");
    ASN1ObjectIdentifier oidRootArc2Sub2Leaf2 = oidRootArc2Sub2.branch("2");
    ASN1ObjectIdentifier oidRootArc2Sub2Leaf3 = oidRootArc2Sub2.branch("3");
    ASN1ObjectIdentifier oidRootArc2Sub2Leaf4 = oidRootArc2Sub2.branch("4");
    ASN1ObjectIdentifier oidRootArc2Sub2Leaf5 = oidRootArc2Sub2.branch("5");
    ASN1ObjectIdentifier oidRootArc2Sub2Leaf6 = oidRootArc2Sub2.branch("6");
    ASN1ObjectIdentifier oidRootArc2Sub2Leaf7 = oidRootArc2Sub2.branch("7");
    ASN1ObjectIdentifier oidRootArc2Sub2Leaf8 = oidRootArc2Sub2.branch("8");
    /**
     * R.2.3 has the same layout as R.2.2, with leaves 1 to 8.
     */
    ASN1ObjectIdentifier oidRootArc2Sub3 = oidRootArc2.branch("3");
    ASN1ObjectIdentifier oidRootArc2Sub3Leaf1 = oidRootArc2Sub3.branch("1");
    ASN1ObjectIdentifier oidRootArc2Sub3Leaf2 = oidRootArc2Sub3.branch("2");
    ASN1ObjectIdentifier oidRootArc2Sub3Leaf3 = oidRootArc2Sub3.branch("3");
    ASN1ObjectIdentifier oidRootArc2Sub3Leaf4 = oidRootArc2Sub3.branch("4");
    ASN1ObjectIdentifier oidRootArc2Sub3Leaf5 = oidRootArc2Sub3.branch("5");
    ASN1ObjectIdentifier oidRootArc2Sub3Leaf6 = oidRootArc2Sub3.branch("6");
    ASN1ObjectIdentifier oidRootArc2Sub3Leaf7 = oidRootArc2Sub3.branch("7");
    ASN1ObjectIdentifier oidRootArc2Sub3Leaf8 = oidRootArc2Sub3.branch("8");

    // refs on arc 2
    ASN1ObjectIdentifier oidRootArc2Sub2Leaf1Ref = oidRootArc2Sub2Leaf1;
    /**
     * Like the line above, each Ref field holds the very same object as its target, so == and
     * equals both hold and nothing new is built; this one is R.2.2.2.
     */
    ASN1ObjectIdentifier oidRootArc2Sub2Leaf2Ref = oidRootArc2Sub2Leaf2;
    ASN1ObjectIdentifier oidRootArc2Sub2Leaf3Ref = oidRootArc2Sub2Leaf3;
    ASN1ObjectIdentifier oidRootArc2Sub2Leaf4Ref = oidRootArc2Sub2Leaf4;
    ASN1ObjectIdentifier oidRootArc2Sub3Leaf1Ref = oidRootArc2Sub3Leaf1;
    ASN1ObjectIdentifier oidRootArc2Sub3Leaf2Ref = oidRootArc2Sub3Leaf2;
    ASN1ObjectIdentifier oidRootArc2Sub3Leaf7Ref = oidRootArc2Sub3Leaf7;
    ASN1ObjectIdentifier oidRootArc2Sub3Leaf8Ref = oidRootArc2Sub3Leaf8;

    /**
     * R.2.4 gets leaves 1 to 5 and then 11 and 12, for example R.2.4.11; no field here uses arcs 6
     * to 10.
     */
    ASN1ObjectIdentifier oidRootArc2Sub4 = oidRootArc2.branch("4");
    ASN1ObjectIdentifier oidRootArc2Sub4Leaf1 = oidRootArc2Sub4.branch("1");
    ASN1ObjectIdentifier oidRootArc2Sub4Leaf2 = oidRootArc2Sub4.branch("2");
    ASN1ObjectIdentifier oidRootArc2Sub4Leaf3 = oidRootArc2Sub4.branch("3");
    ASN1ObjectIdentifier oidRootArc2Sub4Leaf4 = oidRootArc2Sub4.branch("4");
    ASN1ObjectIdentifier oidRootArc2Sub4Leaf5 = oidRootArc2Sub4.branch("5");
    ASN1ObjectIdentifier oidRootArc2Sub4Leaf11 = oidRootArc2Sub4.branch("11");
    ASN1ObjectIdentifier oidRootArc2Sub4Leaf12 = oidRootArc2Sub4.branch("12");

    /**
     * R.2.5 has leaves 1 to 4.
     */
    ASN1ObjectIdentifier oidRootArc2Sub5 = oidRootArc2.branch("5");
    ASN1ObjectIdentifier oidRootArc2Sub5Leaf1 = oidRootArc2Sub5.branch("1");
    ASN1ObjectIdentifier oidRootArc2Sub5Leaf2 = oidRootArc2Sub5.branch("2");
    ASN1ObjectIdentifier oidRootArc2Sub5Leaf3 = oidRootArc2Sub5.branch("3");
    ASN1ObjectIdentifier oidRootArc2Sub5Leaf4 = oidRootArc2Sub5.branch("4");

    /**
     * R.2.6 is a grouping node whose leaves sit one level deeper, under R.2.6.1 and R.2.6.2.
     */
    ASN1ObjectIdentifier oidRootArc2Sub6 = oidRootArc2.branch("6");

    /**
     * Twelve leaves, R.2.6.1.1 to R.2.6.1.12; branch takes its arc as a string, so "10" is the
     * single arc ten and not one then zero.
     */
    ASN1ObjectIdentifier oidRootArc2Sub6Sub1 = oidRootArc2Sub6.branch("1");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub1Leaf1 = oidRootArc2Sub6Sub1.branch("1");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub1Leaf2 = oidRootArc2Sub6Sub1.branch("2");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub1Leaf3 = oidRootArc2Sub6Sub1.branch("3");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub1Leaf4 = oidRootArc2Sub6Sub1.branch("4");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub1Leaf5 = oidRootArc2Sub6Sub1.branch("5");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub1Leaf6 = oidRootArc2Sub6Sub1.branch("6");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub1Leaf7 = oidRootArc2Sub6Sub1.branch("7");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub1Leaf8 = oidRootArc2Sub6Sub1.branch("8");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub1Leaf9 = oidRootArc2Sub6Sub1.branch("9");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub1Leaf10 = oidRootArc2Sub6Sub1.branch("10");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub1Leaf11 = oidRootArc2Sub6Sub1.branch("11");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub1Leaf12 = oidRootArc2Sub6Sub1.branch("12");

    /**
     * R.2.6.2 has leaves R.2.6.2.1 to R.2.6.2.3.
     */
    ASN1ObjectIdentifier oidRootArc2Sub6Sub2 = oidRootArc2Sub6.branch("2");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub2Leaf1 = oidRootArc2Sub6Sub2.branch("1");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub2Leaf2 = oidRootArc2Sub6Sub2.branch("2");
    ASN1ObjectIdentifier oidRootArc2Sub6Sub2Leaf3 = oidRootArc2Sub6Sub2.branch("3");

    /**
     * No field here branches from R.2.7.
     */
    ASN1ObjectIdentifier oidRootArc2Sub7 = oidRootArc2.branch("7");

    /**
     * These are absolute identifiers outside R: they are built without branch, so they stay the
     * same if the root string changes.
     */
    ASN1ObjectIdentifier oidVendor9999Path1 = new ASN1ObjectIdentifier("1.3.9999.3.1");
    ASN1ObjectIdentifier oidVendor9999Path4 = new ASN1ObjectIdentifier("1.3.9999.3.4");

    /**
     * R.2.8 is still a child of R.2 although it is declared after the absolute 1.3.9999 entries.
     */
    ASN1ObjectIdentifier oidRootArc2Sub8 = oidRootArc2.branch("8");
    /**
     * Also absolute, under 1.3.6.1.4.1.2.267: two groups, 7 and 11, each with the same tails 4.4,
     * 6.5 and 8.7.
     */
    ASN1ObjectIdentifier oidVendor267Path7_4_4 = new ASN1ObjectIdentifier("1.3.6.1.4.1.2.267.7.4.4");
    ASN1ObjectIdentifier oidVendor267Path7_6_5 = new ASN1ObjectIdentifier("1.3.6.1.4.1.2.267.7.6.5");
    ASN1ObjectIdentifier oidVendor267Path7_8_7 = new ASN1ObjectIdentifier("1.3.6.1.4.1.2.267.7.8.7");
    ASN1ObjectIdentifier oidVendor267Path11_4_4 = new ASN1ObjectIdentifier("1.3.6.1.4.1.2.267.11.4.4");
    ASN1ObjectIdentifier oidVendor267Path11_6_5 = new ASN1ObjectIdentifier("1.3.6.1.4.1.2.267.11.6.5");
    ASN1ObjectIdentifier oidVendor267Path11_8_7 = new ASN1ObjectIdentifier("1.3.6.1.4.1.2.267.11.8.7");


    /**
     * Arcs R.3 and R.4, with the shallow children R.3.1, R.4.1 and R.4.2.
     */
    ASN1ObjectIdentifier oidRootArc3 = oidRoot.branch("3");
    ASN1ObjectIdentifier oidRootArc3Sub1 = oidRootArc3.branch("1");
    ASN1ObjectIdentifier oidRootArc4 = oidRoot.branch("4");
    ASN1ObjectIdentifier oidRootArc4Sub1 = oidRootArc4.branch("1");
    ASN1ObjectIdentifier oidRootArc4Sub2 = oidRootArc4.branch("2");
    /**
     * R.5 holds the largest group, with sub-arcs 1 to 9.
     */
    ASN1ObjectIdentifier oidRootArc5 = oidRoot.branch("5");

    /**
     * R.5.1 has leaves 1 to 10, so the last is R.5.1.10.
     */
    ASN1ObjectIdentifier oidRootArc5Sub1 = oidRootArc5.branch("1");
    ASN1ObjectIdentifier oidRootArc5Sub1Leaf1 = oidRootArc5Sub1.branch("1");
    ASN1ObjectIdentifier oidRootArc5Sub1Leaf2 = oidRootArc5Sub1.branch("2");
    ASN1ObjectIdentifier oidRootArc5Sub1Leaf3 = oidRootArc5Sub1.branch("3");
    ASN1ObjectIdentifier oidRootArc5Sub1Leaf4 = oidRootArc5Sub1.branch("4");
    ASN1ObjectIdentifier oidRootArc5Sub1Leaf5 = oidRootArc5Sub1.branch("5");
    ASN1ObjectIdentifier oidRootArc5Sub1Leaf6 = oidRootArc5Sub1.branch("6");
    ASN1ObjectIdentifier oidRootArc5Sub1Leaf7 = oidRootArc5Sub1.branch("7");
    ASN1ObjectIdentifier oidRootArc5Sub1Leaf8 = oidRootArc5Sub1.branch("8");
    ASN1ObjectIdentifier oidRootArc5Sub1Leaf9 = oidRootArc5Sub1.branch("9");
    ASN1ObjectIdentifier oidRootArc5Sub1Leaf10 = oidRootArc5Sub1.branch("10");

    /**
     * R.5.2 has leaves R.5.2.1 to R.5.2.6.
     */
    ASN1ObjectIdentifier oidRootArc5Sub2 = oidRootArc5.branch("2");
    ASN1ObjectIdentifier oidRootArc5Sub2Leaf1 = oidRootArc5Sub2.branch("1");
    ASN1ObjectIdentifier oidRootArc5Sub2Leaf2 = oidRootArc5Sub2.branch("2");
    ASN1ObjectIdentifier oidRootArc5Sub2Leaf3 = oidRootArc5Sub2.branch("3");
    ASN1ObjectIdentifier oidRootArc5Sub2Leaf4 = oidRootArc5Sub2.branch("4");
    ASN1ObjectIdentifier oidRootArc5Sub2Leaf5 = oidRootArc5Sub2.branch("5");
    ASN1ObjectIdentifier oidRootArc5Sub2Leaf6 = oidRootArc5Sub2.branch("6");

    /**
     * R.5.3 has leaves R.5.3.1 to R.5.3.9.
     */
    ASN1ObjectIdentifier oidRootArc5Sub3 = oidRootArc5.branch("3");
    ASN1ObjectIdentifier oidRootArc5Sub3Leaf1 = oidRootArc5Sub3.branch("1");
    ASN1ObjectIdentifier oidRootArc5Sub3Leaf2 = oidRootArc5Sub3.branch("2");
    ASN1ObjectIdentifier oidRootArc5Sub3Leaf3 = oidRootArc5Sub3.branch("3");
    ASN1ObjectIdentifier oidRootArc5Sub3Leaf4 = oidRootArc5Sub3.branch("4");
    ASN1ObjectIdentifier oidRootArc5Sub3Leaf5 = oidRootArc5Sub3.branch("5");
    ASN1ObjectIdentifier oidRootArc5Sub3Leaf6 = oidRootArc5Sub3.branch("6");
    ASN1ObjectIdentifier oidRootArc5Sub3Leaf7 = oidRootArc5Sub3.branch("7");
    ASN1ObjectIdentifier oidRootArc5Sub3Leaf8 = oidRootArc5Sub3.branch("8");
    ASN1ObjectIdentifier oidRootArc5Sub3Leaf9 = oidRootArc5Sub3.branch("9");

    /**
     * R.5.4 has leaves R.5.4.1 to R.5.4.8.
     */
    ASN1ObjectIdentifier oidRootArc5Sub4 = oidRootArc5.branch("4");
    ASN1ObjectIdentifier oidRootArc5Sub4Leaf1 = oidRootArc5Sub4.branch("1");
    ASN1ObjectIdentifier oidRootArc5Sub4Leaf2 = oidRootArc5Sub4.branch("2");
    ASN1ObjectIdentifier oidRootArc5Sub4Leaf3 = oidRootArc5Sub4.branch("3");
    ASN1ObjectIdentifier oidRootArc5Sub4Leaf4 = oidRootArc5Sub4.branch("4");
    ASN1ObjectIdentifier oidRootArc5Sub4Leaf5 = oidRootArc5Sub4.branch("5");
    ASN1ObjectIdentifier oidRootArc5Sub4Leaf6 = oidRootArc5Sub4.branch("6");
    ASN1ObjectIdentifier oidRootArc5Sub4Leaf7 = oidRootArc5Sub4.branch("7");
    ASN1ObjectIdentifier oidRootArc5Sub4Leaf8 = oidRootArc5Sub4.branch("8");

    /**
     * R.5.5 has leaves R.5.5.1 to R.5.5.4.
     */
    ASN1ObjectIdentifier oidRootArc5Sub5 = oidRootArc5.branch("5");
    ASN1ObjectIdentifier oidRootArc5Sub5Leaf1 = oidRootArc5Sub5.branch("1");
    ASN1ObjectIdentifier oidRootArc5Sub5Leaf2 = oidRootArc5Sub5.branch("2");
    ASN1ObjectIdentifier oidRootArc5Sub5Leaf3 = oidRootArc5Sub5.branch("3");
    ASN1ObjectIdentifier oidRootArc5Sub5Leaf4 = oidRootArc5Sub5.branch("4");

    /**
     * R.5.6 has leaves R.5.6.1 to R.5.6.6.
     */
    ASN1ObjectIdentifier oidRootArc5Sub6 = oidRootArc5.branch("6");
    ASN1ObjectIdentifier oidRootArc5Sub6Leaf1 = oidRootArc5Sub6.branch("1");
    ASN1ObjectIdentifier oidRootArc5Sub6Leaf2 = oidRootArc5Sub6.branch("2");
    ASN1ObjectIdentifier oidRootArc5Sub6Leaf3 = oidRootArc5Sub6.branch("3");
    ASN1ObjectIdentifier oidRootArc5Sub6Leaf4 = oidRootArc5Sub6.branch("4");
    ASN1ObjectIdentifier oidRootArc5Sub6Leaf5 = oidRootArc5Sub6.branch("5");
    ASN1ObjectIdentifier oidRootArc5Sub6Leaf6 = oidRootArc5Sub6.branch("6");
    /**
     * Like R.2.6, R.5.7 nests a level deeper: R.5.7.1 and R.5.7.2 each get leaves 1 to 6, for
     * example R.5.7.2.6.
     */
    ASN1ObjectIdentifier oidRootArc5Sub7 = oidRootArc5.branch("7");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub1 = oidRootArc5Sub7.branch("1");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub1Leaf1 = oidRootArc5Sub7Sub1.branch("1");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub1Leaf2 = oidRootArc5Sub7Sub1.branch("2");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub1Leaf3 = oidRootArc5Sub7Sub1.branch("3");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub1Leaf4 = oidRootArc5Sub7Sub1.branch("4");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub1Leaf5 = oidRootArc5Sub7Sub1.branch("5");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub1Leaf6 = oidRootArc5Sub7Sub1.branch("6");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub2 = oidRootArc5Sub7.branch("2");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub2Leaf1 = oidRootArc5Sub7Sub2.branch("1");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub2Leaf2 = oidRootArc5Sub7Sub2.branch("2");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub2Leaf3 = oidRootArc5Sub7Sub2.branch("3");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub2Leaf4 = oidRootArc5Sub7Sub2.branch("4");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub2Leaf5 = oidRootArc5Sub7Sub2.branch("5");
    ASN1ObjectIdentifier oidRootArc5Sub7Sub2Leaf6 = oidRootArc5Sub7Sub2.branch("6");
    /**
     * R.5.8 and R.5.9 each end with three leaves, 1 to 3.
     */
    ASN1ObjectIdentifier oidRootArc5Sub8 = oidRootArc5.branch("8");
    ASN1ObjectIdentifier oidRootArc5Sub8Leaf1 = oidRootArc5Sub8.branch("1");
    ASN1ObjectIdentifier oidRootArc5Sub8Leaf2 = oidRootArc5Sub8.branch("2");
    ASN1ObjectIdentifier oidRootArc5Sub8Leaf3 = oidRootArc5Sub8.branch("3");
    ASN1ObjectIdentifier oidRootArc5Sub9 = oidRootArc5.branch("9");
    ASN1ObjectIdentifier oidRootArc5Sub9Leaf1 = oidRootArc5Sub9.branch("1");
    ASN1ObjectIdentifier oidRootArc5Sub9Leaf2 = oidRootArc5Sub9.branch("2");
    ASN1ObjectIdentifier oidRootArc5Sub9Leaf3 = oidRootArc5Sub9.branch("3");
}
