/*
 * Static helpers for TextView content: building spannable separators and length counters, finding
 * the span under a touch, and swapping a view's typeface for a weighted one. The weight helpers
 * all go through createWeightedTypeface, which uses Typeface.create on Android P and later, and a
 * bold-or-regular default on earlier versions or on failure. Methods ending in Defaults take a bit
 * mask of left-out arguments, fill those in, and call the full method. bindCharacterCounter
 * installs a TextWatcher, so its counter text and callback change only after the field's text
 * changes.
 */
package unnamed;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;

public final class TextViewKt {
    /**
     * Integer.MAX_VALUE, returned by getNoLimit.
     */
    public static final int NO_LIMIT = Integer.MAX_VALUE;

    /**
     * Appends an optional space, then one space covered by a 3 dp dot icon span, then a trailing
     * space; for example "A" becomes "A", " ", dot, " ".
     */
    public static final void appendDotSeparator(SpannableStringBuilder builder, Context context, boolean addSpaceBeforeDot) {
        if (addSpaceBeforeDot) {
            builder.append(" ");
        }
        IconSpan dotSpan = new IconSpan(context, R.drawable.dot_3, new IconSize(DensityUtils.dpToPx(3, context), DensityUtils.dpToPx(3, context)));
        int start = builder.length();
        // A span needs at least one character to cover, and this space is the character the dot
        // span is attached to.
        builder.append(" ");
        // SPAN_INCLUSIVE_EXCLUSIVE keeps the space appended next outside the dot span.
        builder.setSpan(dotSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(" ");
    }

    // Default-argument bridge: bit 2 of the mask means addSpaceBeforeDot was left out (defaults to true).
    public static void appendDotSeparatorDefaults(SpannableStringBuilder builder, Context context, boolean addSpaceBeforeDot, int mask, Object marker) {
        if ((mask & 2) != 0) {
            addSpaceBeforeDot = true;
        }
        appendDotSeparator(builder, context, addSpaceBeforeDot);
    }

    /**
     * Turns on text selection and sets the selection highlight to the pbdgreen_02 color resource.
     */
    public static final void enableSelectableText(TextView view) {
        view.setTextIsSelectable(true);
        Context context = view.getContext();
        view.setHighlightColor(ColorUtils.getColor(context, R.color.pbdgreen_02));
    }

    public static final int getNoLimit() {
        return NO_LIMIT;
    }

    /**
     * Message supplier passed to Logger.errorLazy, so the spannable is turned into a string only
     * when invoke is called.
     */
    private static final class PressedSpanError extends Lambda<String> implements Function0<String> {
        final Spanned spannable;

        PressedSpanError(Spanned spannable) {
            super(0);
            this.spannable = spannable;
        }

        @Override
        public final String invoke() {
            return "getPressedSpan error,spannable = " + this.spannable;
        }
    }

    // Returns the first span of the given type under the touch point, or null.
    public static final <T> T getTouchedSpan(TextView view, Spanned spannable, MotionEvent event, Class<T> clazz) {
        // Touch coordinates are moved from view space into layout space by removing the total
        // padding and adding the scroll; for example, x = 120, left padding 20 and scrollX 0 give
        // layoutX = 100.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int contentX = x - view.getTotalPaddingLeft();
        int contentY = y - view.getTotalPaddingTop();
        int layoutX = contentX + view.getScrollX();
        int layoutY = contentY + view.getScrollY();
        Layout layout = view.getLayout();
        // Android clamps the line, so a touch above or below the text maps to the first or last
        // line.
        int line = layout.getLineForVertical(layoutY);
        try {
            int offset = layout.getOffsetForHorizontal(line, (float) layoutX);
            // A touch beside the text of the line hits no span.
            int index = -1;
            if (!(((float) layoutX) < layout.getLineLeft(line) || ((float) layoutX) > layout.getLineRight(line))) {
                index = offset;
            }
            // Only the first span of the requested type at that offset is returned, and the others
            // are ignored.
            T[] spans = spannable.getSpans(index, index, clazz);
            return spans.length == 0 ? null : spans[0];
        } catch (IndexOutOfBoundsException e) {
            Logger.errorLazy("Span", e, new PressedSpanError(spannable));
            return null;
        }
    }

    /**
     * Weights of zero or below leave the view unchanged. Any throw while building the typeface,
     * including a null current typeface failing on isItalic, is caught, and the view keeps its
     * typeface.
     */
    public static final void setFontWeight(TextView view, int weight) {
        if (weight > 0) {
            Object result;
            try {
                result = createWeightedTypeface(view.getTypeface(), weight, view.getTypeface().isItalic());
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            Typeface typeface = (Typeface) ((result instanceof Result.Failure) ? null : result);
            if (typeface != null) {
                view.setTypeface(typeface);
            }
        }
    }

    /**
     * Unlike setFontWeight, this neither checks the weight nor catches throws, so any failure
     * reaches the caller.
     */
    public static final void applyFontWeight(TextView view, TextWeight weight) {
        Typeface typeface = view.getTypeface();
        view.setTypeface(createWeightedTypeface(typeface, weight.getWeight(), view.getTypeface().isItalic()));
    }

    /**
     * Caps the field's length, sets its bottom padding from dp, and on every text change rewrites
     * the counter as "length/max" and reports the length.
     */
    public static final void bindCharacterCounter(final TextView counterView, final EditText editText, final int maxLength, final View hintView, int paddingDp, final Function1<? super Integer, Unit> onLengthChanged) {
        // Only limit the length when the field has no filters yet.
        if (!(editText.getFilters() != null && (editText.getFilters().length != 0))) {
            editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        int paddingPx = DensityUtils.dpToPx(paddingDp, counterView.getContext());
        // Only the bottom padding is replaced; the other sides keep their current values.
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), paddingPx);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable counts as length 0.
                int length = s != null ? s.length() : 0;
                CharSequence charSequence;
                // At or past the limit, the hint is hidden and the count is red: with max 100 and
                // length 100 the text reads "100/100" with the first "100" colored. Below it, the
                // text is plain, such as "42/100", and the hint is shown.
                if (length >= maxLength) {
                    if (hintView != null) {
                        ColorUtils.setVisible(hintView, false);
                    }
                    SpannableStringBuilder builder = new PBDTextView.RangeSafeSpannable(() -> Unit.INSTANCE);
                    Context context = counterView.getContext();
                    int color = ColorUtils.getColor(context, R.color.sematic_error);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    int start = builder.length();
                    builder.append(String.valueOf(length));
                    // The color span covers only the digits of the current length, not "/max".
                    builder.setSpan(span, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append("/");
                    builder.append(String.valueOf(maxLength));
                    charSequence = new SpannedString(builder);
                } else {
                    if (hintView != null) {
                        ColorUtils.setVisible(hintView, true);
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(length);
                    sb.append('/');
                    sb.append(maxLength);
                    charSequence = sb.toString();
                }
                counterView.setText(charSequence);
                // The callback runs after the counter text is set, with the same length it shows.
                if (onLengthChanged != null) {
                    onLengthChanged.invoke(Integer.valueOf(length));
                }
            }
        });
    }

    // Default-argument bridge: mask bits 4, 8 and 16 stand for the left-out hintView, paddingDp and onLengthChanged.
    public static void bindCharacterCounterDefaults(TextView textView, EditText editText, int maxLength, View hintView, int paddingDp, Function1 onLengthChanged, int mask, Object marker) {
        // A left-out paddingDp becomes 30 dp. A left-out hintView or onLengthChanged becomes null,
        // so the hint toggling or the callback is skipped.
        if ((mask & 4) != 0) {
            hintView = null;
        }
        if ((mask & 8) != 0) {
            paddingDp = 30;
        }
        if ((mask & 16) != 0) {
            onLengthChanged = null;
        }
        bindCharacterCounter(textView, editText, maxLength, hintView, paddingDp, onLengthChanged);
    }

    /**
     * On API 28 and later, keeps the base family and applies the exact weight and italic flag.
     * Earlier, weight 500 or more maps to DEFAULT_BOLD and anything lower maps to DEFAULT, which
     * drops the family and italic. For example, weight 600 on API 26 gives DEFAULT_BOLD.
     */
    public static final Typeface createWeightedTypeface(Typeface typeface, int weight, boolean italic) {
        Object chosen;
        Object result;
        try {
            result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Typeface.create(typeface, weight, italic) : weight >= 500 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // If create throws or returns null, the same 500-threshold default is used, so the result
        // is never null.
        Typeface created = (Typeface) ((result instanceof Result.Failure) ? null : result);
        if (created != null) {
            chosen = created;
        } else {
            chosen = weight >= 500 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        }
        return (Typeface) chosen;
    }
}
