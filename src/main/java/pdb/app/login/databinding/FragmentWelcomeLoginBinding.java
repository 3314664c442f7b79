/*
 * Binds the welcome login layout: three FrameLayouts, two LoginOptionViews, two PBDTextViews, a
 * TextView and an AppCompatImageView under a ConstraintLayout root. inflate and inflateWithParent
 * inflate fragment_welcome_login and give its root to bind. bind fetches all nine children in
 * field order and either returns the binding or throws NullPointerException naming the first
 * missing id.
 */
package pdb.app.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.login.R;
import pdb.app.login.R;
import pdb.app.login.wigets.LoginOptionView;

public final class FragmentWelcomeLoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * layoutCheck, layoutLoading and loginMoreLayout are all FrameLayouts, so the compiler cannot
     * catch swapped ids among them; only the ids keep them distinct.
     */
    @NonNull
    public final FrameLayout layoutCheck;

    @NonNull
    public final FrameLayout layoutLoading;

    /**
     * loginDirect and loginWithGoogle are LoginOptionView instances from pdb.app.login.wigets.
     */
    @NonNull
    public final LoginOptionView loginDirect;

    @NonNull
    public final PBDTextView loginMore;

    @NonNull
    public final FrameLayout loginMoreLayout;

    @NonNull
    public final PBDTextView loginWithEmail;

    @NonNull
    public final LoginOptionView loginWithGoogle;

    @NonNull
    public final TextView tvPrivacy;

    /**
     * The field type is AppCompatImageView, so the view registered under videoView in the layout
     * must be an AppCompatImageView or a subclass.
     */
    @NonNull
    public final AppCompatImageView videoView;

    /**
     * The constructor stores its ten arguments as given and checks none of them; use bind to
     * obtain a binding whose views come from the layout.
     */
    public FragmentWelcomeLoginBinding(@NonNull ConstraintLayout root,
            @NonNull FrameLayout layoutCheck, @NonNull FrameLayout layoutLoading,
            @NonNull LoginOptionView loginDirect, @NonNull PBDTextView loginMore,
            @NonNull FrameLayout loginMoreLayout, @NonNull PBDTextView loginWithEmail,
            @NonNull LoginOptionView loginWithGoogle, @NonNull TextView tvPrivacy,
            @NonNull AppCompatImageView videoView) {
        this.root = root;
        this.layoutCheck = layoutCheck;
        this.layoutLoading = layoutLoading;
        this.loginDirect = loginDirect;
        this.loginMore = loginMore;
        this.loginMoreLayout = loginMoreLayout;
        this.loginWithEmail = loginWithEmail;
        this.loginWithGoogle = loginWithGoogle;
        this.tvPrivacy = tvPrivacy;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentWelcomeLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // inflate passes no parent, so the root is returned detached and without parent-derived
        // LayoutParams.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FragmentWelcomeLoginBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater; the root is added with parent.addView
        // instead, which throws if parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_welcome_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWelcomeLoginBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        // The nine lookups run in field order and the first null ends the block. If only tvPrivacy
        // were missing, seven lookups succeed, id becomes R.id.tvPrivacy, and the eighth lookup
        // breaks out.
        missingId: {
            id = R.id.layoutCheck;
            FrameLayout layoutCheck = ViewBindings.findChildViewById(rootView, id);
            if (layoutCheck == null) {
                break missingId;
            }

            id = R.id.layoutLoading;
            FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }

            id = R.id.loginDirect;
            // The lookup casts to LoginOptionView through the inferred generic, so a view of
            // another class under this id throws ClassCastException before the null check runs.
            LoginOptionView loginDirect = ViewBindings.findChildViewById(rootView, id);
            if (loginDirect == null) {
                break missingId;
            }

            id = R.id.loginMore;
            PBDTextView loginMore = ViewBindings.findChildViewById(rootView, id);
            if (loginMore == null) {
                break missingId;
            }

            id = R.id.loginMoreLayout;
            FrameLayout loginMoreLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginMoreLayout == null) {
                break missingId;
            }

            id = R.id.loginWithEmail;
            PBDTextView loginWithEmail = ViewBindings.findChildViewById(rootView, id);
            if (loginWithEmail == null) {
                break missingId;
            }

            id = R.id.loginWithGoogle;
            LoginOptionView loginWithGoogle = ViewBindings.findChildViewById(rootView, id);
            if (loginWithGoogle == null) {
                break missingId;
            }

            id = R.id.tvPrivacy;
            TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }

            id = R.id.videoView;
            // This is the final lookup; a miss here leaves id as R.id.videoView, and the message
            // names videoView.
            AppCompatImageView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // The cast to ConstraintLayout requires fragment_welcome_login to keep a
            // ConstraintLayout as its top view.
            return new FragmentWelcomeLoginBinding((ConstraintLayout) rootView, layoutCheck,
                    layoutLoading, loginDirect, loginMore, loginMoreLayout, loginWithEmail,
                    loginWithGoogle, tvPrivacy, videoView);
        }
        // Reached only by a break, so id is always the id of a lookup that returned null, never
        // one that succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
