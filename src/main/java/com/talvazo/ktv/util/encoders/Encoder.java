/*
 * Stream encoder contract; Base64Encoder returns the number of bytes it wrote.
 */
package com.talvazo.ktv.util.encoders;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {
    int encode(byte[] data, int off, int length, OutputStream out) throws IOException;
}
