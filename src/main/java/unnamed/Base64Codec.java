/*
 * Converts bytes to standard base64 text with '=' padding and back, using two lookup tables filled
 * once in the static block. encode walks the input in 3-byte groups, splits each into four 6-bit
 * indexes into ENCODE_TABLE, and pads a final 1- or 2-byte group. decode first strips spaces,
 * tabs, CR and LF in place, then maps each 4 characters through DECODE_TABLE back to 3 bytes.
 * decode returns null rather than throwing on a bad length, a character outside the alphabet,
 * misplaced padding or nonzero leftover bits.
 */
package unnamed;

/**
 * A base64 encoder/decoder class.
 */

public final class Base64Codec {

    /**
     * Covers chars 0..127; isValidBase64Char checks a char is below 0x80 before indexing.
     */
    private static final int DECODE_TABLE_SIZE = 128;
    private static final int ENCODE_TABLE_SIZE = 64;
    private static final int BITS_PER_TRIPLET = 24;
    private static final int BITS_PER_BYTE = 8;
    private static final int BITS_PER_TWO_BYTES = 16;
    private static final int QUARTET_SIZE = 4;

    /**
     * Any set bit from bit 7 upward means the byte is negative as an int, so encode must undo the
     * sign bits that >> copies in.
     */
    private static final int SIGN_MASK = 0xffffff80;


    private static char PAD_CHAR = '=';

    /**
     * -1 marks chars outside the alphabet; every other entry holds a 6-bit value 0..63.
     */
    private static byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];
    private static char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];

    static {
        /**
         * Initializes the decoding table
         */
        for (int i = 0; i < DECODE_TABLE_SIZE; i++) {
            // Default for every entry; the loops below overwrite only letters, digits, '+' and
            // '/'. '=' stays -1, so padding fails isValidBase64Char and decode tests for it
            // separately.
            DECODE_TABLE[i] = (byte) -1;
        }
        // Example: 'C' maps to 2, 'c' to 28, '2' to 54.
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        /**
         * Initializes the encoding table.
         */
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Decide whether the character is a whitespace or not.
     * 
     * @param octect    The character to check
     * @return          true if the character is a whitespace, false otherwise
     */
    private static boolean isWhitespace(char octect) {
        // Space, CR, LF and tab; decode drops them anywhere in the input.
        return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
    }

    /**
     * Check whether the character is a base64 padding character.
     * 
     * @param octect    The character to check
     * @return          true if the character is PAD_CHAR, false otherwise
     */
    private static boolean isPadChar(char octect) {
        return (octect == PAD_CHAR);
    }

    /**
     * Check whether the character is in the base64 char table
     * 
     * @param octect    The character to check
     * @return          true if the character is in the base64 char table, false otherwise
     */
    private static boolean isValidBase64Char(char octect) {
        // The range check comes first, so a char of 128 or more never indexes past the 128-entry
        // table.
        return ((octect < 0x80) && (DECODE_TABLE[octect] != -1));
    }

    /**
     * Encodes binary data to a base64 string.
     * 
     * @param binaryData byte array of binary data to be encoded
     * @return           the base64-encoded string, or null if binaryData is null
     */
    public static String encode(byte[] binaryData) {
        String result = null;
        if (binaryData == null) result = null;
        else {
            // Length in bits; an empty array gives "" rather than null.
            int lengthDataBits = binaryData.length * BITS_PER_BYTE;
            if (lengthDataBits == 0) result = "";
            else {

                // The remainder is 0, 8 or 16 bits, meaning 0, 1 or 2 trailing bytes. Example: 5
                // bytes give 40 bits, 1 triplet and a remainder of 16, so 2 quartets and 8 chars.
                int fewerThan24bits = lengthDataBits % BITS_PER_TRIPLET;
                int numberTriplets = lengthDataBits / BITS_PER_TRIPLET;
                int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1 : numberTriplets;
                char encodedData[] = null;

                encodedData = new char[numberQuartet * QUARTET_SIZE];

                // k keeps the low 2 bits of b1 and l the low 4 bits of b2; they become the high
                // bits of the second and third output chars.
                byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;

                int encodedIndex = 0;
                int dataIndex = 0;


                for (int i = 0; i < numberTriplets; i++) {
                    b1 = binaryData[dataIndex++];
                    b2 = binaryData[dataIndex++];
                    b3 = binaryData[dataIndex++];

                    l = (byte) (b2 & 0x0f);
                    k = (byte) (b1 & 0x03);

                    // For a negative byte, >> 2 fills the top with 1s; XOR with 0xc0 clears bits 6
                    // and 7, so the cast yields the unsigned value shifted. Example: 0xFF gives 63
                    // and 0x80 gives 32.
                    byte val1 = ((b1 & SIGN_MASK) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);

                    // The same correction for a 4-bit shift: 0xf0 clears the copied sign bits, so
                    // 0xFF gives 15.
                    byte val2 = ((b2 & SIGN_MASK) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);

                    // 0xfc leaves only b3's top two bits, a value in 0..3.
                    byte val3 = ((b3 & SIGN_MASK) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);

                    // Worked example for "Man" (77, 97, 110): val1 19 gives 'T', 6 | (1 << 4) = 22
                    // gives 'W', (1 << 2) | 1 = 5 gives 'F', and 110 & 63 = 46 gives 'u', so
                    // "TWFu".
                    encodedData[encodedIndex++] = ENCODE_TABLE[val1];
                    encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
                    encodedData[encodedIndex++] = ENCODE_TABLE[(l << 2) | val3];
                    encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
                }

                /*
                 * Form encoded data from the remaining 1 or 2 bytes in the buffer
                 */
                if (fewerThan24bits == BITS_PER_BYTE) {
                    // One leftover byte: its low 2 bits fill the top of the second char, with four
                    // zero bits below, then two pad chars follow. Example: byte 77 gives "TQ==".
                    b1 = binaryData[dataIndex];
                    k = (byte) (b1 & 0x03);

                    byte val1 = ((b1 & SIGN_MASK) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);

                    encodedData[encodedIndex++] = ENCODE_TABLE[val1];
                    encodedData[encodedIndex++] = ENCODE_TABLE[k << 4];
                    encodedData[encodedIndex++] = PAD_CHAR;
                    encodedData[encodedIndex++] = PAD_CHAR;
                } else if (fewerThan24bits == BITS_PER_TWO_BYTES) {
                    // Two leftover bytes: three chars carry the 16 bits plus two zero bits, then
                    // one pad char follows. Example: "Ma" gives "TWE=".
                    b1 = binaryData[dataIndex];
                    b2 = binaryData[dataIndex + 1];
                    l = (byte) (b2 & 0x0f);
                    k = (byte) (b1 & 0x03);

                    byte val1 = ((b1 & SIGN_MASK) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);

                    byte val2 = ((b2 & SIGN_MASK) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);

                    encodedData[encodedIndex++] = ENCODE_TABLE[val1];
                    encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
                    encodedData[encodedIndex++] = ENCODE_TABLE[l << 2];
                    encodedData[encodedIndex++] = PAD_CHAR;
                }

                result = new String(encodedData);
            }
        }
        return result;
    }


    /**
     * @param encoded    base64-encoded string
     * @return           binary data, or null if the input is null or not valid base64
     */
    public static byte[] decode(String encoded) {
        byte[] result = null;
        if (encoded == null) result = null;
        else {
            // Works on a new char array, so the in-place whitespace removal never alters the
            // caller's string.
            char base64Data[] = encoded.toCharArray();
            int len = removeWhitespace(base64Data);
            // The length is counted after whitespace removal, so "TW E" passes as 4 chars, while
            // "TWE" returns null.
            if (len % QUARTET_SIZE != 0) {
                result = null;
            } else {
                int numberQuadruple = (len / QUARTET_SIZE);
                // "" or input made only of whitespace decodes to an empty array, not null.
                if (numberQuadruple == 0) {
                    result = new byte[] {};
                } else {
                    char d1, d2, d3, d4 = 0;
                    byte b1, b2, b3, b4 = 0;
                    char data[] = base64Data;
                    int i;
                    int encodedIndex = 0;
                    int dataIndex = 0;


                    byte decodedData[] = null;

                    // Sized for full 3-byte groups; padded input is copied into a shorter array at
                    // the end.
                    decodedData = new byte[(numberQuadruple) * 3];

                    // Decodes every quadruple except the last, which may hold padding. After the
                    // loop, i equals numberQuadruple - 1 and encodedIndex equals i * 3.
                    for (i = 0; i < numberQuadruple - 1; i++) {

                        d1 = data[dataIndex++];
                        d2 = data[dataIndex++];
                        d3 = data[dataIndex++];
                        d4 = data[dataIndex++];

                        if (!isValidBase64Char(d1) || !isValidBase64Char(d2)
                                || !isValidBase64Char(d3) || !isValidBase64Char(d4)) {
                            // Any invalid char in these groups, including a '=', stops decoding
                            // with null.
                            return null;
                        }else{

                            b1 = DECODE_TABLE[d1];
                            b2 = DECODE_TABLE[d2];
                            b3 = DECODE_TABLE[d3];
                            b4 = DECODE_TABLE[d4];

                            // Table values are 0..63 and so non-negative; the shifts put 6+2, 4+4
                            // and 2+6 bits into the three bytes.
                            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4)
                                    | ((b3 >> 2) & 0xf));
                            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
                        }

                    }

                    d1 = data[dataIndex++];
                    d2 = data[dataIndex++];

                    // The first two chars of the last group must be real data; "==" in those
                    // places gives null.
                    if (!isValidBase64Char(d1) || !isValidBase64Char(d2)) {
                        result = null;
                    }else{
                        /*
                         * Check if byte is padded by 1 or 2 bytes
                         */
                        b1 = DECODE_TABLE[d1];
                        b2 = DECODE_TABLE[d2];
                        d3 = data[dataIndex++];
                        d4 = data[dataIndex++];

                        if (!isValidBase64Char(d3) || !isValidBase64Char(d4)) {
                            if (isPadChar(d3) && isPadChar(d4)) {
                                // Two pads give one output byte, and the low 4 bits of d2's value
                                // must be zero because they belong to no byte. "TQ==" passes;
                                // "TR==" (R = 17) returns null.
                                if ((b2 & 0xf) != 0) result = null;
                                else {
                                    byte tmp[] = new byte[i * 3 + 1];
                                    System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                                    tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                                    result = tmp;
                                }
                            } else if (!isPadChar(d3) && isPadChar(d4)) {
                                b3 = DECODE_TABLE[d3];
                                // One pad gives two output bytes, and the low 2 bits of d3's value
                                // must be zero. "TWE=" (E = 4) gives 77, 97; "TWF=" (F = 5)
                                // returns null.
                                if ((b3 & 0x3) != 0) result = null;
                                else {
                                    byte tmp[] = new byte[i * 3 + 2];
                                    System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                                    tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                                    tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4) |
                                            ((b3 >> 2) & 0xf));
                                    result = tmp;
                                }
                            } else {
                                // A pad in d3 with data in d4, or any other invalid char, returns
                                // null.
                                result = null;
                            }
                        }else{
                            // No padding in the last group: the full-size array is returned as is.
                            b3 = DECODE_TABLE[d3];
                            b4 = DECODE_TABLE[d4];
                            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4)
                                    | ((b3 >> 2) & 0xf));
                            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
                            result = decodedData;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Remove the invalid (whitespace) characters from the base64 Data.
     * 
     * @param data  base64-encoded characters
     * @return  the number of base64 values in the array.
     */
    private static int removeWhitespace(char[] data) {
        // Moves the kept chars to the front of the same array; chars past the returned count are
        // leftovers that decode ignores.
        int newSize = 0;
        if (data == null) return 0;

        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }


}
