package androidx.viewpager2.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

/**
 * A FragmentStateAdapter that also gives the page fragment it already created at a position
 * (null before the page was created or after it was removed). It lives in the adapter's package
 * to read the adapter's fragment table.
 */
public abstract class PDBFragmentStateAdapter extends FragmentStateAdapter {

    public PDBFragmentStateAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public PDBFragmentStateAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public PDBFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /** The created page fragment at [position], or null. */
    @Nullable
    public Fragment getFragment(int position) {
        return mFragments.get(getItemId(position));
    }
}
