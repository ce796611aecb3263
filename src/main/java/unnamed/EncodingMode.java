/*
 * Lists four modes, with AUTO first so that its ordinal is zero.
 */
package unnamed;

public enum EncodingMode {

    AUTO,

    TEXT,
    BYTE,
    NUMERIC,
}
