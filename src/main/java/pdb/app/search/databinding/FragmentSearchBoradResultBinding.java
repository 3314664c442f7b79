/*
 * Binds the fragment_search_borad_result layout, whose root is a StateLayout holding a
 * RecyclerView named rvBoards. inflate follows the same path as the other bindings. bind looks up
 * only rvBoards by ID and reuses the root itself as stateLayout, so rootView and stateLayout refer
 * to the same object.
 */
package pdb.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.StateLayout;
import pdb.app.search.R;
import pdb.app.search.R;

public final class FragmentSearchBoradResultBinding implements ViewBinding {
    @NonNull
    public final StateLayout rootView;
    @NonNull
    public final RecyclerView rvBoards;
    @NonNull
    public final StateLayout stateLayout;

    public FragmentSearchBoradResultBinding(@NonNull StateLayout rootView, @NonNull RecyclerView rvBoards,
                                             @NonNull StateLayout stateLayout) {
        this.rootView = rootView;
        this.rvBoards = rvBoards;
        this.stateLayout = stateLayout;
    }

    @Override
    @NonNull
    public StateLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBoradResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBoradResultBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached, then added to the parent by hand when attachToParent is
        // true. A null parent with attachToParent true fails in addView.
        View root = inflater.inflate(R.layout.fragment_search_borad_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchBoradResultBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rvBoards;
            RecyclerView rvBoards = ViewBindings.findChildViewById(rootView, id);
            if (rvBoards == null) {
                break missingId;
            }

            // The root element is the state layout, so it is cast rather than searched for, and a
            // root of another type throws ClassCastException.
            StateLayout stateLayout = (StateLayout) rootView;

            return new FragmentSearchBoradResultBinding((StateLayout) rootView, rvBoards, stateLayout
            );
        }
        // Only the rvBoards lookup can reach this path, so the message always names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
