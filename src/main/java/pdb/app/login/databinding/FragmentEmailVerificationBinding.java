/*
 * Binds the email verification layout: top bar, continue button, two text views, and a
 * VerificationCodeInput. inflate and inflateWithParent inflate fragment_email_verification and
 * pass its root to bind. bind fetches the five children in field order and returns a binding
 * holding them, or throws NullPointerException naming the first id that was absent.
 */
package pdb.app.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PDBActionButton;
import pdb.app.base.wigets.VerificationCodeInput;
import pdb.app.login.R;
import pdb.app.login.R;

public final class FragmentEmailVerificationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppTopBar appTopBar;

    @NonNull
    public final PDBActionButton btnVerificationContinue;

    /**
     * tvVerificationDesc and tvVerificationEmail share the PBDTextView type, so only their ids
     * tell them apart during lookup.
     */
    @NonNull
    public final PBDTextView tvVerificationDesc;

    @NonNull
    public final PBDTextView tvVerificationEmail;

    /**
     * verificationCodeInput is the last lookup, so a layout missing both it and tvVerificationDesc
     * reports tvVerificationDesc.
     */
    @NonNull
    public final VerificationCodeInput verificationCodeInput;

    /**
     * Every argument is stored as passed, with no null checks; bind supplies only non-null views.
     */
    public FragmentEmailVerificationBinding(@NonNull ConstraintLayout root,
            @NonNull AppTopBar appTopBar, @NonNull PDBActionButton btnVerificationContinue,
            @NonNull PBDTextView tvVerificationDesc, @NonNull PBDTextView tvVerificationEmail,
            @NonNull VerificationCodeInput verificationCodeInput) {
        this.root = root;
        this.appTopBar = appTopBar;
        this.btnVerificationContinue = btnVerificationContinue;
        this.tvVerificationDesc = tvVerificationDesc;
        this.tvVerificationEmail = tvVerificationEmail;
        this.verificationCodeInput = verificationCodeInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentEmailVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false yields a detached root, which the caller must add to a
        // view hierarchy itself.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FragmentEmailVerificationBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater receives parent only for LayoutParams and always gets false for attaching;
        // attaching happens below through parent.addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_email_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEmailVerificationBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        // Each lookup sets id before searching, so a break at any step leaves id equal to the
        // failed view's id. For example, a missing btnVerificationContinue stops the block after
        // one success, with id set to R.id.btnVerificationContinue.
        missingId: {
            id = R.id.appTopBar;
            AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
            if (appTopBar == null) {
                break missingId;
            }

            id = R.id.btnVerificationContinue;
            PDBActionButton btnVerificationContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnVerificationContinue == null) {
                break missingId;
            }

            id = R.id.tvVerificationDesc;
            PBDTextView tvVerificationDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvVerificationDesc == null) {
                break missingId;
            }

            id = R.id.tvVerificationEmail;
            PBDTextView tvVerificationEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvVerificationEmail == null) {
                break missingId;
            }

            id = R.id.verificationCodeInput;
            // The inferred generic type makes the lookup cast to VerificationCodeInput, so a view
            // of another class under this id throws ClassCastException instead of reaching the
            // null check.
            VerificationCodeInput verificationCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (verificationCodeInput == null) {
                break missingId;
            }

            // The cast to ConstraintLayout requires fragment_email_verification's top view to be a
            // ConstraintLayout.
            return new FragmentEmailVerificationBinding((ConstraintLayout) rootView, appTopBar,
                    btnVerificationContinue, tvVerificationDesc, tvVerificationEmail,
                    verificationCodeInput);
        }
        // Only a break from the labeled block reaches here; getResourceName turns the stored id
        // into a readable "package:id/name" form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
