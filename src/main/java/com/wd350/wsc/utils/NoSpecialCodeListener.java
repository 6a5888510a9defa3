/*
 * Supplies one shared InputFilter that strips every typed or pasted character outside letters,
 * digits, CJK ideographs and whitespace. The filter keeps no per-field state, so the single
 * instance can be attached to many EditTexts. Filter returns a new array on each call, wrapping
 * the same filter.
 */
package com.wd350.wsc.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 输入框过滤：不许输入特殊符号和表情，字母、数字、汉字、空格照常输入。
 * 用法：editText.setFilters(NoSpecialCodeListener.getInstance().Filter());
 */
public class NoSpecialCodeListener {

    /** 允许的字符：字母、数字、汉字、空白 */
    private static final Pattern ALLOWED = Pattern.compile("[a-zA-Z0-9\\u4e00-\\u9fa5\\s]");

    private static NoSpecialCodeListener instance;

    private final InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            boolean changed = false;
            // Each UTF-16 char is tested alone, so both halves of an emoji's surrogate pair fail
            // and are removed. Pasting ab!c yields abc.
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (ALLOWED.matcher(String.valueOf(c)).matches()) {
                    kept.append(c);
                } else {
                    changed = true;
                }
            }
            // null 表示原样接受
            return changed ? kept.toString() : null;
        }
    };

    private NoSpecialCodeListener() {
    }

    public static synchronized NoSpecialCodeListener getInstance() {
        if (instance == null) {
            instance = new NoSpecialCodeListener();
        }
        return instance;
    }

    public InputFilter[] Filter() {
        return new InputFilter[]{filter};
    }
}
