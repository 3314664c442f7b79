/*
 * Keeps a LoadingTextView's enabled state in step with the edited text: after every change it asks
 * EmailValidator whether the text satisfies the given Pattern. The button and pattern are fixed at
 * construction, and the other two TextWatcher callbacks do nothing.
 */
package pdb.app.common.auth;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

import pdb.app.base.wigets.LoadingTextView;

import unnamed.ColorUtils;
import unnamed.EmailValidator;
import kotlin.jvm.internal.Intrinsics;

public final class EmailPatternWatcher implements TextWatcher {
    public final LoadingTextView button;

    public final Pattern pattern;

    public EmailPatternWatcher(LoadingTextView button, Pattern pattern) {
        super();
        this.button = button;
        this.pattern = pattern;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        final LoadingTextView button = this.button;
        final EmailValidator emailValidator = EmailValidator.INSTANCE;
        // A null Editable becomes a null string, so the validator alone decides the result for
        // that case.
        final String s = (editable != null) ? editable.toString() : null;
        final Pattern pattern = this.pattern;
        Intrinsics.checkNotNullExpressionValue(pattern, "p");
        ColorUtils.setButtonEnabled(button, emailValidator.matches(pattern, s));
    }
}
