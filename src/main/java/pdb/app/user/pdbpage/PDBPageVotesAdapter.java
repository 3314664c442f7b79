/*
 * Shows vote entries as rows of an ItemPdbPageVoteBinding layout, built the same way as the saves
 * list but with a row of vote labels added. Each holder gets this adapter so it can reuse its
 * placeholder image request for the user cover. Binding sets the labels, cover, username, relative
 * time and the mbti and bio line. Payloads are not read, so a partial update rebinds everything.
 */
package pdb.app.user.pdbpage;

import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.databinding.ItemPdbPageVoteBinding;

import kotlin.collections.CollectionsKt;
import unnamed.ColorUtils;
import unnamed.FeedItemCallsKt;
import unnamed.TimeFormatter;
import kotlin.Unit;
import unnamed.VoteItem;

public final class PDBPageVotesAdapter extends BaseAdapter<VoteItem> {
  public PDBPageVotesAdapter() {
    super();
  }

  public static final class VoteViewHolder extends BaseViewHolder<VoteItem> {
    public final @NonNull ItemPdbPageVoteBinding binding;
    public final @NonNull PDBPageVotesAdapter adapter;

    public VoteViewHolder(@NonNull ItemPdbPageVoteBinding binding,
        @NonNull PDBPageVotesAdapter adapter) {
      super(binding.getRoot(), adapter);
      this.binding = binding;
      this.adapter = adapter;

      // Styling runs once when the holder is created, so recycled rows keep it without redoing it
      // on each bind.
      ColorUtils.styleCover(binding.ivCover);

      ColorUtils.roundCorners(binding.getRoot(), 16);

      // Bind click listener to binding.root for its own item
      bindClickListener(binding.getRoot());
    }

    @Override public void bindWithPayloads(@NonNull VoteItem data, int position, List<Object> payloads) {
      // Display vote labels
      List<String> votes = data.getVotes();
      // A null vote list becomes an empty list, so setLabels always receives a list and never
      // null.
      binding.votesLabels.setLabels(votes == null ? CollectionsKt.emptyList() : votes);
      adapter.getPlaceholderRequest()
          .load(data.getUserCover())
          .into(binding.ivCover);
      binding.tvUsername.setText(data.getUsername());
      binding.tvTime.setText(TimeFormatter.formatTimeAgo$default(TimeFormatter.INSTANCE, getContext(), data.getTimestamp(), null, 4, null));
      // Bio line: mbti, then a separator and the bio when both are present
      SpannableStringBuilder builder = new PBDTextView.RangeSafeSpannable(() -> Unit.INSTANCE);
      String mbti = data.getMbti();
      builder.append(mbti == null ? "" : mbti);
      String bio = data.getBio();
      if (bio != null) {
        CharSequence currentMbti = data.getMbti();
        // Whether the separator appears depends only on a non-empty mbti, so an empty bio string
        // still follows it and leaves the mbti with a trailing separator.
        if (currentMbti != null && currentMbti.length() != 0) {
          FeedItemCallsKt.appendSeparator(builder, getContext());
        }
        builder.append(bio);
      }
      binding.tvBio.setText(new SpannedString(builder));
    }
  }

  @Override
  public BaseViewHolder<VoteItem> onCreateViewHolder(
      @NonNull ViewGroup parent,
      int viewType) {
    final ItemPdbPageVoteBinding binding =
        ItemPdbPageVoteBinding.inflate(getInflater(), parent, false);
    return new PDBPageVotesAdapter.VoteViewHolder(binding, this);
  }
}
