/*
 * Single-type adapter in which every row is a ProfileListViewHolder inflated from the profile
 * lists layout. The holder receives this adapter so it can reach its placeholder image request.
 */
package pdb.app.profilebase;

import android.view.ViewGroup;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.profilebase.databinding.ItemProfileListsBinding;

import unnamed.ListItem;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileListsAdapter extends BaseAdapter<ListItem> {
   public ProfileListsAdapter() {
      super();
   }

   @Override
   public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      ItemProfileListsBinding binding = ItemProfileListsBinding.inflate(this.getLayoutInflater(), parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater, parent, false)");
      return new ProfileListViewHolder(binding, this);
   }
}
