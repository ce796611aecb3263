/*
 * Decodes a Type 2 charstring into one flat list of operands (Number) and operators
 * (CharStringCommand), splicing in the contents of the global and local subroutines it calls. The
 * public parse resets the counters and starts a new list. Subroutine calls recurse with clear set
 * to false, so they append to that same list. Stem-hint operators raise hstemCount and vstemCount,
 * and those counts fix how many mask bytes each hintmask operator reads.
 */
package unnamed;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Type2CharStringParser {

    private final String name;
    private List<Object> stack = null;
    private int hstemCount = 0;
    private int vstemCount = 0;
    /**
     * Current subroutine call depth, checked against MAX_SUBR_NESTING before each call.
     */
    private int subrDepth = 0;
    private final String id;

    // subroutine nesting limit of the Type 2 charstring format
    private static final int MAX_SUBR_NESTING = 10;

    public Type2CharStringParser(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public Type2CharStringParser(String name, int id) {
        this.name = name;
        // For example, 42 gives 002a.
        this.id = String.format(Locale.US, "%04x", id);
    }

    private int hintMaskBytes() {
        int stems = hstemCount + vstemCount;
        // Rounds up to whole bytes at one bit per stem: 3 horizontal plus 6 vertical stems give 2
        // bytes.
        int maskBytes = stems / 8;
        if (stems % 8 > 0) {
            maskBytes++;
        }
        return maskBytes;
    }

    private List<Object> parse(byte[] bytes, byte[][] globalSubrs,
                               byte[][] localSubrs, boolean clear) throws EOFException {
        if (clear) {
            hstemCount = 0;
            vstemCount = 0;
            subrDepth = 0;
            stack = new ArrayList<>();
        }
        ByteArrayReader bufferWrapper = new ByteArrayReader(bytes);

        boolean globalSubrsPresent = false;
        if (globalSubrs != null && globalSubrs.length > 0) {
            globalSubrsPresent = true;
        }
        boolean localSubrsPresent = false;
        if (localSubrs != null && localSubrs.length > 0) {
            localSubrsPresent = true;
        }

        while (bufferWrapper.hasRemaining()) {

            int b0 = bufferWrapper.readUnsignedByteOrThrow();

            // With no global subroutines, byte 29 falls through to the 29..31 branch and is kept
            // as a plain operator; byte 10 without local subroutines likewise lands in the 0..27
            // branch.
            if (b0 == 29 && globalSubrsPresent) {
                //global subr
                Integer unbiasedIndex = (Integer) stack.remove(stack.size() - 1);
                // Bias follows the subroutine count: under 1240 it is 107, under 33900 it is 1131,
                // and otherwise 32768; with 500 subroutines an operand of -107 selects index 0.
                int bias = 32768;
                int nSubrs = globalSubrs.length;
                if (nSubrs < 1240) {
                    bias = 107;
                } else if (nSubrs < 33900) {
                    bias = 1131;
                }
                int index = unbiasedIndex + bias;
                // An index outside the array, or a depth already at 10, skips the call without
                // error.
                if (index >= 0 && index < globalSubrs.length && subrDepth < MAX_SUBR_NESTING) {
                    subrDepth++;
                    try {
                        parse(globalSubrs[index], globalSubrs, localSubrs, false);
                    } finally {
                        // The finally keeps the depth correct even when the nested parse throws.
                        subrDepth--;
                    }
                    // drop a return operator left on the stack by the subroutine
                    Object lastStackObject = stack.get(stack.size() - 1);
                    if (lastStackObject instanceof CharStringCommand) {
                        CharStringCommand lastStackOp =
                                (CharStringCommand) lastStackObject;
                        if (lastStackOp.a().a()[0] ==
                                11) {
                            stack.remove(stack.size() - 1);
                        }
                    }
                }
            } else if (b0 == 10 && localSubrsPresent) {
                //local subr
                Integer unbiasedIndex = (Integer) stack.remove(stack.size() - 1);
                int bias = 32768;
                int nSubrs = localSubrs.length;
                if (nSubrs < 1240) {
                    bias = 107;
                } else if (nSubrs < 33900) {
                    bias = 1131;
                }
                int index = unbiasedIndex + bias;

                if (index >= 0 && index < localSubrs.length && subrDepth < MAX_SUBR_NESTING) {
                    subrDepth++;
                    try {
                        parse(localSubrs[index], globalSubrs, localSubrs, false);
                    } finally {
                        subrDepth--;
                    }
                    // drop a return operator left on the stack by the subroutine
                    Object lastStackObject = stack.get(stack.size() - 1);
                    if (lastStackObject instanceof CharStringCommand) {
                        CharStringCommand lastStackOp =
                                (CharStringCommand) lastStackObject;
                        if (lastStackOp.a().a()[0] ==
                                11) {
                            stack.remove(stack.size() - 1);
                        }
                    }
                }
            } else if (b0 >= 0 && b0 <= 27) {
                stack.add(readOperator(b0, bufferWrapper));
            } else if (b0 == 28) {
                stack.add(readNumber(b0, bufferWrapper));
            } else if (b0 >= 29 && b0 <= 31) {
                stack.add(readOperator(b0, bufferWrapper));
            } else if (b0 >= 32 && b0 <= 255) {
                stack.add(readNumber(b0, bufferWrapper));
            } else {
                throw new IllegalArgumentException();
            }
        }
        // Returns the stack field itself rather than a copy.
        return stack;
    }

    private List<Number> collectTrailingNumbers() {
        List<Number> operands = new ArrayList<>();

        // Walks down from the top until the first non-number, inserting at the front to keep
        // order: [cmd, 10, 20, 30, 40] yields [10, 20, 30, 40].
        for (int k = stack.size() - 1; k > -1; k--) {
            Object obj = stack.get(k);
            if (obj instanceof Number) {
                operands.add(0, (Number) obj);
            } else {
                break;
            }
        }
        return operands;
    }

    private CharStringCommand readOperator(int b0, ByteArrayReader bufferWrapper)
            throws EOFException {

        // stem hints determine the length of the hint mask
        if (b0 == 1 ||
                b0 == 18) {
            // Each stem takes two numbers, so 4 trailing numbers add 2 stems; for 19 and 20,
            // numbers left before the mask count as vertical stems.
            hstemCount += collectTrailingNumbers().size() / 2;
        } else if (b0 == 3 ||
                b0 == 19 ||
                b0 == 20 ||
                b0 == 23) {
            vstemCount += collectTrailingNumbers().size() / 2;
        }
        if (b0 == 12) {
            // Byte 12 is an escape; the next byte completes the operator.
            int b1 = bufferWrapper.readUnsignedByteOrThrow();
            return new CharStringCommand(b0, b1);
        } else if (b0 == 19 ||
                b0 == 20) {
            int maskBytes = hintMaskBytes();
            // The mask length is taken after this operator's own stems were counted; 9 stems give
            // [19, m1, m2].
            int[] bytes = new int[maskBytes + 1];
            bytes[0] = b0;

            for (int i = 1; i < maskBytes + 1; i++) {
                bytes[i] = bufferWrapper.readUnsignedByteOrThrow();
            }

            return new CharStringCommand(bytes);
        } else {
            return new CharStringCommand(b0);
        }
    }

    private Number readNumber(int b0, ByteArrayReader bufferWrapper) throws EOFException {
        if (b0 == 28) {
            return (int) bufferWrapper.readShort();
        } else if (b0 >= 32 && b0 <= 246) {
            // Single-byte range -107..107, so 139 gives 0.
            return b0 - 139;
        } else if (b0 >= 247 && b0 <= 250) {
            int b1 = bufferWrapper.readUnsignedByteOrThrow();
            // 247 followed by 0 gives 108; 250 followed by 255 gives 1131.
            return (b0 - 247) * 256 + b1 + 108;
        } else if (b0 >= 251 && b0 <= 254) {
            int b1 = bufferWrapper.readUnsignedByteOrThrow();
            // 251 followed by 0 gives -108; 254 followed by 255 gives -1131.
            return -(b0 - 251) * 256 - b1 - 108;
        } else if (b0 == 255) {
            // 16.16 fixed-point number
            short intPart = bufferWrapper.readShort();
            int fraction = bufferWrapper.readUnsignedShort();
            // The fraction is divided by 65536, so 0xFFFF adds just under 1.0.
            return intPart + (fraction / 65536.0);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public List<Object> parse(byte[] bytes, byte[][] globalSubrs, byte[][] localSubrs) throws EOFException {
        return parse(bytes, globalSubrs, localSubrs, true);
    }

}
