/*
 * Declares an empty public class with no fields or methods.
 */
package com.talvazo.ktv.util.encoders;

public class BufferedDecoder {
}
