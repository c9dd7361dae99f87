/*
 * Declares an empty class with an empty nested static Builder; neither holds state or behavior.
 */
package com.talvazo.ktv.util;

public class CompressHelper {

    public static class Builder{
    }

}
