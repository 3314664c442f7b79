/*
 * Screen where the user enters an emailed verification code. When the view is created, it routes
 * the top bar and continue button to onClick and asks the view model to send digits to the email
 * from the navigation arguments. It also hooks the code input so that a completed code is verified
 * at once. Two LiveData observers, tied to the view lifecycle, switch the loading overlay, input
 * enablement and button state, and clear the input when the model reports an invalid code. The
 * binding is reached lazily through bindingDelegate, which BindingInflater builds from the
 * fragment's root view or from its StateLayout content view.
 */
package pdb.app.login.email.verification;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.FragmentKt;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.R;
import pdb.app.base.ui.BaseFragment;
import pdb.app.base.wigets.StateLayout;
import pdb.app.base.wigets.VerificationCodeInput;
import pdb.app.login.BaseLoginViewModel;
import pdb.app.base.R;
import pdb.app.login.databinding.FragmentEmailVerificationBinding;

import unnamed.ColorUtils;
import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;
import unnamed.ViewBindingProperty;

/**
 * The generic argument ties getViewModel() to EmailVerificationViewModel, and the fragment is its
 * own click listener for both the back control and the continue button.
 */
public final class EmailVerificationFragment extends BaseFragment<EmailVerificationViewModel> implements View.OnClickListener {
    /**
     * Single property reference for the binding; getBinding passes element 0 with each lookup.
     */
    public final static KProperty<Object>[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(EmailVerificationFragment.class, "binding", "getBinding()Lpdb/app/login/databinding/FragmentEmailVerificationBinding;", 0))};
    /**
     * Reads go through BindingInflater, which calls requireView, so the binding can only be
     * obtained while the fragment's view exists.
     */
    public final ViewBindingProperty bindingDelegate = new ViewBindingProperty(new BindingInflater());

    public EmailVerificationFragment() {
        // The layout resource and view-model class are passed up to BaseFragment together with a
        // false flag.
        super(pdb.app.login.R.layout.fragment_email_verification, EmailVerificationViewModel.class, false);
    }

    @Override
    public void onClick(View v) {
        // Boxing to Integer lets a null view fail both id checks below, so onClick(null) does
        // nothing.
        Integer vid = v != null ? v.getId() : null;
        boolean backClicked = vid != null && vid.intValue() == R.id.nav_back;
        if (backClicked) {
            // Back pops this destination from the navigation stack and returns; nothing reaches
            // the view model.
            FragmentKt.findNavController(this).popBackStack();
            return;
        }

        boolean confirmClicked = vid != null && vid.intValue() == pdb.app.login.R.id.btnVerificationContinue;
        if (confirmClicked) {
            EmailVerificationViewModel model = getViewModel();
            // Unlike the onComplete path, only null is filtered here: an empty string still
            // reaches verifyEmailCode, and the button's loading state is not changed.
            String code = getBinding().verificationCodeInput.getCode();
            if (code == null) {
                return;
            }
            model.verifyEmailCode(code);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Both controls route to onClick, which tells them apart by view id.
        getBinding().appTopBar.setClickListener(this);
        getBinding().btnVerificationContinue.setOnClickListener(this);
        // request email digits
        EmailVerificationViewModel model = getViewModel();
        EmailVerificationFragmentArgs.Companion companion = EmailVerificationFragmentArgs.Companion;
        Bundle args = requireArguments();
        Intrinsics.checkNotNullExpressionValue(args, "requireArguments()");
        // requireArguments throws if the fragment was opened without a bundle, so this screen must
        // be reached with navigation args carrying the email.
        String email = companion.fromBundle(args).getEmail();
        // This runs on every onViewCreated, so each time the view is recreated a new code is
        // requested.
        model.requestEmailDigits(email);
        getBinding().verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(@Nullable String code) {
                // A null or empty completion resets the button instead of verifying; a real code
                // turns on the button's loading state before the request starts.
                boolean codeInvalid = (code == null || code.length() == 0);
                if (codeInvalid) {
                    EmailVerificationFragment.this.getBinding().btnVerificationContinue.setLoading(false);
                    return;
                }
                EmailVerificationFragment.this.getBinding().btnVerificationContinue.setLoading(true);
                EmailVerificationFragment.this.getViewModel().verifyEmailCode(code);
            }
        });
        getBinding().verificationCodeInput.setFocusCallback(new Function1<EditText, Unit>() {
            public Unit invoke(EditText et) {
                Intrinsics.checkNotNullParameter(et, "et");
                // Focus requests from the input go through focusWithDelay on the fragment's
                // lifecycle scope with a delay argument of 100.
                ColorUtils.focusWithDelay(et, LifecycleOwnerKt.getLifecycleScope(EmailVerificationFragment.this), 100L);
                return Unit.INSTANCE;
            }
        });
        // loading observer
        this.getViewModel().getLoading().observe(this.getViewLifecycleOwner(), new FunctionObserver(
                new Function1<Boolean, Unit>() {
                    public Unit invoke(Boolean isLoading) {
                        // A null emission throws here, so the loading LiveData must carry only
                        // true or false.
                        Intrinsics.checkNotNullExpressionValue(isLoading, "isLoading");
                        if (isLoading) {
                            EmailVerificationFragment.this.showLoading(null);
                        } else {
                            EmailVerificationFragment.this.dismissLoading();
                        }
                        // The input is locked while loading. The button flag needs both idle and a
                        // complete code: isLoading=false with a full code gives setLoading(true),
                        // and isLoading=true gives setLoading(false).
                        getBinding().verificationCodeInput.setEnabled(!isLoading);
                        EmailVerificationFragment.this.getBinding().btnVerificationContinue.setLoading(!isLoading && getBinding().verificationCodeInput.isCodeComplete());
                        return Unit.INSTANCE;
                    }
                }
        ));
        // initialize focus
        EditText focusTarget = getBinding().verificationCodeInput.focusInput();
        if (focusTarget != null) {
            ColorUtils.focusWithDelay(focusTarget, LifecycleOwnerKt.getLifecycleScope(this));
        }
        BaseLoginViewModel loginModel = this.getViewModel();
        FragmentActivity __fragmentActivity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(__fragmentActivity, "requireActivity()");
        // loadDeeplink comes from BaseLoginViewModel and takes the host activity; requireActivity
        // throws if the fragment is detached.
        loginModel.loadDeeplink(__fragmentActivity);

        this.getViewModel().getCodeInvalid().observe(this.getViewLifecycleOwner(), new FunctionObserver(
                new Function1<Boolean, Unit>() {
                    public Unit invoke(Boolean invalid) {
                        Intrinsics.checkNotNullExpressionValue(invalid, "it");
                        if (invalid) {
                            // Only true clears the entered digits, false leaves them, and null
                            // throws at the check above.
                            EmailVerificationFragment.bindingOf(EmailVerificationFragment.this).verificationCodeInput.clearCode();
                        }
                        return Unit.INSTANCE;
                    }
                }));

    }

    /**
     * Static accessor the invalid-code observer uses to reach the binding.
     */
    public static final FragmentEmailVerificationBinding bindingOf(EmailVerificationFragment fragment) {
        return fragment.getBinding();
    }

    public final FragmentEmailVerificationBinding getBinding() {
        return (FragmentEmailVerificationBinding) this.bindingDelegate.getValue(this, $$delegatedProperties[0]);
    }

    /**
     * Adapts a Kotlin Function1 to LiveData's Observer; equality and hash follow the wrapped
     * function, so two wrappers around the same function compare equal.
     */
    private static final class FunctionObserver implements Observer<Object>, FunctionAdapter {
        private final Function1 function;

        public FunctionObserver(Function1 function) {
            super();
            Intrinsics.checkNotNullParameter(function, "function");
            this.function = function;
        }

        public void onChanged( Object value) {
            // The value is passed on unchecked; both lambdas above expect a Boolean.
            this.function.invoke(value);
        }

        @NonNull
        public Function<?> getFunctionDelegate() {
            return this.function;
        }

        public boolean equals( Object other) {
            // The other object must be both an Observer and a FunctionAdapter; any other type,
            // including null, is unequal.
            return other instanceof Observer && other instanceof FunctionAdapter ? Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate()) : false;
        }

        public int hashCode() {
            return this.getFunctionDelegate().hashCode();
        }
    }

    /**
     * Builds the binding for bindingDelegate from the fragment's current view.
     */
    private static final class BindingInflater extends Lambda<ViewBinding> implements Function1<Fragment, ViewBinding> {
        BindingInflater() {
            super(1);
        }

        public ViewBinding invoke(Fragment fragment) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            View view = fragment.requireView();
            Intrinsics.checkNotNullExpressionValue(view, "fragment.requireView()");
            FragmentEmailVerificationBinding binding;
            // A StateLayout root is bound through its content view, falling back to the root
            // itself when there is no content view; any other root is bound directly.
            if (view instanceof StateLayout) {
                View content = ((StateLayout)view).getContentView();
                if (content == null) {
                    View root = fragment.requireView();
                    Intrinsics.checkNotNullExpressionValue(root, "fragment.requireView()");
                    content = root;
                }

                binding = FragmentEmailVerificationBinding.bind(content);
            } else {
                view = fragment.requireView();
                Intrinsics.checkNotNullExpressionValue(view, "fragment.requireView()");
                binding = FragmentEmailVerificationBinding.bind(view);
            }
            return binding;
        }
    }
}
