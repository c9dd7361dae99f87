/*
 * One lazily created shared instance holds an ICU transliterator. toTokens walks the input by code
 * point and buffers ASCII letters and digits. Any other character flushes the buffer as one LATIN
 * token before it is itself skipped (whitespace), transliterated (Han) or kept as UNKNOWN.
 */
package com.talvazo.ktv.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 汉字转拼音（用系统 ICU 的 Han-Latin 音译）：把一段文字切成记号，每个汉字一个拼音记号（大写、不带声调），
 * 连续的字母数字一个拉丁记号，其余字符各一个未知记号，空白跳过。
 */
public class HanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        /**
         * 记号类型：LATIN、PINYIN 或 UNKNOWN
         */
        public int type;
        /**
         * 拼音记号为拼音（大写），其余为原文
         */
        public String target;

        Token(int type, String target) {
            this.type = type;
            this.target = target;
        }
    }

    private static HanziToPinyin instance;

    /**
     * Adding Latin-ASCII after Han-Latin folds the accented romanization to plain ASCII letters.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public ArrayList<Token> toTokens(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        // Null input yields an empty list instead of throwing; an empty string gives the same
        // result through the loop.
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        // The loop steps by code point so a Han character outside the BMP, stored as a surrogate
        // pair, is read as one character; i advances by 1 or 2.
        for (int i = 0; i < input.length(); ) {
            int codePoint = input.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            i += ch.length();
            // Only ASCII letters and digits join a Latin run, so accented or full-width letters
            // become UNKNOWN tokens.
            if (codePoint < 0x80 && Character.isLetterOrDigit(codePoint)) {
                latin.append(ch);
                continue;
            }
            // Any other character, whitespace included, ends the run. For example, "ab cd" yields
            // LATIN "ab" and LATIN "cd", which are not upper-cased.
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString()));
                latin.setLength(0);
            }
            if (Character.isWhitespace(codePoint)) {
                continue;
            }
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                String pinyin = transliterator.transliterate(ch).trim();
                // An empty result, or one equal to the input, means no reading was produced, and
                // the character drops through to UNKNOWN.
                if (!pinyin.isEmpty() && !pinyin.equals(ch)) {
                    tokens.add(new Token(Token.PINYIN, pinyin.toUpperCase(Locale.ROOT)));
                    continue;
                }
            }
            tokens.add(new Token(Token.UNKNOWN, ch));
        }
        // Flushes a run that reaches the end of the input.
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString()));
        }
        return tokens;
    }
}
