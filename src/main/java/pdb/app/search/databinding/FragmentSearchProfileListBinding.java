/*
 * Binds the fragment_search_profile_list layout: a LinearLayout root with one required
 * RecyclerView, rvProfileList. inflate inflates the layout detached, adds the root to the parent
 * by hand when asked, and passes it to bind. bind finds the list by ID or throws a
 * NullPointerException naming it.
 */
package pdb.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.search.R;
import pdb.app.search.R;

public final class FragmentSearchProfileListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final RecyclerView rvProfileList;

    public FragmentSearchProfileListBinding(@NonNull LinearLayout rootView,
                                             @NonNull RecyclerView rvProfileList) {
        this.rootView = rootView;
        this.rvProfileList = rvProfileList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchProfileListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent: the root's layout_ attributes do not become layout params,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchProfileListBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_search_profile_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchProfileListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rvProfileList;
            RecyclerView rvProfileList = ViewBindings.findChildViewById(rootView, id);
            if (rvProfileList == null) {
                break missingId;
            }

            // The root is cast to LinearLayout without a check, so a different root type throws
            // ClassCastException after the list was found.
            return new FragmentSearchProfileListBinding((LinearLayout) rootView, rvProfileList);
        }
        // rvProfileList is the only ID checked, so any failure names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
