/*
 * Builds the FragmentEmailInputBinding for a fragment's current view and serves as the factory
 * behind EmailInputFragment's binding delegate. If the root view is a StateLayout, it binds that
 * layout's content view, falling back to the root when there is none; otherwise it binds the root
 * directly.
 */
package pdb.app.common.auth;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.wigets.StateLayout;
import pdb.app.common.databinding.FragmentEmailInputBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewBindingFactory extends Lambda implements Function1 {
    public ViewBindingFactory() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((Fragment) o);
    }

    /**
     * requireView throws IllegalStateException before the view is created or after it is
     * destroyed, so call this only while the view is alive. The chosen view must be a LinearLayout
     * holding appTopBar and etInput, or bind throws.
     */
    public final ViewBinding invoke(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        final View requireView = fragment.requireView();
        Intrinsics.checkNotNullExpressionValue(requireView, "fragment.requireView()");
        FragmentEmailInputBinding binding;
        if (requireView instanceof StateLayout) {
            View contentView = ((StateLayout) requireView).getContentView();
            if (contentView == null) {
                contentView = fragment.requireView();
                Intrinsics.checkNotNullExpressionValue(contentView, "fragment.requireView()");
            }
            binding = FragmentEmailInputBinding.bind(contentView);
            
        } else {
            final View rootView = fragment.requireView();
            Intrinsics.checkNotNullExpressionValue(rootView, "fragment.requireView()");
            binding = FragmentEmailInputBinding.bind(rootView);
        }
        return binding;
    }
}
