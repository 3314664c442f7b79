/*
 * Runs after each edit of the input field. It enables the post button only for non-blank text
 * within the sheet's limit and dims it otherwise. It then passes the text to the sheet's
 * onTextUpdated hook and, last, to its text-changed listener. From the threshold up it shows a
 * "count/max" label, turning the count red at or past the limit, and enlarges the field's bottom
 * padding to fit the label. Below the threshold a visible label is hidden and the smaller padding
 * restored.
 */
package pdb.app.base.ui;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import pdb.app.base.R;
import pdb.app.base.databinding.ViewCommentInputBarBinding;
import pdb.app.base.wigets.PBDTextView;

import unnamed.DensityUtils;
import unnamed.EmptyText;
import unnamed.FragmentLauncher;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class LengthWatcher implements TextWatcher {
    public final ViewCommentInputBarBinding binding;
    public final InputPostSheet sheet;

    /**
     * Length at which the counter appears; InputPostSheet passes maxLength minus 50.
     */
    public final int threshold;

    public LengthWatcher(ViewCommentInputBarBinding binding, InputPostSheet sheet, int threshold) {
        this.binding = binding;
        this.sheet = sheet;
        this.threshold = threshold;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        View postButton = binding.tvPost;
        // With a limit of 500: blank or whitespace-only text disables the button, 500 characters
        // enable it, and 501 disable it again.
        postButton.setEnabled(
            !(s == null || StringsKt.isBlank(s))
            && s.length() <= InputPostSheet.getMaxLength(sheet));
        // Disabled state is shown at 30% opacity.
        postButton.setAlpha(postButton.isEnabled() ? 1f : 0.3f);
        int length = s != null ? s.length() : 0;
        // The subclass hook runs on every edit, before the counter is updated.
        sheet.onTextUpdated(String.valueOf(s));
        if (length >= threshold) {
            View lengthHint = binding.tvLengthHint;
            boolean visible = lengthHint.getVisibility() == View.VISIBLE;
            // Bottom padding is raised to 36 dp only when the label goes from hidden to visible,
            // making room for it under the text.
            if (!visible) {
                View inputField = binding.etInput;
                inputField.setPadding(
                    inputField.getPaddingLeft(),
                    inputField.getPaddingTop(),
                    inputField.getPaddingRight(),
                    DensityUtils.dpToPx(36, sheet.requireContext())
                );
            }
            lengthHint.setVisibility(View.VISIBLE);
            CharSequence lengthText;
            TextView lengthHintText = (TextView) lengthHint;
            // At or past the limit, e.g. 500/500 or 503/500, only the count is coloured with the
            // error colour; below it, e.g. 470/500, the label is plain text.
            if (length >= InputPostSheet.getMaxLength(sheet)) {
                SpannableStringBuilder lengthString = new PBDTextView.RangeSafeSpannable(EmptyText.INSTANCE);
                int textColor = FragmentLauncher.getColor(sheet, R.color.sematic_error);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
                // The span covers just the count digits appended next, not the "/max" part.
                int countStart = lengthString.length();
                lengthString.append(String.valueOf(length));
                lengthString.setSpan(foregroundColorSpan, countStart, lengthString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                lengthString.append("/");
                lengthString.append(String.valueOf(InputPostSheet.getMaxLength(sheet)));
                // Frozen into an immutable SpannedString before being set on the label.
                lengthText = new SpannedString(lengthString);
            }
            else {
                lengthText = length + "/" + InputPostSheet.getMaxLength(sheet);
            }
            lengthHintText.setText(lengthText);
        }
        else if (binding.tvLengthHint.getVisibility() == View.VISIBLE) {
            if (length < threshold) {
                // Dropping below the threshold hides the label and returns the bottom padding to 6
                // dp.
                binding.tvLengthHint.setVisibility(View.GONE);
                View inputField = binding.etInput;
                inputField.setPadding(
                    inputField.getPaddingLeft(),
                    inputField.getPaddingTop(),
                    inputField.getPaddingRight(),
                    DensityUtils.dpToPx(6, sheet.requireContext())
                );
            }
        }
        // The external listener fires last, after button state and counter are up to date.
        Function1<? super String, Unit> onTextChanged = sheet.getOnTextChangedListener();
        if (onTextChanged != null) {
            onTextChanged.invoke(String.valueOf(s));
        }
    }
}
