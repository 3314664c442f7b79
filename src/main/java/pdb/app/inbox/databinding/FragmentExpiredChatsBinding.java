/*
 * Holds typed references to the views of the fragment_expired_chats layout: a LinearLayout root,
 * an AppTopBar and a RecyclerView. inflate delegates to inflateInto, which inflates the layout and
 * hands its root to bind. bind finds each required child by ID and builds the instance, or throws
 * a NullPointerException naming the first ID it could not find.
 */
package pdb.app.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.inbox.R;
import pdb.app.inbox.R;

public final class FragmentExpiredChatsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppTopBar appTopBar;

    @NonNull
    public final RecyclerView rvChats;

    public FragmentExpiredChatsBinding(@NonNull LinearLayout root, @NonNull AppTopBar appTopBar,
                                        @NonNull RecyclerView rvChats) {
        this.root = root;
        this.appTopBar = appTopBar;
        this.rvChats = rvChats;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentExpiredChatsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no layout parameters from a
        // container.
        return inflateInto(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FragmentExpiredChatsBinding inflateInto(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent supply layout parameters
        // while the inflated view stays the returned root; attaching is then done by hand.
        View root = inflater.inflate(R.layout.fragment_expired_chats, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentExpiredChatsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.appTopBar;
            AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
            if (appTopBar == null) {
                break missingId;
            }

            id = R.id.rvChats;
            RecyclerView rvChats = ViewBindings.findChildViewById(rootView, id);
            if (rvChats == null) {
                break missingId;
            }

            return new FragmentExpiredChatsBinding((LinearLayout) rootView, appTopBar, rvChats);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
