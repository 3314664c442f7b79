/*
 * Builds a FragmentMyCommunityInfoBinding from a fragment's view, for use by ViewBindingProperty.
 * If the root view is a StateLayout, the binding is made on its content view, or on the root
 * itself when the content view is null. Any other root is bound directly. requireView throws
 * unless the fragment's view exists, so this may only run between onCreateView and onDestroyView.
 */
package pdb.app.user.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.wigets.StateLayout;
import pdb.app.user.databinding.FragmentMyCommunityInfoBinding;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class PDBUserCommunityFragment$BindingFactory extends Lambda implements Function1 {
    public PDBUserCommunityFragment$BindingFactory() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // A bridge from the untyped Function1 signature to the typed overload below.
        return invoke((Fragment) o);
    }

    public final ViewBinding invoke(Fragment fragment) {
        FragmentMyCommunityInfoBinding binding;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        View requireView = fragment.requireView();
        Intrinsics.checkNotNullExpressionValue(requireView, "fragment.requireView()");
        // The StateLayout check makes the binding look for its child views inside the wrapped
        // content, not in the state container itself.
        if (requireView instanceof StateLayout) {
            View contentView = ((StateLayout)requireView).getContentView();
            if (contentView == null) {
                contentView = fragment.requireView();
                Intrinsics.checkNotNullExpressionValue(contentView, "fragment.requireView()");
            }
            binding = FragmentMyCommunityInfoBinding.bind(contentView);
        } else {
            View rootView = fragment.requireView();
            Intrinsics.checkNotNullExpressionValue(rootView, "fragment.requireView()");
            binding = FragmentMyCommunityInfoBinding.bind(rootView);
        }
        return binding;
    }
}
