/*
 * Shows saved items as rows of an ItemPdbPageSaveBinding layout. onCreateViewHolder inflates one
 * row per holder and passes this adapter in, so each VoteViewHolder can reuse the adapter's
 * placeholder image request for the user cover. Binding fills the cover, username, relative time
 * and a bio line built from the item's mbti and bio. Payloads are not read, so any partial update
 * redraws the whole row.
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
import pdb.app.user.databinding.ItemPdbPageSaveBinding;

import unnamed.ColorUtils;
import unnamed.SaveItem;
import unnamed.FeedItemCallsKt;
import unnamed.TimeFormatter;
import kotlin.Unit;

public final class PDBPageSavesAdapter extends BaseAdapter<SaveItem> {
  public PDBPageSavesAdapter() {
    super();
  }

  public static final class VoteViewHolder extends BaseViewHolder<SaveItem> {
    public final @NonNull ItemPdbPageSaveBinding binding;
    public final @NonNull PDBPageSavesAdapter adapter;

    public VoteViewHolder(@NonNull ItemPdbPageSaveBinding binding,
        @NonNull PDBPageSavesAdapter adapter) {
      super(binding.getRoot(), adapter);
      this.binding = binding;
      this.adapter = adapter;

      // Cover styling and corner rounding run once per holder here, not on every bind, and stay in
      // place when rows are recycled.
      ColorUtils.styleCover(binding.ivCover);

      ColorUtils.roundCorners(binding.getRoot(), 16);

      // Bind click listener to binding.root for its own item
      bindClickListener(binding.getRoot());
    }

    @Override public void bindWithPayloads(@NonNull SaveItem data, int position, List<Object> payloads) {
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
      // Example: mbti INTJ and bio hi give INTJ, a separator, then hi; a null mbti gives just hi;
      // a null bio leaves only the mbti, or an empty line.
      if (bio != null) {
        CharSequence currentMbti = data.getMbti();
        if (currentMbti != null && currentMbti.length() != 0) {
          FeedItemCallsKt.appendSeparator(builder, getContext());
        }
        builder.append(bio);
      }
      // An immutable copy of the built text is set on the view.
      binding.tvBio.setText(new SpannedString(builder));
    }
  }

  @Override
  public BaseViewHolder<SaveItem> onCreateViewHolder(
      @NonNull ViewGroup parent,
      int viewType) {
    final ItemPdbPageSaveBinding binding =
        ItemPdbPageSaveBinding.inflate(getInflater(), parent, false);
    return new PDBPageSavesAdapter.VoteViewHolder(binding, this);
  }
}
