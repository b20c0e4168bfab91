/*
 * Converts text to lowercase pinyin through a lazily created singleton. The constructor tries to
 * build an ICU Han-Latin transliterator on Android 10 and later; getPinyin uses it when present
 * and otherwise maps each character through initialOf, which finds the first letter from the
 * character's GB2312 code.
 */
package com.ixvevik.sineo.library.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * 汉字转拼音（小写、无声调、无空格），用于城市列表的排序、字母索引和拼音搜索，如 "北京" -> "beijing"。
 * Android 10 起用系统ICU的 Han-Latin 转换得到全拼；更早的系统没有该转换，退而按GB2312区位取每个字的拼音首字母
 * （"北京" -> "bj"），排序和字母索引仍然正确。非汉字原样保留（字母转小写）。
 */
public class PinyinHelper {

    private static PinyinHelper instance;

    /** GB2312 code of the first character of each initial, in the order of INITIALS. */
    private static final int[] GB_BOUNDARIES = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
            0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] INITIALS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /**
     * Typed Object so the ICU class is named only behind the SDK_INT checks; null means the
     * fallback is used.
     */
    private Object transliterator;

    private PinyinHelper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // Han-Latin gives toned pinyin, Latin-ASCII drops the tone marks and Lower
                // lowercases the result.
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            } catch (Exception e) {
                LogUtil.log("Han-Latin not available: " + e.toString());
            }
        }
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String latin = ((Transliterator) transliterator).transliterate(text);
            // Drops spaces and every character outside a-z and digits, so unlike the fallback this
            // path also removes punctuation.
            return latin.replaceAll("[^a-z0-9]", "");
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            result.append(initialOf(text.charAt(i)));
        }
        return result.toString();
    }

    /**
     * Pinyin initial from the character's GB2312 position; only level-1 characters (the common
     * ones, sorted by pinyin in GB2312) can be placed, anything else is kept as it is.
     */
    private static String initialOf(char c) {
        if (c < 0x80) {
            return String.valueOf(c).toLowerCase(Locale.US);
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        } catch (Exception e) {
            return String.valueOf(c);
        }
        // Only a two-byte result is a GB2312 code that can be placed.
        if (bytes.length != 2) {
            return String.valueOf(c);
        }
        // High byte first, e.g. bytes 0xB1 0xB1 give 0xB1B1.
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        // Outside the table's span the character is kept unchanged.
        if (code < GB_BOUNDARIES[0] || code >= GB_BOUNDARIES[GB_BOUNDARIES.length - 1]) {
            return String.valueOf(c);
        }
        // Scan from the top for the last boundary at or below code; GB_BOUNDARIES has one entry
        // more than INITIALS, and that last entry serves only as the upper limit checked above.
        for (int i = INITIALS.length - 1; i >= 0; i--) {
            if (code >= GB_BOUNDARIES[i]) {
                return String.valueOf(INITIALS[i]);
            }
        }
        return String.valueOf(c);
    }
}
