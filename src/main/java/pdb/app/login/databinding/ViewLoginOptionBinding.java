/*
 * Binds a login option view whose root is a plain View holding an icon ImageView and a name
 * PBDTextView. Only bind is offered, so the caller must already hold the inflated view and pass
 * its root. bind fetches both children and returns the binding, or throws NullPointerException
 * naming the first missing id.
 */
package pdb.app.login.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.login.R;

public final class ViewLoginOptionBinding implements ViewBinding {
    @NonNull
    public final View root;

    @NonNull
    public final ImageView ivLoginOptionIcon;

    @NonNull
    public final PBDTextView tvLoginOptionName;

    public ViewLoginOptionBinding(@NonNull View root, @NonNull ImageView ivLoginOptionIcon,
            @NonNull PBDTextView tvLoginOptionName) {
        // root is kept as a View with no cast, so bind accepts any root type, unlike the other
        // bindings, which require a ConstraintLayout.
        this.root = root;
        this.ivLoginOptionIcon = ivLoginOptionIcon;
        this.tvLoginOptionName = tvLoginOptionName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ViewLoginOptionBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        // The icon is looked up first, so a layout missing both children reports
        // iv_login_option_icon.
        missingId: {
            id = R.id.iv_login_option_icon;
            ImageView ivLoginOptionIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginOptionIcon == null) {
                break missingId;
            }

            id = R.id.tv_login_option_name;
            PBDTextView tvLoginOptionName = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginOptionName == null) {
                break missingId;
            }

            // rootView is passed through uncast, so this step cannot fail once both children are
            // found.
            return new ViewLoginOptionBinding(rootView, ivLoginOptionIcon, tvLoginOptionName);
        }
        // getResourceName formats the failed id as "package:id/entry"; a missing name view gives a
        // message ending in ":id/tv_login_option_name".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
