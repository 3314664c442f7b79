/*
 * Renders one board in the explore list and keeps its join control in step with the board's join
 * state. The constructor sets up the parts that never change per row: click handling on the whole
 * row and on the join control, corner styling on the cover and description, and the description's
 * background tint. On each bind the join state is applied first. When the first payload is 0 the
 * bind stops there; otherwise the cover, text, count and visibility are redrawn in full.
 */
package pdb.app.profilebase;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

import java.util.List;

import pdb.app.base.R;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.JoinStateView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.databinding.ItemExploreBoardBinding;

import pdb.app.repo.board.BoardFeedItem;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ExploreBoardViewHolder extends BaseViewHolder<BoardFeedItem> {
   public final ItemExploreBoardBinding binding;
   public final BoardsAdapter adapter;

   public ExploreBoardViewHolder(ItemExploreBoardBinding binding, BoardsAdapter adapter) {
      super(binding.getRoot(), adapter);
      this.binding = binding;
      this.adapter = adapter;
      ConstraintLayout root = binding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      // Both the root and the join control report clicks through the base holder, so a tap on the
      // join control and a tap elsewhere on the row reach the adapter as separate click sources.
      this.bindClickListener((View)root);
      JoinStateView joinStateView = binding.joinStateView;
      Intrinsics.checkNotNullExpressionValue(joinStateView, "binding.joinStateView");
      this.bindClickListener(joinStateView);
      PDBImageView cover = binding.cover;
      Intrinsics.checkNotNullExpressionValue(cover, "binding.cover");
      unnamed.ColorUtils.setRoundCorner((View)cover, 4);
      PBDTextView desc = binding.desc;
      Intrinsics.checkNotNullExpressionValue(desc, "binding.desc");
      unnamed.ColorUtils.setRoundCorner((View)desc, 4);
      // Alpha 127 out of 255 keeps about half of the bg_03 colour's opacity, so the description
      // sits on a translucent strip over the cover.
      binding.desc.setBackgroundColor(ColorUtils.setAlphaComponent(this.getColor(R.color.bg_03), 127));
   }

   @Override
   public void bindWithPayloads(BoardFeedItem data, int position, List<Object> payloads) {
      Intrinsics.checkNotNullParameter(data, "data");
      // This runs before the payload check, so a payload-only update still refreshes the join
      // control.
      this.binding.joinStateView.applyState(data.joinState());
      // A first payload of 0 only refreshes the join state.
      if (payloads != null && Intrinsics.areEqual(CollectionsKt.firstOrNull(payloads), Integer.valueOf(0))) {
         return;
      }

      // The request comes from the adapter, so every row shares the adapter's placeholder setup.
      // The load targets the cover view, which also replaces any image left there by the row this
      // holder showed before.
      this.adapter.getPlaceholderRequest().load(data.coverUrl()).into(this.binding.cover);
      this.binding.title.setText(data.name());
      PBDTextView desc = this.binding.desc;
      Intrinsics.checkNotNullExpressionValue(desc, "binding.desc");
      unnamed.ColorUtils.bindText(desc, data.desc());
      // The raw member count is passed through formatCount rather than printed directly.
      this.binding.memberCount.setText(unnamed.ColorUtils.formatCount(Long.valueOf(data.memberCount())));
      View postCount = this.binding.postCount;
      Intrinsics.checkNotNullExpressionValue(postCount, "binding.postCount");
      // Both are set on every full bind because recycled holders keep the previous row's
      // visibility.
      postCount.setVisibility(View.GONE);
      View joinStateView = this.binding.joinStateView;
      Intrinsics.checkNotNullExpressionValue(joinStateView, "binding.joinStateView");
      joinStateView.setVisibility(View.VISIBLE);
   }
}
