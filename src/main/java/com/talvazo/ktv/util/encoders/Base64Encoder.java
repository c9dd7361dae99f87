/*
 * Encodes bytes as standard Base64 text written to a stream. Each full 3-byte group becomes four
 * alphabet characters, and a trailing 1 or 2 bytes become two or three characters padded with '='
 * to four. The constructor fills a reverse lookup table from the same alphabet, while encode reads
 * only the forward table and padding.
 */
package com.talvazo.ktv.util.encoders;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Encoder implements Encoder {
    /**
     * The position of each character in this array is its 6-bit Base64 value, from 0 to 63.
     */
    protected final byte[] encodeTable = {(byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/'};
    protected byte padding = (byte) '=';
    /**
     * Indexed by ASCII code, so it holds 128 slots; slots for characters outside the alphabet stay
     * zero.
     */
    protected final byte[] decodeTable = new byte[128];

    public Base64Encoder() {
        this.initDecodeTable();
    }

    protected void initDecodeTable() {
        for (int i = 0; i < this.encodeTable.length; ++i) {
            // Reverses encodeTable; for example, 'B' (66) maps to 1.
            this.decodeTable[this.encodeTable[i]] = (byte) i;
        }

    }

    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
        // Full groups go through the loop and the 0, 1 or 2 leftover bytes through the switch; a
        // length of 5 gives modulus 2 and dataLength 3.
        byte modulus = (byte) (length % 3);
        int dataLength = length - modulus;

        int first;
        int second;
        for (first = off; first < off + dataLength; first += 3) {
            // Masking with 255 turns signed bytes into 0..255 before shifting; for example, "Man"
            // (77, 97, 110) splits into 19, 22, 5 and 46, written as "TWFu".
            second = data[first] & 255;
            int third = data[first + 1] & 255;
            int fourth = data[first + 2] & 255;
            out.write(this.encodeTable[second >>> 2 & 63]);
            out.write(this.encodeTable[(second << 4 | third >>> 4) & 63]);
            out.write(this.encodeTable[(third << 2 | fourth >>> 6) & 63]);
            out.write(this.encodeTable[fourth & 63]);
        }

        switch (modulus) {
            case 1:
                // The one leftover byte fills the first character and 2 bits of a second, with the
                // rest zero-filled; 77 gives "TQ==".
                first = data[off + dataLength] & 255;
                out.write(this.encodeTable[first >>> 2 & 63]);
                out.write(this.encodeTable[first << 4 & 63]);
                out.write(this.padding);
                out.write(this.padding);
                break;
            case 2:
                first = data[off + dataLength] & 255;
                second = data[off + dataLength + 1] & 255;
                out.write(this.encodeTable[first >>> 2 & 63]);
                out.write(this.encodeTable[(first << 4 | second >>> 4) & 63]);
                out.write(this.encodeTable[second << 2 & 63]);
                out.write(this.padding);
        }

        // Counts the bytes written: 4 per full group plus 4 for a padded tail, so 5 input bytes
        // give 8 and 0 bytes give 0.
        return dataLength / 3 * 4 + (modulus == 0 ? 0 : 4);
    }
}
