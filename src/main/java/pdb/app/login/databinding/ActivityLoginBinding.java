/*
 * Binds the login activity layout, whose root ConstraintLayout holds a VideoView and a
 * FragmentContainerView. inflate and inflateWithParent inflate activity_login and hand the root to
 * bind. bind looks each child up by id and returns a binding, or throws NullPointerException that
 * names the first id it could not find.
 */
package pdb.app.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.login.R;
import pdb.app.login.R;

public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final VideoView bgVideo;

    @NonNull
    public final FragmentContainerView fragmentContainerView;

    public ActivityLoginBinding(@NonNull ConstraintLayout root, @NonNull VideoView bgVideo,
            @NonNull FragmentContainerView fragmentContainerView) {
        this.root = root;
        this.bgVideo = bgVideo;
        this.fragmentContainerView = fragmentContainerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has nothing to generate LayoutParams from, so the
        // root's layout_width and layout_height attributes are not applied until the view is added
        // somewhere.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent false is always passed to the inflater, and the view is added by hand
        // instead, so parent must be non-null whenever attachToParent is true. A non-null parent
        // still supplies LayoutParams for the root.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        // Lookups run in order and stop at the first miss, so when several views are absent only
        // the earliest one, bgVideo here, is reported.
        missingId: {
            id = R.id.bgVideo;
            VideoView bgVideo = ViewBindings.findChildViewById(rootView, id);
            if (bgVideo == null) {
                break missingId;
            }

            id = R.id.fragment_container_view;
            FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            // The cast requires the root of activity_login to be a ConstraintLayout; any other
            // root type throws ClassCastException here.
            return new ActivityLoginBinding((ConstraintLayout) rootView, bgVideo,
                    fragmentContainerView);
        }
        // getResourceName returns a "package:type/entry" string, so an absent VideoView yields a
        // message ending in ":id/bgVideo".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
