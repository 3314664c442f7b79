/*
 * Shows user profiles as mention grid cells, each with a circular avatar and a username. The diff
 * callback treats two profiles as the same item when their ids match. It treats them as unchanged
 * when both name and cover URL match, so changes to other profile fields do not rebind a cell.
 * Each holder loads the cover through the adapter's placeholder image request and forwards clicks
 * on the whole cell through bindClickListener.
 */
package pdb.app.profilebase.mention;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import pdb.app.base.R;
import pdb.app.base.ui.BaseAsyncAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.ui.PDBImageView;
import pdb.app.repo.databinding.ItemMentionUserGridBinding;
import pdb.app.repo.user.UserProfile;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ColorUtils;

public final class MentionAdapter extends BaseAsyncAdapter<UserProfile> {
  public MentionAdapter() {
    super(new DiffUtil.ItemCallback<UserProfile>() {
      @Override
      public boolean areContentsTheSame(UserProfile oldItem, UserProfile newItem){
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Only name and coverUrl are compared because those are the only fields the holder
        // displays.
        return Intrinsics.areEqual(oldItem.name(), newItem.name()) && Intrinsics.areEqual(oldItem.coverUrl(), newItem.coverUrl());
      }

      @Override
      public boolean areItemsTheSame(UserProfile oldItem, UserProfile newItem){
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem.getId(),newItem.getId());
      }
    });
  }

  @Override
  public BaseViewHolder<UserProfile> onCreateViewHolder(ViewGroup viewGroup, int i){
    Intrinsics.checkNotNullParameter(viewGroup, "parent");
    // The cell is inflated without attaching, since the RecyclerView attaches item views itself.
    ItemMentionUserGridBinding inflate = ItemMentionUserGridBinding.inflateWithAttach(getLayoutInflater(), viewGroup, false);
    Intrinsics.checkNotNullExpressionValue(inflate,"inflate(layoutInflater, parent, false)");
    return new ViewHolder(inflate, this);
  }

  public static final class ViewHolder extends BaseViewHolder<UserProfile> {
    public final ItemMentionUserGridBinding itemBinding;
    public final MentionAdapter parentAdapter;

    public ViewHolder(ItemMentionUserGridBinding itemMentionUserGridBinding, MentionAdapter mentionAdapter){
      super(itemMentionUserGridBinding.getRoot(), mentionAdapter);
      Intrinsics.checkNotNullParameter(itemMentionUserGridBinding, "binding");
      Intrinsics.checkNotNullParameter(mentionAdapter, "adapter");
      LinearLayout root = itemMentionUserGridBinding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      this.itemBinding = itemMentionUserGridBinding;
      this.parentAdapter = mentionAdapter;
      LinearLayout root2 = itemMentionUserGridBinding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root2,"binding.root");
      // The whole cell is the click target. The avatar is clipped to a circle and given its border
      // foreground once here, not on every bind.
      bindClickListener(root2);
      PDBImageView pDBImageView = itemMentionUserGridBinding.ivCover;
      Intrinsics.checkNotNullExpressionValue(pDBImageView, "binding.ivCover");
      ColorUtils.clipToCircle(pDBImageView);
      itemMentionUserGridBinding.ivCover.setForeground(AppCompatResources.getDrawable(getContext(), R.drawable.border_cirder));

    }

    @Override
    public void bindWithPayloads(UserProfile userProfile, int i, List<Object> list){
      Intrinsics.checkNotNullParameter(userProfile, "data");
      // Payloads are ignored, so every bind reloads the image and resets the name.
      this.parentAdapter.getPlaceholderRequest().load(userProfile.coverUrl()).into(this.itemBinding.ivCover);
      this.itemBinding.tvUsername.setText(userProfile.name());
    }
  }
}
