/*
 * Binds the view_user_moments_empty layout, whose only content is its EmptyView root, so no
 * children are looked up. inflate creates the view and passes it to bind. bind rejects null and
 * casts the root to EmptyView.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.wigets.EmptyView;
import pdb.app.user.R;

public final class ViewUserMomentsEmptyBinding implements ViewBinding {
	@NonNull
	public final EmptyView root;

	public ViewUserMomentsEmptyBinding(@NonNull EmptyView root) {
		this.root = root;
	}

	@NonNull
	public static ViewUserMomentsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ViewUserMomentsEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Attach is false so the layout root is returned. Adding it by hand needs a non-null
		// parent when attachToParent is true.
		final var root = inflater.inflate(R.layout.view_user_moments_empty, parent, false);

		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public static ViewUserMomentsEmptyBinding bind(@NonNull View rootView) {
		// The annotation does not stop a null at runtime. Without this check, casting null would
		// succeed and the binding would hold a null root.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// A root of any type other than EmptyView throws ClassCastException here.
		return new ViewUserMomentsEmptyBinding((EmptyView) rootView);
	}

	@NonNull
	@Override
	public EmptyView getRoot() {
		return root;
	}
}
