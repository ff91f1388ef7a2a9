/*
 * Supplies the filter array for comment fields; each call builds a new array that pairs the
 * platform length cap with a private filter removing emoji-like characters from each inserted
 * text.
 */
package com.brireren.lotuspond.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class EditFilters {
    private static final int COMMENT_MAX_LENGTH = 500;

    /**
     * For comment fields: at most 500 characters, and no emoji (surrogate pairs and symbol
     * characters are dropped from the input).
     */
    public static InputFilter[] getCommentFilters() {
        return new InputFilter[]{new InputFilter.LengthFilter(COMMENT_MAX_LENGTH), new EmojiFilter()};
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Stays null until the first dropped character; returning null tells Android to keep
            // the source unchanged, so text with nothing to drop is not copied.
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Both halves of a surrogate pair are dropped, so "a" + an emoji's two surrogate
                // chars + "b" is cut to "ab".
                boolean emoji = Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL;
                if (emoji && kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                } else if (!emoji && kept != null) {
                    kept.append(c);
                }
            }
            return kept;
        }
    }
}
