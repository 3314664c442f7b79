/*
 * Profile card row whose bind works out three flags from the card's counts and voting setting and
 * passes them, along with the adapter's placeholder request, to the content binder. The root view
 * is wired for clicks once, in the constructor.
 */
package pdb.app.profilebase;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.profilebase.databinding.ItemProfileBinding;
import pdb.app.repo.profile.ProfileCard;

import unnamed.ListItem;
import unnamed.ProfileItemBinder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Row for a profile card. Drawing is delegated to ProfileItemBinder, which is created once per
 * holder.
 */
public final class ProfileViewHolder extends BaseViewHolder<ListItem> {
   public final ItemProfileBinding binding;
   public final BaseAdapter<?> adapter;
   public final ProfileItemBinder contentBinder;

   public ProfileViewHolder(ItemProfileBinding binding, BaseAdapter<?> adapter) {
      super(binding.getRoot(), adapter);
      this.binding = binding;
      this.adapter = adapter;
      ConstraintLayout root = binding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      this.bindClickListener((View)root);
      this.contentBinder = new ProfileItemBinder(binding);
   }

   @Override
   public void bind(ListItem data, int position) {
      Intrinsics.checkNotNullParameter(data, "data");
      // The cast requires a ProfileCard; ProfileAdapter routes only non-ad, non-section items
      // here.
      ProfileCard card = (ProfileCard)data;
      // Either count being positive is enough. For example, 0 comments and 2 votes gives true,
      // while 0 and 0 gives false.
      boolean hasActivity = card.commentCount() > 0 || card.voteCount() > 0;

      this.contentBinder.bind(card, this.adapter.getPlaceholderRequest(), card.allowVoting(), hasActivity, card.savedCount() > 0, false);
   }

   @Override
   public void onItemClick(View view, int position) {
      Intrinsics.checkNotNullParameter(view, "view");
   }
}
