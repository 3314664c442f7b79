/*
 * Binds the email-entry layout, giving typed fields for its top bar, continue button, email
 * EditText, clear-input image and heading text view. inflate delegates to inflateWithParent, which
 * inflates fragment_email_login and passes the root to bind. bind resolves the five children in
 * field order and either builds the binding or throws NullPointerException naming the missing id.
 */
package pdb.app.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PDBActionButton;
import pdb.app.login.R;
import pdb.app.login.R;

public final class FragmentEmailLoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppTopBar appTopBar;

    @NonNull
    public final PDBActionButton btnEmailContinue;

    /**
     * etEmailInput is a framework EditText; the other four children use widget types from
     * pdb.app.base.
     */
    @NonNull
    public final EditText etEmailInput;

    @NonNull
    public final PDBImageView ivClearInput;

    @NonNull
    public final PBDTextView tvWhatYourEmail;

    /**
     * The constructor does no checking; bind is the path that guarantees every argument was found
     * in the layout.
     */
    public FragmentEmailLoginBinding(@NonNull ConstraintLayout root, @NonNull AppTopBar appTopBar,
            @NonNull PDBActionButton btnEmailContinue, @NonNull EditText etEmailInput,
            @NonNull PDBImageView ivClearInput, @NonNull PBDTextView tvWhatYourEmail) {
        this.root = root;
        this.appTopBar = appTopBar;
        this.btnEmailContinue = btnEmailContinue;
        this.etEmailInput = etEmailInput;
        this.ivClearInput = ivClearInput;
        this.tvWhatYourEmail = tvWhatYourEmail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // inflate is inflateWithParent(inflater, null, false), so the returned root is detached
        // and carries no parent-derived LayoutParams.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FragmentEmailLoginBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; when attachToParent is true, parent.addView runs
        // before bind, so a null parent with true throws before any lookup.
        View root = inflater.inflate(R.layout.fragment_email_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEmailLoginBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        // If the layout had etEmailInput but lacked btnEmailContinue, the first lookup succeeds,
        // id becomes R.id.btnEmailContinue, the block exits, and the message names that id even if
        // later views are also missing.
        missingId: {
            id = R.id.appTopBar;
            // findChildViewById infers its return type from this variable, so a view with this id
            // but another class fails with ClassCastException rather than returning null.
            AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
            if (appTopBar == null) {
                break missingId;
            }

            id = R.id.btnEmailContinue;
            PDBActionButton btnEmailContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnEmailContinue == null) {
                break missingId;
            }

            id = R.id.etEmailInput;
            EditText etEmailInput = ViewBindings.findChildViewById(rootView, id);
            if (etEmailInput == null) {
                break missingId;
            }

            id = R.id.ivClearInput;
            PDBImageView ivClearInput = ViewBindings.findChildViewById(rootView, id);
            if (ivClearInput == null) {
                break missingId;
            }

            id = R.id.tvWhatYourEmail;
            PBDTextView tvWhatYourEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvWhatYourEmail == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so fragment_email_login must keep a
            // ConstraintLayout as its top view.
            return new FragmentEmailLoginBinding((ConstraintLayout) rootView, appTopBar,
                    btnEmailContinue, etEmailInput, ivClearInput, tvWhatYourEmail);
        }
        // This line is reached only by a break out of the labeled block, with id holding the id of
        // the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
