/*
 * Empty class implementing Translator, which itself declares no methods.
 */
package com.talvazo.ktv.util.encoders;

public class HexTranslator
    implements Translator
{

}
