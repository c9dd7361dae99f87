package com.talvazo.ktv.util.encoders;

/**
 * envelope for Base64 class.
 */
    public class UrlBase64
{
    /**
     * Single shared encoder, created once when the class loads.
     */
    private static final Encoder encoder = new UrlBase64Encoder();

}
