/*
 * Derives one digest by repeatedly hashing a working buffer for each chain and feeding part of
 * each final result into an output hash. That output hash first receives a prefix made of the key,
 * the memory value and 0x8080. Chain count, hash length and Winternitz width all come from the
 * parameter type.
 */
package unnamed;

class KeyDerivation {

    static byte[] derive(OtsParameters type, byte[] key, int memory, byte[] salt) {
        HashFunction outputDigest = Digests.create(type.digestId());
        byte[] prefix = ByteComposer.create()
                .writeBytes(key)
                .writeInt(memory)
                .writeShort((short) 0x8080)
                .padTo(0, 22)
                .toByteArray();

        outputDigest.update(prefix, 0, prefix.length);

        HashFunction hash = Digests.create(type.digestId());
        // The working buffer holds 23 header bytes followed by one hash output, which doFinal
        // overwrites at offset 23 on every step.
        byte[] prepab = ByteComposer.create()
                .writeBytes(key)
                .writeInt(memory)
                .padTo(0, hash.outputSize() + 23)
                .toByteArray();

        SeedDerivation hashGen = new SeedDerivation(key, salt, Digests.create(type.digestId()));
        hashGen.setIndex(memory);
        hashGen.setChainIndex(0);

        int size = type.chainCount();
        int offsetBuffer = type.hashLength();
        // Each chain is hashed 2^w - 1 times; a width of 4 gives 15 iterations.
        int offsetHash = (1 << type.winternitzWidth()) - 1;

        for (int i1 = 0; i1 < size; i1++) {
            // The seed is written into the buffer from offset 23; the flag is true for every chain
            // except the last.
            hashGen.deriveSeed(prepab, i1 < size - 1, 23);
            EcPointCodec.putShort((short) i1, prepab, 20);
            for (int k1 = 0; k1 < offsetHash; k1++) {
                // Byte 22 holds the iteration number and bytes 20 and 21 hold the chain index, so
                // every hash call sees a distinct header.
                prepab[22] = (byte) k1;
                hash.update(prepab, 0, prepab.length);
                hash.doFinal(prepab, 23);
            }
            // Only hashLength bytes of each chain's final value are fed to the output digest.
            outputDigest.update(prepab, 23, offsetBuffer);
        }
        byte[] result = new byte[outputDigest.outputSize()];
        outputDigest.doFinal(result, 0);
        return result;
    }

}
