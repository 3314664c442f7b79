/*
 * Binds one profile list row by handing the item, the adapter's placeholder image request and a
 * computed hot-label flag to a content binder. The binder is created once per holder, and the root
 * is wired for clicks at construction.
 */
package pdb.app.profilebase;

import android.graphics.drawable.Drawable;

import androidx.constraintlayout.widget.ConstraintLayout;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.profilebase.databinding.ItemProfileListsBinding;

import unnamed.ListItem;
import unnamed.ProfileListContentBinder;
import pdb.app.repo.profile.ProfileListsItem;
import com.bumptech.glide.RequestBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileListViewHolder extends BaseViewHolder<ListItem> {
   public final ItemProfileListsBinding binding;
   public final BaseAdapter<?> adapter;
   public final ProfileListContentBinder contentBinder;

   public ProfileListViewHolder(ItemProfileListsBinding binding, BaseAdapter<?> adapter) {
      super(binding.getRoot(), adapter);
      this.binding = binding;
      this.adapter = adapter;
      ConstraintLayout root = binding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      this.bindClickListener(root);
      this.contentBinder = new ProfileListContentBinder(binding);
   }

   @Override
   public void bind(ListItem data, int position) {
      Intrinsics.checkNotNullParameter(data, "data");
      ProfileListContentBinder binder = this.contentBinder;
      // The cast assumes the adapter only gives this holder ProfileListsItem data; any other
      // ListItem throws ClassCastException.
      ProfileListsItem item = (ProfileListsItem)data;
      RequestBuilder<Drawable> request = this.adapter.getPlaceholderRequest();
      // The hot label is shown only when the item asks for it, has a non-empty description and has
      // no profiles. For example, a flag of true, a description of "x" and a count of 0 gives
      // true, while a count of 3 gives false.
      boolean showHotLabel = false;
      if (item.showHotLabel()) {
         CharSequence desc = item.desc();
         if (desc != null && desc.length() != 0 && item.profileCount() <= 0) {
            showHotLabel = true;
         }
      }

      binder.bind(item, request, showHotLabel, false);
   }
}
