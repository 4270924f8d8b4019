package com.sylevo.teacher.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.sylevo.teacher.R;
import com.sylevo.teacher.util.ToastUtil;

/**
 * EditText of the evaluation screens (song titles and comments) that refuses emoji: whatever is
 * typed, pasted or set, its emoji are dropped, the rest is kept, and a short notice says emoji are
 * not accepted. The server keeps these texts in a column that cannot hold them.
 * The emoji filter stays first in the filter list even when a caller sets its own filters (for
 * example a length limit), so those still apply to what is left.
 */
public class ContainsEmojiEditText extends AppCompatEditText {
    private EmojiFilter emojiFilter;

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        emojiFilter = new EmojiFilter();
        // Re-applies the filters the layout gave (maxLength) with the emoji filter in front.
        setFilters(getFilters());
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Called by TextView's constructor before init() has made the filter.
        if (emojiFilter == null) {
            super.setFilters(filters);
            return;
        }
        int others = 0;
        for (InputFilter filter : filters) {
            if (filter != emojiFilter) {
                others++;
            }
        }
        InputFilter[] all = new InputFilter[others + 1];
        all[0] = emojiFilter;
        int i = 1;
        for (InputFilter filter : filters) {
            if (filter != emojiFilter) {
                all[i++] = filter;
            }
        }
        super.setFilters(all);
    }

    /**
     * True for a code point that is an emoji or a part of one (joiner, variation selector, keycap,
     * skin-tone modifier, flag letter).
     */
    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // emoticons, pictographs, flags, skin tones
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // misc symbols and dingbats
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // watch, hourglass, media keys
                || (codePoint >= 0x2B05 && codePoint <= 0x2B07)
                || codePoint == 0x2B1B || codePoint == 0x2B1C || codePoint == 0x2B50 || codePoint == 0x2B55
                || codePoint == 0x2934 || codePoint == 0x2935
                || codePoint == 0x3030 || codePoint == 0x303D || codePoint == 0x3297 || codePoint == 0x3299
                || codePoint == 0x200D                            // zero-width joiner
                || codePoint == 0x20E3                            // keycap
                || codePoint == 0xFE0F || codePoint == 0xFE0E     // variation selectors
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F); // tag characters
    }

    private class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                int codePoint = Character.codePointAt(source, i);
                int length = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null) {
                        kept = new StringBuilder(end - start);
                        kept.append(source, start, i);
                    }
                } else if (kept != null) {
                    kept.append(source, i, Math.min(end, i + length));
                }
                i += length;
            }
            if (kept == null) {
                // Nothing to drop: keep the input as it is.
                return null;
            }
            ToastUtil.getInstance().showToast(getContext(), getContext().getString(R.string.emoji_not_supported));
            return kept;
        }
    }
}
