/*
 * Implements a table-driven Rijndael-style block cipher; its public entry, cryptBlocks, runs the
 * decryption direction over byte values held in an int array. The key constructor checks the sizes
 * and expands the key into encKeys. It then builds decKeys by storing the schedule's blocks in
 * reverse round order, passing the middle blocks through mixColumn. decryptBlock XORs the first
 * decKeys block into the state, runs roundCount table rounds through selectShiftedState and
 * extractByte, and writes the state back with unpackState. Each word packs four byte values
 * little-endian, and clampToUnsigned32 keeps every word a non-negative long below 2^32.
 */
package com.drameria.gisengine;

public final class BlockCipher {

    /**
     * Block length in bytes: 16, 24 or 32 from the key constructor, and 24 from the no-argument
     * one.
     */
    private int blockSize = 0;
    /**
     * Capacity of each round-key array, four words per block byte. A 16-byte block gives 64 words:
     * the 10-round schedule fills 44 of them, and a 32-byte key with a 16-byte block fills all 64.
     */
    private int roundKeyLength = 0;
    private int spareOffset = 0;
    /**
     * Expanded key schedule, one 32-bit word per entry, filled in place by the key constructor.
     */
    private long[] encKeys;
    /**
     * Round keys read by decryptBlock and by both round methods. Block r, of blockWords words, is
     * the key for the r-th step of decryption.
     */
    private long[] decKeys;

    /**
     * One constant per key-expansion pass, indexed by rcIndex. The longest case, a 16-byte key
     * with a 32-byte block, takes 29 passes (offset 0 to 112 in steps of 4), so 29 entries are
     * enough.
     */
    private final static int[] roundConstants = {
            0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, 0x80,
            0x1b, 0x36, 0x6c, 0xd8, 0xab, 0x4d, 0x9a, 0x2f,
            0x5e, 0xbc, 0x63, 0xc6, 0x97, 0x35, 0x6a, 0xd4,
            0xb3, 0x7d, 0xfa, 0xef, 0xc5
    };

    /**
     * Sets a 24-byte block and copies defaultKey into keyBytes, but expands no schedule. keyWords
     * and roundCount stay 0, so the round switch in decryptBlock matches no case.
     */
    public BlockCipher() {
        this.blockSize = 24;
        this.roundKeyLength = this.blockSize * 4;
        this.spareOffset = this.blockSize * 9 / 8 - 8;
        this.encKeys = new long[this.roundKeyLength];
        this.decKeys = new long[this.roundKeyLength];
        this.keyLength = 24;
        this.keyBytes = new int[this.keyLength];
        System.arraycopy(defaultKey, 0, this.keyBytes, 0, this.keyLength);
        // blockWords is 6 here; selectShiftedState and the state helpers read this column count.
        this.blockWords = this.blockSize / 4;
    }

    /**
     * Copies the key, sizes the state from the block length and builds both schedules. The key
     * entries must be byte values 0 to 255, because packWord ORs them into adjacent 8-bit lanes.
     */
    public BlockCipher(int[] key, int block) {
        int keyLength = key.length;

        // Only these three lengths pass, so the switch below always sets keyWords to 4, 6 or 8.
        if ((keyLength != 16) && (keyLength != 24) && (keyLength != 32)) {
            throw new IllegalArgumentException("Key size should be 16,24 or 32!");
        }

        if ((block != 16) && (block != 24) && (block != 32)) {
            throw new IllegalArgumentException("Block size should be 16,24 or 32!");
        }

        this.blockSize = block;

        this.keyBytes = new int[keyLength];
        System.arraycopy(key, 0, this.keyBytes, 0, keyLength);
        this.keyLength = keyLength;

        this.roundKeyLength = this.blockSize * 4;
        this.spareOffset = this.blockSize * 9 / 8 - 8;
        this.encKeys = new long[this.roundKeyLength];
        this.decKeys = new long[this.roundKeyLength];

        this.blockWords = this.blockSize / 4;

        switch (keyLength) {
            case 16:
                this.keyWords = 4;
                break;
            case 24:
                this.keyWords = 6;
                break;
            case 32:
                this.keyWords = 8;
        }

        // The round count is the larger of key words and block words, plus 6: 10 for 4, 12 for 6,
        // 14 for 8. decryptBlock has round sequences for exactly these three values.
        int rounds = 0;

        if (this.keyWords > this.blockWords) {
            rounds = this.keyWords;
        } else {
            rounds = this.blockWords;
        }

        rounds += 6;
        this.roundCount = rounds;
        // The first four key words are packed here for every key length; words 4 to 7 of longer
        // keys are packed inside the loop.
        int[] keyPart = new int[4];
        System.arraycopy(key, 0, keyPart, 0, 4);
        this.encKeys[0] = packWord(keyPart);
        System.arraycopy(key, 4, keyPart, 0, 4);
        this.encKeys[1] = packWord(keyPart);
        System.arraycopy(key, 8, keyPart, 0, 4);
        this.encKeys[2] = packWord(keyPart);
        System.arraycopy(key, 12, keyPart, 0, 4);
        this.encKeys[3] = packWord(keyPart);

        int rcIndex = 0;
        int offset = 0;
        // Number of schedule words left to derive after the key words. A 16-byte key and block
        // give 4 * 11 - 4 = 40, so ten passes of four words fill encKeys[0..43].
        int limit = this.blockWords * (this.roundCount + 1) - this.keyWords;

        // Each pass derives one key-length group from the group before it and advances rcIndex. A
        // pass can write up to keyWords - 1 words past limit, and roundKeyLength leaves room for
        // them.
        while (offset < limit) {
            switch (this.keyWords) {
                case 4:
                    // First word of a group: the previous group's first word, XOR the table-mapped
                    // last word, XOR the pass constant. With r = 3, mixColumnWithOffset feeds byte
                    // 1 to row 0, byte 2 to row 1, byte 3 to row 2 and byte 0 to row 3, which
                    // rotates the word.
                    this.encKeys[(offset + 4)] = (
                            this.encKeys[(offset + 0)]
                                    ^ mixColumnWithOffset(this.encKeys[(offset + 3)], 3)
                                    ^ roundConstants[rcIndex]);
                    // Each remaining word chains off the word just written, so these assignments
                    // must run in this order.
                    this.encKeys[(offset + 5)] = (this.encKeys[(offset + 1)] ^ this.encKeys[(offset + 4)]);
                    this.encKeys[(offset + 6)] = (this.encKeys[(offset + 2)] ^ this.encKeys[(offset + 5)]);
                    this.encKeys[(offset + 7)] = (this.encKeys[(offset + 3)] ^ this.encKeys[(offset + 6)]);
                    offset += 4;
                    rcIndex++;
                    break;
                case 6:
                    // Key words 4 and 5 are packed again on every pass. The writes repeat the same
                    // values, and derived words start at offset + 6, so they are never touched.
                    System.arraycopy(key, 16, keyPart, 0, 4);
                    this.encKeys[4] = packWord(keyPart);
                    System.arraycopy(key, 20, keyPart, 0, 4);
                    this.encKeys[5] = packWord(keyPart);
                    this.encKeys[(offset + 6)] = (
                            this.encKeys[(offset + 0)]
                                    ^ mixColumnWithOffset(this.encKeys[(offset + 5)], 3)
                                    ^ roundConstants[rcIndex]);
                    this.encKeys[(offset + 7)] = (this.encKeys[(offset + 1)] ^ this.encKeys[(offset + 6)]);
                    this.encKeys[(offset + 8)] = (this.encKeys[(offset + 2)] ^ this.encKeys[(offset + 7)]);
                    this.encKeys[(offset + 9)] = (this.encKeys[(offset + 3)] ^ this.encKeys[(offset + 8)]);
                    this.encKeys[(offset + 10)] = (this.encKeys[(offset + 4)] ^ this.encKeys[(offset + 9)]);
                    this.encKeys[(offset + 11)] = (this.encKeys[(offset + 5)] ^ this.encKeys[(offset + 10)]);
                    offset += 6;
                    rcIndex++;
                    break;
                case 8:
                    // Same repacking for key words 4 to 7; derived words start at offset + 8.
                    System.arraycopy(key, 16, keyPart, 0, 4);
                    this.encKeys[4] = packWord(keyPart);
                    System.arraycopy(key, 20, keyPart, 0, 4);
                    this.encKeys[5] = packWord(keyPart);
                    System.arraycopy(key, 24, keyPart, 0, 4);
                    this.encKeys[6] = packWord(keyPart);
                    System.arraycopy(key, 28, keyPart, 0, 4);
                    this.encKeys[7] = packWord(keyPart);
                    this.encKeys[(offset + 8)] = (
                            this.encKeys[(offset + 0)]
                                    ^ mixColumnWithOffset(this.encKeys[(offset + 7)], 3)
                                    ^ roundConstants[rcIndex]);
                    this.encKeys[(offset + 9)] = (this.encKeys[(offset + 1)] ^ this.encKeys[(offset + 8)]);
                    this.encKeys[(offset + 10)] = (this.encKeys[(offset + 2)] ^ this.encKeys[(offset + 9)]);
                    this.encKeys[(offset + 11)] = (this.encKeys[(offset + 3)] ^ this.encKeys[(offset + 10)]);
                    // With eight key words the middle word also goes through the tables, but with
                    // offset 0: each row reads its own byte, and no rotation or constant is
                    // applied.
                    this.encKeys[(offset + 12)] = (
                            this.encKeys[(offset + 4)]
                                    ^ mixColumnWithOffset(this.encKeys[(offset + 11)], 0));
                    this.encKeys[(offset + 13)] = (this.encKeys[(offset + 5)] ^ this.encKeys[(offset + 12)]);
                    this.encKeys[(offset + 14)] = (this.encKeys[(offset + 6)] ^ this.encKeys[(offset + 13)]);
                    this.encKeys[(offset + 15)] = (this.encKeys[(offset + 7)] ^ this.encKeys[(offset + 14)]);
                    offset += 8;
                    rcIndex++;
            }

        }

        clampToUnsigned32(encKeys); // keep the expanded key words non-negative

        // Words per block, the same value as blockWords.
        int s2 = 0;

        switch (this.blockSize) {
            case 16:
                s2 = 4;
                break;
            case 24:
                s2 = 6;
                break;
            case 32:
                s2 = 8;
        }

        int offsetBak = 0;

        // The first schedule block becomes the last decryption key, unchanged. With 4-word blocks
        // and 10 rounds it lands at decKeys[40..43].
        int offset1 = this.blockWords * this.roundCount;
        long[] references = new long[s2];
        long[] substitutions = new long[s2];
        System.arraycopy(this.encKeys, offsetBak, substitutions, 0, s2);
        copyState(references, substitutions);
        clampToUnsigned32(references);
        System.arraycopy(references, 0, this.decKeys, offset1, s2);

        offsetBak += s2;
        // the decryption round keys are stored in reverse round order
        int offsetSW1 = offset1 + s2 - this.blockWords * 2;
        int l = 1;
        // Each of the roundCount - 1 middle blocks goes through mixColumn column by column before
        // it is stored; the first and last blocks skip that step.
        while (l < this.roundCount) {
            System.arraycopy(this.encKeys, offsetBak, substitutions, 0, s2);
            substituteState(references, substitutions);
            clampToUnsigned32(references);
            System.arraycopy(references, 0, this.decKeys, offsetSW1, s2);
            offsetBak += s2;
            offsetSW1 += (s2 - this.blockWords * 2);
            l++;
        }
        // After the loop offsetSW1 has reached 0, so the final schedule block becomes the key that
        // decryptBlock XORs in before any round.
        System.arraycopy(this.encKeys, offsetBak, substitutions, 0, s2);
        copyState(references, substitutions);
        clampToUnsigned32(references);
        System.arraycopy(references, 0, this.decKeys, offsetSW1, s2);
    }

    private int keyLength = 0;
    private int[] keyBytes;
    /**
     * Columns per block (blockSize / 4); it selects the wrap pattern in selectShiftedState.
     */
    private int blockWords;
    /**
     * 10, 12 or 14 after the key constructor; it picks the entry point of the round switch in
     * decryptBlock.
     */
    private int roundCount;
    private int keyWords;
    /**
     * Runs decryptBlock over data in blockSize chunks and returns a new array of the same length.
     * Empty input gives an empty result.
     */
    public int[] cryptBlocks(int[] data) {
        int size = data.length;
        int[] test = new int[size];
        int[] _mBlock = new int[this.blockSize];
        int blockLength = size / this.blockSize;
        int remainedLength = size % this.blockSize;
        for (int blockNum = 0; blockNum < blockLength; ++blockNum) {
            System.arraycopy(data, this.blockSize * blockNum, _mBlock, 0, this.blockSize);
            System.arraycopy(decryptBlock(_mBlock), 0, test, this.blockSize * blockNum, this.blockSize);
        }
        // The short tail is copied over the front of the reused buffer, so the rest of the buffer
        // still holds the previous block's bytes (zeros if data is shorter than one block). Only
        // the first remainedLength output bytes are kept. Example: 40 bytes with 16-byte blocks
        // gives two full blocks, then 8 tail bytes decrypted together with bytes 8 to 15 of the
        // second block.
        if (remainedLength != 0) {
            System.arraycopy(data, this.blockSize * blockLength, _mBlock, 0, remainedLength);
            System.arraycopy(decryptBlock(_mBlock), 0, test, this.blockSize * blockLength, remainedLength);
        }
        return test;
    }
    /**
     * Returns a new array of inBlock.length entries, of which unpackState fills the first
     * blockSize. inBlock must hold at least blockSize values.
     */
    private int[] decryptBlock(int[] inBlock)
    {
        int[] outBlock = new int[inBlock.length];
        // Eight words is the widest block; narrower blocks use only the first blockWords entries.
        long[] local_tmpState1 = {0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L};
        long[] local_tmpState2 = {0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L};

        // The initial key XOR uses decKeys[0..blockWords-1]; passing false selects decKeys over
        // encKeys.
        addRoundKeyFromBytes(local_tmpState1, inBlock, false);
        clampToUnsigned32(local_tmpState1);

        int kOffset = 0;

        // Round keys start one block in, after the initial key.
        kOffset += this.blockWords;

        // The cases fall through: 14 rounds run every step, 12 skip the first pair, and 10 start
        // at the last group, whose final step uses the last-round tables. Any other roundCount
        // runs no rounds, so the output is only the initial key XOR. Round keys advance by
        // blockWords per round, so 10 rounds of 4 words read keys at 4 through 40.
        switch (this.roundCount) {
            case 14:
                encryptRoundWithKey(local_tmpState2, local_tmpState1, kOffset);
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
                encryptRoundWithKey(local_tmpState2, local_tmpState2, kOffset + this.blockWords);
                kOffset += this.blockWords * 2;
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
            case 12:
                encryptRoundWithKey(local_tmpState2, local_tmpState1, kOffset);
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
                encryptRoundWithKey(local_tmpState1, local_tmpState2, kOffset + this.blockWords);
                kOffset += this.blockWords * 2;
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
            case 10:
                encryptRoundWithKey(local_tmpState2, local_tmpState1, kOffset);
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
                encryptRoundWithKey(local_tmpState1, local_tmpState2, kOffset + this.blockWords);
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
                encryptRoundWithKey(local_tmpState2, local_tmpState1, kOffset + this.blockWords * 2);
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
                encryptRoundWithKey(local_tmpState1, local_tmpState2, kOffset + this.blockWords * 3);
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
                encryptRoundWithKey(local_tmpState2, local_tmpState1, kOffset + this.blockWords * 4);
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
                encryptRoundWithKey(local_tmpState1, local_tmpState2, kOffset + this.blockWords * 5);
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
                encryptRoundWithKey(local_tmpState2, local_tmpState1, kOffset + this.blockWords * 6);
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
                encryptRoundWithKey(local_tmpState1, local_tmpState2, kOffset + this.blockWords * 7);
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
                encryptRoundWithKey(local_tmpState2, local_tmpState1, kOffset + this.blockWords * 8);
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
                decryptRoundWithKey(local_tmpState1, local_tmpState2, kOffset + this.blockWords * 9);
                clampToUnsigned32(local_tmpState1);
                clampToUnsigned32(local_tmpState2);
        }
        // The result is read from local_tmpState1, which the final last-round step writes.
        unpackState(outBlock, local_tmpState1);

        return outBlock;
    }
    /**
     * Final round. Output column k is the round-key word XOR one last-round table lookup per row
     * r, indexed by byte r of the column that selectShiftedState picks for row r.
     */
    private void decryptRoundWithKey(long[] target, long[] source, int keyOffset) {
        int i = 0;

        switch (this.blockSize) {
            case 16:
                i = 4;
                break;
            case 24:
                i = 6;
                break;
            case 32:
                i = 8;
        }

        for (int k = 0; k < i; k++) {
            target[k] = (this.decKeys[(keyOffset + k)] ^ InverseLastRoundTables.tables[0][extractByte(selectShiftedState(source, 0, k), identityIndex(0L, k))] ^ InverseLastRoundTables.tables[1][extractByte(selectShiftedState(source, 1, k), identityIndex(1L, k))] ^ InverseLastRoundTables.tables[2][extractByte(selectShiftedState(source, 2, k), identityIndex(2L, k))] ^ InverseLastRoundTables.tables[3][extractByte(selectShiftedState(source, 3, k), identityIndex(3L, k))]);
        }
    }

    /**
     * Full round, built like decryptRoundWithKey but with the full-round tables. Example with 4
     * columns and k = 1: row 0 reads byte 0 of source[1], row 1 byte 1 of source[0], row 2 byte 2
     * of source[3] and row 3 byte 3 of source[2].
     */
    private void encryptRoundWithKey(long[] target, long[] source, int keyOffset) {
        int i = 0;

        switch (this.blockSize) {
            case 16:
                i = 4;
                break;
            case 24:
                i = 6;
                break;
            case 32:
                i = 8;
        }

        for (int k = 0; k < i; k++) {
            target[k] = (this.decKeys[(keyOffset + k)] ^ InverseRoundTables.tables[0][extractByte(selectShiftedState(source, 0, k), identityIndex(0L, k))] ^ InverseRoundTables.tables[1][extractByte(selectShiftedState(source, 1, k), identityIndex(1L, k))] ^ InverseRoundTables.tables[2][extractByte(selectShiftedState(source, 2, k), identityIndex(2L, k))] ^ InverseRoundTables.tables[3][extractByte(selectShiftedState(source, 3, k), identityIndex(3L, k))]);
        }
    }

    /**
     * Packs each four-byte group of data into a word and XORs it with the matching word of encKeys
     * (mode true) or decKeys (mode false), for blockWords words.
     */
    private void addRoundKeyFromBytes(long[] tmpState, int[] data, boolean mode) {
        int j = 0;
        switch (this.blockSize) {
            case 16:
                j = 4;
                break;
            case 24:
                j = 6;
                break;
            case 32:
                j = 8;
        }
        int[] aTemp = new int[4];

        for (int i = 0; i < j; i++) {
            System.arraycopy(data, i * 4, aTemp, 0, 4);

            if (mode) {
                tmpState[i] = (packWord(aTemp) ^ this.encKeys[i]);
            } else {
                tmpState[i] = (packWord(aTemp) ^ this.decKeys[i]);
            }
        }
    }

    /**
     * Sets each column of state1 to mixColumn of the matching column of state2. It runs only on
     * the middle schedule blocks while decKeys is built.
     */
    private void substituteState(long[] state1, long[] state2) {
        int j = 0;
        switch (blockSize) {
            case 16:
                j = 4;
                break;
            case 24:
                j = 6;
                break;
            case 32:
                j = 8;
        }

        for (int i = 0; i < j; i++)
            state1[i] = mixColumn(state2[i]);
    }


    /**
     * Copies the first blockWords words; the arrays may be longer than that.
     */
    private void copyState(long[] copy, long[] data) {
        int j = 0;
        switch (blockSize) {
            case 16:
                j = 4;
                break;
            case 24:
                j = 6;
                break;
            case 32:
                j = 8;
        }

        for (int i = 0; i < j; i++) {
            copy[i] = data[i];
        }
    }

    /**
     * Returns the column that row rowIndex reads for output column columnIndex. Row 0 reads the
     * same column; row 1 reads one column back; row 2 reads two back (three for 8 columns); row 3
     * reads three back (four for 8 columns). All of these wrap within blockWords; for example,
     * with 6 columns, row 2 of column 1 reads state[5].
     */
    private long selectShiftedState(long[] state, int rowIndex, int columnIndex) {
        if (rowIndex == 0) {
            return columnIndex == 0 ? state[0] :
                    columnIndex == 1 ? state[1] :
                            columnIndex == 2 ? state[2] :
                                    columnIndex == 3 ? state[3] :
                                            columnIndex == 4 ? state[4] :
                                                    columnIndex == 5 ? state[5] :
                                                            columnIndex == 6 ? state[6] :
                                                                    state[7];
        } else if (rowIndex == 1) {
            // Column 0 wraps to the last column, whose index depends on blockWords.
            return columnIndex == 0 ? blockWords == 4 ? state[3] :
                    blockWords == 8 ? state[7]
                            : state[5] :
                    columnIndex == 1 ? state[0] :
                            columnIndex == 2 ? state[1] :
                                    columnIndex == 3 ? state[2] :
                                            columnIndex == 4 ? state[3] :
                                                    columnIndex == 5 ? state[4] :
                                                            columnIndex == 6 ? state[5] :
                                                                    state[6];
        } else if (rowIndex == 2) {
            return columnIndex == 0 ? blockWords == 4 ? state[2] :
                    blockWords == 8 ? state[5]
                            : state[4] :
                    columnIndex == 1 ? blockWords == 4 ? state[3] :
                            blockWords == 8 ? state[6]
                                    : state[5] :
                            columnIndex == 2 ?
                                    blockWords == 8 ? state[7]
                                            : state[0] :
                                    columnIndex == 3 ?
                                            blockWords == 8 ? state[0]
                                                    : state[1] :
                                            columnIndex == 4 ?
                                                    blockWords == 8 ? state[1]
                                                            : state[2] :
                                                    columnIndex == 5 ?
                                                            blockWords == 8 ? state[2]
                                                                    : state[3] :
                                                            columnIndex == 6 ? state[3]
                                                                    : state[4];
        } else {
            return columnIndex == 0 ? blockWords == 4 ? state[1] :
                    blockWords == 8 ? state[4]
                            : state[3] :
                    columnIndex == 1 ? blockWords == 4 ? state[2] :
                            blockWords == 8 ? state[5]
                                    : state[4] :
                            columnIndex == 2 ? blockWords == 4 ? state[3] :
                                    blockWords == 8 ? state[6]
                                            : state[5] :
                                    columnIndex == 3 ?
                                            blockWords == 8 ? state[7]
                                                    : state[0] :
                                            columnIndex == 4 ?
                                                    blockWords == 8 ? state[0]
                                                            : state[1] :
                                                    columnIndex == 5 ?
                                                            blockWords == 8 ? state[1]
                                                                    : state[2] :
                                                            columnIndex == 6 ? state[2]
                                                                    : state[3];
        }
    }

    /**
     * Little-endian packing: data[0] lands in bits 0-7, so {0x01, 0x02, 0x03, 0x04} packs to
     * 0x04030201. Entries above 255 would overlap the next lane.
     */
    private long packWord(int[] data) {
        return data[0] | ((long) data[1] << 8) | ((long) data[2] << 16) | ((long) data[3] << 24);
    }

    /**
     * Inverse of packWord: the masks take exactly one byte per entry, lowest byte first.
     */
    private void unpackWord(int[] tmp, long word) {
        tmp[0] = (int) (word & 0xFF);
        tmp[1] = (int) (word >> 8 & 0xFF);
        tmp[2] = (int) (word >> 16 & 0xFF);
        tmp[3] = (int) (word >> 24 & 0xFF);
    }
    /**
     * Writes blockWords words to data as four bytes each, starting at index 0.
     */
    private void unpackState(int[] data, long[] state) {
        int j = 0;
        switch (this.blockSize) {
            case 16:
                j = 4;
                break;
            case 24:
                j = 6;
                break;
            case 32:
                j = 8;
        }

        int[] tmp = new int[4];

        for (int i = 0; i < j; i++) {
            unpackWord(tmp, state[i]);
            System.arraycopy(tmp, 0, data, i * 4, 4);
        }
    }

    /**
     * Adds 2^32 to each negative entry, e.g. -1 becomes 4294967295. It walks the whole array, not
     * only blockWords entries.
     */
    private void clampToUnsigned32(long[] keys) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] < 0L) {
                keys[i] += 4294967296L;
            }
        }
    }

    /**
     * Subtraction binds tighter than &, so this is (i - j) & 3: 0 - 3 = -3 gives 1, and 3 - 3
     * gives 0.
     */
    private long diffMod4(long i, long j) {
        return i - j & 3L;
    }

    /**
     * Returns i unchanged, so callers read the byte whose number equals the row.
     */
    private long identityIndex(long i, long j) {
        return i;
    }

    /**
     * Shifts the wanted byte down, casts it to byte and adds 256 if it is negative, giving a table
     * index in 0..255. For example, 0xCD at byte 0 casts to -51 and becomes 205.
     */
    private int extractByte(long state, long columnIndex) {
        int b = (byte) (int) (state >> (int) (8L * columnIndex));
        b = b < 0 ? b + 256 : b;
        return b;
    }

    /**
     * Returns state unchanged; the row and column arguments have no effect.
     */
    private long identityValue(long state, long rowIndex, long columnIndex) {
        return state;
    }

    /**
     * XOR of the four AesTables rows, row r indexed by byte r of c.
     */
    private long mixColumn(long c) {
        long l = AesTables.tables[0][extractByte(identityValue(c, 0L, 0L), identityIndex(0L, 0L))];
        l ^= AesTables.tables[1][extractByte(identityValue(c, 1L, 0L), identityIndex(1L, 0L))];
        l ^= AesTables.tables[2][extractByte(identityValue(c, 2L, 0L), identityIndex(2L, 0L))];
        l ^= AesTables.tables[3][extractByte(identityValue(c, 3L, 0L), identityIndex(3L, 0L))];
        return l;
    }

    /**
     * Like mixColumn but over KeyExpansionTables, with row i reading byte (i - r) & 3, which
     * rotates the bytes by r places. r = 0 reads each row's own byte.
     */
    private long mixColumnWithOffset(long c, int r) {
        long l = KeyExpansionTables.tables[0][extractByte(identityValue(c, 0L, r), diffMod4(0L, r))];
        l ^= KeyExpansionTables.tables[1][extractByte(identityValue(c, 1L, r), diffMod4(1L, r))];
        l ^= KeyExpansionTables.tables[2][extractByte(identityValue(c, 2L, r), diffMod4(2L, r))];
        l ^= KeyExpansionTables.tables[3][extractByte(identityValue(c, 3L, r), diffMod4(3L, r))];
        return l;
    }

    /**
     * 24 entries, the key length that the no-argument constructor copies into keyBytes.
     */
    public static final int[] defaultKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
}
