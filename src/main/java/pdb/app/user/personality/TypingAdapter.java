/*
 * Shows profiles, one per ItemUserTypingBinding row, each filled from a Profile in bind. The
 * holder takes this adapter so it can reuse the adapter's placeholder image request for both the
 * profile image and the category icon. A missing image, icon, timestamp or label list never stops
 * a bind. Null URLs are passed on as null, the time falls back to the current clock, and null
 * label lists become empty lists.
 */
package pdb.app.user.personality;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.network.bean.CatIcon;
import pdb.app.network.bean.Image;
import pdb.app.repo.profile.Profile;
import pdb.app.user.databinding.ItemUserTypingBinding;

import kotlin.collections.CollectionsKt;
import unnamed.ColorUtils;
import unnamed.TimeFormatter;

/**
 * Adapter for the typing list of the user's personality screen. Shows
 * one row per profile with its image, category icon, name, subcategory,
 * time, consensus labels and the user's typing labels.
 */
public final class TypingAdapter extends BaseAdapter<Profile> {

  public TypingAdapter() {
    super();
  }

  @Override public BaseViewHolder<Profile> onCreateViewHolder(
      @NonNull ViewGroup parent, int viewType) {
    final ItemUserTypingBinding binding =
        ItemUserTypingBinding.inflate(getInflater(), parent, false);
    return new ViewHolder(binding, this);
  }

  public static final class ViewHolder extends BaseViewHolder<Profile> {

    public final @NonNull ItemUserTypingBinding binding;
    public final @NonNull TypingAdapter adapter;

    public ViewHolder(@NonNull ItemUserTypingBinding binding,
        @NonNull TypingAdapter adapter) {
      super(binding.getRoot(), adapter);
      this.binding = binding;
      this.adapter = adapter;
      // Only the profile background area is wired for clicks, and rounding is set once per holder
      // rather than on every bind.
      bindClickListener(binding.bgProfile);
      ColorUtils.roundCorners(binding.bgProfile, 4);
      ColorUtils.roundCorners(binding.ivProfileCover, -1);
    }

    @Override public void bind(@NonNull Profile data, int position) {
      // A request is issued on every bind, even with a null URL, so a recycled view is always
      // pointed at this profile's image.
      Image image = data.getImage();
      adapter.getPlaceholderRequest()
          .load(image != null ? image.getPicURL() : null)
          .into(binding.ivProfileCover);
      CatIcon catIcon = data.getCatIcon();
      adapter.getPlaceholderRequest()
          .load(catIcon != null ? catIcon.getPicURL() : null)
          .into(binding.ivProfileCatIcon);

      binding.tvProfileName.setText(data.getName());
      binding.tvProfileSubCat.setText(data.getSubcategory());
      // Render the typing timestamp, falling back
      // to `now` when the profile has none
      Long userTypingTimestamp = data.getUserTypingTimestamp();
      // Example of the fallback: a profile without a typing timestamp is formatted from the moment
      // it was bound, so the field is never left blank.
      binding.tvTime.setText(TimeFormatter.INSTANCE.formatIsoDate(userTypingTimestamp != null ? userTypingTimestamp.longValue() : System.currentTimeMillis()));

      List<String> consensusLabels = data.getConsensusLabels();
      binding.consensusLabels.setLabels(consensusLabels == null ? CollectionsKt.emptyList() : consensusLabels);
      List<String> typingLabels = data.getTypingLabels();
      binding.usersLabels.setLabels(typingLabels == null ? CollectionsKt.emptyList() : typingLabels);
    }
  }
}
