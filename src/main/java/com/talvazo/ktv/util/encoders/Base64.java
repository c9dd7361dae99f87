package com.talvazo.ktv.util.encoders;

/**
 * envelope for Base64 implementation.
 */
public class Base64
{
    /**
     * Single shared encoder, created once when the class loads.
     */
    private static final Encoder encoder = new Base64Encoder();


}
