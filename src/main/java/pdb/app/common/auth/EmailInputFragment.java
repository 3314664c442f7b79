/*
 * Shows a screen where the user types or confirms an e-mail address and then moves on to
 * EmailCodeVerifyFragment. onViewCreated adds a Next action to the top bar and starts it disabled.
 * It then fills the input from the "codee" argument and attaches an EmailPatternWatcher, which
 * turns Next on and off as the text matches an address pattern. Top-bar clicks reach onClick. Back
 * pops the fragment, and Next forwards all current arguments plus the typed text under the same
 * "codee" key. The binding is created lazily through ViewBindingFactory, so getBinding works only
 * while the fragment's view exists.
 */
package pdb.app.common.auth;

import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.Objects;
import java.util.regex.Pattern;

import pdb.app.base.R;
import pdb.app.base.R;
import pdb.app.base.wigets.LoadingTextView;
import pdb.app.common.BaseUserNoStateFragment;
import pdb.app.base.R;
import pdb.app.common.databinding.FragmentEmailInputBinding;
import pdb.app.base.R;

import unnamed.ColorUtils;
import kotlin.jvm.functions.Function1;
import unnamed.FragmentLauncher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;
import unnamed.ViewBindingProperty;

public final class EmailInputFragment extends BaseUserNoStateFragment<EmailBindOrVerifyViewModel> implements View.OnClickListener {
    /**
     * Property metadata handed to the delegate in getBinding; its single entry, at index 0,
     * describes the binding property.
     */
    @SuppressWarnings({"unchecked", "rawTypes"})
    public static final KProperty<Object>[] bindingProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(EmailInputFragment.class, "binding", "getBinding()Lpdb/app/common/databinding/FragmentEmailInputBinding;", 0))};

    /**
     * Delegate that builds the FragmentEmailInputBinding from the fragment's current view the
     * first time it is read, using ViewBindingFactory.
     */
    public final ViewBindingProperty<Fragment, FragmentEmailInputBinding> binding = new ViewBindingProperty<>(new ViewBindingFactory());

    public EmailInputFragment() {
        // Passes the e-mail input layout and EmailBindOrVerifyViewModel as the view-model class to
        // the base fragment.
        super(R.layout.fragment_email_input, EmailBindOrVerifyViewModel.class, true);
    }

    public final FragmentEmailInputBinding getBinding() {
        return this.binding.getValue(this, bindingProperties[0]);
    }

    public void onClick(View v) {
        // A null view gives a null id, which matches neither branch below, so the click is
        // ignored.
        final Integer valueOf = v != null ? Integer.valueOf(v.getId()) : null;
        if (Objects.equals(valueOf, Integer.valueOf(R.id.nav_back))) {
            FragmentLauncher.popBack(this);
        }else if (Objects.equals(valueOf, R.id.common_ok)) {
            // Copies the current arguments and the entered e-mail into the next fragment's arguments
            final class ArgumentsFiller extends Lambda implements Function1 {
                ArgumentsFiller() {
                    super(1);
                }

                @Override
                public Object invoke(Object obj) {
                    invoke((Bundle) obj);
                    return Unit.INSTANCE;
                }

                public final void invoke(Bundle bundle) {
                    Intrinsics.checkNotNullParameter(bundle, "$this$withArgs");
                    // putAll runs before putString, so the typed text replaces any earlier "codee"
                    // value while other arguments such as "tag" carry over unchanged.
                    bundle.putAll(EmailInputFragment.this.getArguments());
                    bundle.putString("codee", getBinding().etInput.getEditableText().toString());
                }
            }
            FragmentLauncher.navigateTo(this, FragmentLauncher.withArgs(new EmailCodeVerifyFragment(), new ArgumentsFiller()));
            
        }
    }

    public void onViewCreated( View view,  Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Registers the Next action under R.id.common_ok, the same id onClick tests, so tapping it
        // starts navigation.
        final LoadingTextView btn = getBinding().appTopBar.addLoadingAction(R.id.common_ok, getString(R.string.common_next), 0);
        getBinding().appTopBar.setClickListener(this);
        btn.setBackground(null);
        btn.getTextView().setTextColor(FragmentLauncher.getColor(this, R.color.pbdgreen_04));
        // Next stays disabled until either the download-data branch below or an edit that matches
        // the pattern enables it.
        ColorUtils.setButtonEnabled(btn, false);
        final String editEmailStr = requireArguments().getString("codee");
        final EditText editText = getBinding().etInput;
        Intrinsics.checkNotNullExpressionValue(editText, "binding.etInput");
        ColorUtils.setTextPreserving(editText, editEmailStr);
        // Only a non-empty "codee" argument counts as an existing address; a missing or empty
        // string skips the locking branch.
        final boolean isModifyEmail = !(editEmailStr == null || editEmailStr.length() == 0);
        if (isModifyEmail) {
            // Only with tag "downloadData" is the address locked and Next enabled at once; with
            // any other tag a prefilled address stays editable and Next stays off until the text
            // changes.
            if (Intrinsics.areEqual(requireArguments().getString("tag"), "downloadData")) {
                getBinding().etInput.setEnabled(false);
                getBinding().etInput.setFocusable(false);
                ColorUtils.setButtonEnabled(btn, true);
            }
        }
        final Pattern pattern = Pattern.compile(".+@([\\da-z](-[\\da-z])?)+(\\.{1,2}[a-z]+)+$");
        TextView input = getBinding().etInput;
        Intrinsics.checkNotNullExpressionValue(input, "binding.etInput");
        // Attached after the prefill, so any text set above does not pass through this watcher;
        // only later edits re-check the button.
        input.addTextChangedListener(new EmailPatternWatcher(btn, pattern));
        final EditText inputToFocus = getBinding().etInput;
        Intrinsics.checkNotNullExpressionValue(inputToFocus, "binding.etInput");
        // Requests focus on the input through the fragment's lifecycle scope, with 0 as the delay
        // argument.
        ColorUtils.requestInputFocus(inputToFocus, LifecycleOwnerKt.getLifecycleScope(this), 0L);
    }

}
