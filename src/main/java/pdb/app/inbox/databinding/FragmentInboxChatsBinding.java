/*
 * Holds typed references for the fragment_inbox_chats layout, whose inflated root is a
 * SmartRefreshLayout stored twice, as root and as refreshLayout, next to a RecyclerView. inflate
 * and inflateInto inflate the layout and pass its root to bind. bind looks up only rvChats and
 * throws a NullPointerException naming that ID if it is absent.
 */
package pdb.app.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import pdb.app.inbox.R;
import pdb.app.inbox.R;

public final class FragmentInboxChatsBinding implements ViewBinding {
    @NonNull
    public final SmartRefreshLayout root;

    /**
     * Always the same object as root when the binding is built by bind.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvChats;

    public FragmentInboxChatsBinding(@NonNull SmartRefreshLayout root,
                                      @NonNull SmartRefreshLayout refreshLayout,
                                      @NonNull RecyclerView rvChats) {
        this.root = root;
        this.refreshLayout = refreshLayout;
        this.rvChats = rvChats;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentInboxChatsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FragmentInboxChatsBinding inflateInto(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_inbox_chats, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInboxChatsBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of another type throws ClassCastException
        // even if rvChats is present.
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

        int id;
        missingId:
        {
            id = R.id.rvChats;
            RecyclerView rvChats = ViewBindings.findChildViewById(rootView, id);
            if (rvChats == null) {
                break missingId;
            }

            // Passes the one cast root for both fields.
            return new FragmentInboxChatsBinding(refreshLayout, refreshLayout,
                    rvChats);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
