package com.talvazo.ktv.util.encoders;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Hex
{
    private static final Encoder encoder = new HexEncoder();

    /**
     * encode the input data producing a Hex encoded byte array.
     *
     * @return a byte array containing the Hex encoded data.
     */
    public static byte[] encode(byte[] data)
    {
        // Encodes the whole array. A null array throws NullPointerException here.
        return encode(data, 0, data.length);
    }

    /**
     * encode the input data producing a Hex encoded byte array.
     *
     * @return a byte array containing the Hex encoded data.
     */
    public static byte[] encode(byte[] data, int off, int length)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        // The Encoder contract declares IOException, so it is rethrown unchecked and callers need
        // no throws clause.
        try {
            encoder.encode(data, off, length, bOut);
        } catch (IOException e){
            throw new RuntimeException("exception encoding Hex string: " + e);
        }

        return bOut.toByteArray();
    }
}
