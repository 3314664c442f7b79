/*
 * Binds the mention-user grid item layout. The inflate methods create the view from the layout
 * resource and hand it to bind, which looks up the cover image and username views and fails with
 * the missing view's resource name if either is absent. The root LinearLayout is stored twice, as
 * root and as container.
 */
package pdb.app.repo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.repo.R;
import pdb.app.repo.R;

public final class ItemMentionUserGridBinding implements ViewBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final PDBImageView ivCover;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final PBDTextView tvUsername;

    public ItemMentionUserGridBinding(@NonNull LinearLayout linearLayout, @NonNull PDBImageView pDBImageView, @NonNull LinearLayout linearLayout2, @NonNull PBDTextView pBDTextView) {
        this.root = linearLayout;
        this.ivCover = pDBImageView;
        this.container = linearLayout2;
        this.tvUsername = pBDTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ItemMentionUserGridBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithAttach(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemMentionUserGridBinding inflateWithAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated with attachToParent false so the parent's layout params apply without adding
        // the view; the explicit addView below does the attaching when asked.
        View root = layoutInflater.inflate(R.layout.item_mention_user_grid, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMentionUserGridBinding bind(@NonNull View rootView) {
        // id is reused for each lookup, so after a failure it still names the view that was not
        // found, and the exception reports that name.
        int id = R.id.ivCover;
        PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
        if (ivCover != null) {
            // The root itself must be a LinearLayout; any other root type would throw
            // ClassCastException here.
            LinearLayout linearLayout = (LinearLayout) rootView;
            id = R.id.tvUsername;
            PBDTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
            if (tvUsername != null) {
                return new ItemMentionUserGridBinding(linearLayout, ivCover, linearLayout, tvUsername);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
