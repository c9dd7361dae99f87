package com.talvazo.ktv.util.encoders;

/**
 * URL-safe Base64: '-' and '_' in place of '+' and '/', and '.' as padding.
 */
public class UrlBase64Encoder extends Base64Encoder {
    public UrlBase64Encoder() {
        encodeTable[encodeTable.length - 2] = (byte) '-';
        encodeTable[encodeTable.length - 1] = (byte) '_';
        padding = (byte) '.';
        initDecodeTable();
    }
}
