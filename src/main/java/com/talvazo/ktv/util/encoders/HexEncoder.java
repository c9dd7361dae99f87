/*
 * Writes data[off, off + length) to out as hex and returns the character count, twice the byte
 * count.
 */
package com.talvazo.ktv.util.encoders;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Lower-case hex: each byte becomes two characters, high nibble first.
 */
public class HexEncoder implements Encoder {
    protected final byte[] encodingTable = "0123456789abcdef".getBytes();

    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
        for (int i = off; i < off + length; i++) {
            // Masking turns a negative byte into 0–255; for example, -1 becomes 255 and writes
            // "ff".
            int v = data[i] & 0xff;
            out.write(encodingTable[v >>> 4]);
            out.write(encodingTable[v & 0xf]);
        }
        return length * 2;
    }
}
