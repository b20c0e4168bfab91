/*
 * Validates form input with regular expressions, plus a weighted checksum for ID numbers. The is
 * and has methods only answer, while the check methods wrap them and show a shared error toast on
 * failure. The check methods differ in polarity: checkNameFormat, checkPhoneFormat and
 * checkIdCardFormat return true for good input, while checkPhoneRequired and checkCodeInput return
 * true for bad input. The span builders each return a new SpannableString. The two InputFilter
 * factories strip characters from typed or pasted text, and getFirstLetter maps a pinyin key to an
 * entry of the city index bar.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.ixvevik.sineo.library.city.WebViewParams;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 输入校验（姓名、手机号、身份证、验证码）、输入过滤器和文字样式（部分着色、缩小、可点击链接）。
 * check* 方法校验不通过时自己弹出提示。
 */
public class TextValidator {

    /** 中国大陆手机号：1开头的11位数字，第二位3-9 */
    public static final String PHONE_PATTERN = "^1[3-9]\\d{9}$";

    /** 姓名：汉字、英文字母、间隔号和空格 */
    private static final String NAME_PATTERN = "^[\\u4e00-\\u9fa5A-Za-z·•. ]{1,20}$";

    /** 短信/语音验证码：4到6位数字 */
    private static final String CODE_PATTERN = "^\\d{4,6}$";

    /**
     * Holds the weight for each of the first 17 ID characters by position. The weighted digit sum
     * mod 11 then indexes ID_CHECK_CODES.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11: a remainder of 0 requires '1' as the last character, and
     * a remainder of 2 requires 'X'.
     */
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True for null, "" and whitespace only.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean matchesPattern(String pattern, String input) {
        // Pattern.matches compiles the pattern on every call and needs the whole input to match. A
        // null input gives false rather than a NullPointerException.
        return input != null && Pattern.matches(pattern, input);
    }

    public static boolean isValidPhone(String phone) {
        // Only surrounding spaces are trimmed, so an 11-digit number with spaces around it passes,
        // but one with spaces inside fails.
        return matchesPattern(PHONE_PATTERN, phone == null ? null : phone.trim());
    }

    /**
     * A name of 1 to 20 Chinese characters or letters (with "·" or spaces between parts); blank
     * fails.
     */
    public static boolean hasValidChars(String name) {
        // isBlank runs first, so name.trim() never sees null.
        return !isBlank(name) && matchesPattern(NAME_PATTERN, name.trim());
    }

    /**
     * Mainland resident ID: 18 characters whose last one is the ISO 7064 check character (digit or
     * X) and whose birth date part is a real date; the old 15-digit form is accepted too.
     */
    public static boolean isValidIdCard(String idCard) {
        if (isBlank(idCard)) {
            return false;
        }
        // Upper-casing lets a lower-case x check character match 'X'. Locale.US keeps the result
        // independent of the device language.
        String id = idCard.trim().toUpperCase(Locale.US);
        // The 15-digit form has no check character, so matching the digit pattern alone accepts
        // it. The pattern is a 6-digit area code, a 2-digit year, month 01–12, day 01–31 and 3
        // more digits.
        if (id.matches("^[1-9]\\d{5}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$")) {
            return true;
        }
        // The date part is checked only digit by digit: year 1800–2099, month 01–12 and day 01–31.
        if (!id.matches("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9X]$")) {
            return false;
        }
        int sum = 0;
        // The regex above guarantees that the first 17 characters are digits, so charAt(i) - '0'
        // is always in 0–9.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // sum % 11 is always 0–10, a valid index. For example, a sum of 189 gives 189 % 11 = 2, so
        // the last character must be X.
        return ID_CHECK_CODES[sum % 11] == id.charAt(17);
    }

    /**
     * True if the name is valid; otherwise shows why and returns false.
     */
    public static boolean checkNameFormat(Context context, String name) {
        // The blank case is tested separately so the user sees the "fill in" message rather than
        // the format message.
        if (isBlank(name)) {
            ToastUtils.showErrorToast(context, "请填写联系人姓名");
            return false;
        }
        if (!hasValidChars(name)) {
            ToastUtils.showErrorToast(context, "姓名只能包含中文或英文");
            return false;
        }
        return true;
    }

    /**
     * True if the phone is valid; otherwise shows why and returns false.
     */
    public static boolean checkPhoneFormat(Context context, String phone) {
        // Inverts checkPhoneRequired, whose true means rejected; any toast is shown there.
        return !checkPhoneRequired(context, phone);
    }

    /**
     * True if the ID card number is valid; otherwise shows a toast and returns false.
     */
    public static boolean checkIdCardFormat(Context context, String idCard) {
        // Blank and null input get the same format message, because isValidIdCard rejects them.
        if (!isValidIdCard(idCard)) {
            ToastUtils.showErrorToast(context, "身份证号码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Note the inverted result: TRUE means the phone was rejected (empty or malformed; a toast says
     * which), false means it may be used.
     */
    public static boolean checkPhoneRequired(Context context, String phone) {
        if (isBlank(phone)) {
            ToastUtils.showErrorToast(context, "请输入手机号");
            return true;
        }
        if (!isValidPhone(phone)) {
            ToastUtils.showErrorToast(context, "请输入正确的手机号");
            return true;
        }
        return false;
    }

    /**
     * Like checkPhoneRequired, TRUE means the verification code was rejected (empty or not 4 to 6
     * digits).
     */
    public static boolean checkCodeInput(Context context, String code) {
        if (isBlank(code)) {
            ToastUtils.showErrorToast(context, "请输入验证码");
            return true;
        }
        // Both tests work on the trimmed code, so a 4–6 digit code typed with spaces around it
        // passes.
        if (!matchesPattern(CODE_PATTERN, code.trim())) {
            ToastUtils.showErrorToast(context, "请输入正确的验证码");
            return true;
        }
        return false;
    }

    /**
     * text with characters start..end (end exclusive) drawn in color, a colour value (not a
     * resource id).
     */
    public static SpannableString createColorSpan(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        // start and end must lie within text, or setSpan throws IndexOutOfBoundsException.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * text with characters start..end drawn at 60% size, e.g. the "¥" before an amount.
     */
    public static SpannableString createSmallSpan(String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        // For example, createSmallSpan("¥128", 0, 1) shrinks only the currency sign.
        span.setSpan(new RelativeSizeSpan(0.6f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * text with characters start..end as a link in color (no underline). A tap puts a
     * WebViewParams(title, url) under key into intent and starts it, i.e. opens the page in
     * GeneralWebViewActivity. The TextView needs LinkMovementMethod for the tap to arrive.
     */
    public static SpannableString createClickableSpan(String text, final int color, int start, int end,
                                                      final String title, final String url,
                                                      final Intent intent, final String key, final Context context) {
        SpannableString span = new SpannableString(text);
        // The anonymous span captures title, url, intent, key and context. Every tap therefore
        // reuses the same Intent object and overwrites its extra under key.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewParams params = new WebViewParams();
                params.setTitle(title);
                params.setUrl(url);
                params.setNeedProgressBar(true);
                params.setNeedShareButton(false);
                intent.putExtra(key, params);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState replaces ClickableSpan's default link colour and
                // underline.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Drops emoji (surrogate pairs, symbols and their variation selectors) from typed or pasted
     * text.
     */
    public static InputFilter getEmojiFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                // Each UTF-16 unit is tested on its own, and both halves of a surrogate pair are
                // SURROGATE. A whole emoji outside the BMP is therefore removed, so "a😀b" becomes
                // "ab". OTHER_SYMBOL also drops non-emoji symbols such as ©.
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    int type = Character.getType(c);
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                            || (c >= 0xFE00 && c <= 0xFE0F) || c == 0x200D) {
                        changed = true;
                    } else {
                        kept.append(c);
                    }
                }
                // Returning null tells Android to keep the original input, spans included.
                // Returning a String replaces the input and drops its spans.
                return changed ? kept.toString() : null;
            }
        };
    }

    /**
     * Keeps only ASCII letters and digits (coupon codes).
     */
    public static InputFilter getAlphanumericFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Only ASCII ranges are kept, so full-width digits and Chinese characters are
                    // dropped as well. For example, "AB-12" becomes "AB12".
                    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                        kept.append(c);
                    } else {
                        changed = true;
                    }
                }
                return changed ? kept.toString() : null;
            }
        };
    }

    /**
     * Index letter of a city row for the picker's letter bar: the upper-case first letter of its
     * pinyin, "定位" / "历史" / "热门" for the header rows (pinyin "0" / "1" / "2"), "#" otherwise.
     */
    public static String getFirstLetter(String pinyin) {
        if (isBlank(pinyin)) {
            return "#";
        }
        String trimmed = pinyin.trim();
        // These header keys match the first three entries of CustormLetterListView, in the same
        // order.
        if ("0".equals(trimmed)) {
            return "定位";
        }
        if ("1".equals(trimmed)) {
            return "历史";
        }
        if ("2".equals(trimmed)) {
            return "热门";
        }
        char c = trimmed.charAt(0);
        // Only an ASCII letter gives a letter, so "beijing" gives "B". A digit other than 0–2, a
        // Chinese character or a symbol gives "#".
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.US);
        }
        return "#";
    }
}
