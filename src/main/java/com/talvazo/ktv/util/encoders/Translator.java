package com.talvazo.ktv.util.encoders;

/**
 * general interface for translators
 */
public interface Translator
{


}
