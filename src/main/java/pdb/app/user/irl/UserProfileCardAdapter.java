package pdb.app.user.irl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pdb.app.base.R;
import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.user.databinding.ItemAddProfileCardBinding;
import pdb.app.user.databinding.ItemImageProfileCardBinding;
import pdb.app.user.databinding.ItemPremiumProfileCardBinding;

import unnamed.StoryPlaceholder;
import unnamed.AndroidUtilsKt;
import unnamed.DensityUtils;
import com.bumptech.glide.Glide;
import unnamed.ImageModels;
import unnamed.StoryCard;
import com.bumptech.glide.RequestBuilder;
import unnamed.LoadPriority;
import unnamed.LoadPriorityKt;
import unnamed.LoadState;
import unnamed.StoryItem;
import unnamed.ColorUtils;
import unnamed.ViewExtensionsKt;
import kotlin.LazyKt;
import kotlin.Lazy;

/**
 * Adapter for the User Profile card
 */
public final class UserProfileCardAdapter extends BaseAdapter<StoryItem> {
	/**
	 * Unblurred image cards start their loads from this shared request, which uses the Story usage
	 * and the common placeholder color.
	 */
	public final Lazy<RequestBuilder<Drawable>> placeholderRequest
			= LazyKt.lazy(() -> LoadPriorityKt.letPriority(Glide.with(getContext())
					.asDrawable(), LoadPriority.Story)
					.placeholder(R.color.common_placeholder_color));

	public UserProfileCardAdapter() {
		// Base adapter's default item list
		super();
	}

	@Override
	public RequestBuilder<Drawable> getPlaceholderRequest() {
		return placeholderRequest.getValue();
	}

	/**
	 * View types: 0 is an image item, 1 is an add item, and 2 is anything else. These values must
	 * stay in step with the switch in onCreateViewHolder and the casts in each holder.
	 */
	@Override
	public int getItemViewType(int position) {
		final var item = getItem(position);

		return item instanceof StoryCard
				? 0
				: item instanceof StoryPlaceholder
						? 1
						: 2;
	}

	@NonNull
	@Override
	public BaseViewHolder<StoryItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Any view type other than 0 or 1 gets a PremiumHolder. Its bind reads nothing from the
		// item, so no cast can fail for unexpected item classes.
		return switch (viewType) {
			case 0 -> new ImageProfileHolder(ItemImageProfileCardBinding.inflate(getInflater(), parent, false), this);
			case 1 -> new AddProfileHolder(ItemAddProfileCardBinding.inflate(getInflater(), parent, false), this);
			default -> new PremiumHolder(ItemPremiumProfileCardBinding.inflate(getInflater(), parent, false), this);
		};
	}


	/**
	 * Holder for the Add Profile button
	 */
	public static final class AddProfileHolder extends BaseViewHolder<StoryItem> {

		/**
		 * View binding for the View Holder
		 */
		public final ItemAddProfileCardBinding binding;

		public final UserProfileCardAdapter adapter;

		/**
		 * Base constructor for the items
		 *
		 * @param binding          view binding for setting up the views
		 * @param baseAdapter      the base adapter for this view holder
		 */
		public AddProfileHolder(@NonNull ItemAddProfileCardBinding binding,
		                        UserProfileCardAdapter baseAdapter) {
			super(binding.getRoot(), baseAdapter);

			this.binding = binding;
			this.adapter = baseAdapter;

			bindClickListener(binding.getRoot());
			ColorUtils.roundCorners(binding.getRoot(), 8);
			ViewExtensionsKt.styleLabel(binding.tvAdd);

			// Card size scales with screen width against a 375-unit base, keeping a 150:270 shape.
			// On a 1080 px screen, the width is 1080*150/375 = 432 and the height is 1080*270/375
			// = 777, since integer division drops the .6. Multiplying before dividing keeps that
			// precision.
			final var frameLayoutParams = new RecyclerView.LayoutParams(AndroidUtilsKt.getScreenWidth() * 150 / 375, AndroidUtilsKt.getScreenWidth() * 270 / 375);
			frameLayoutParams.setMarginEnd(DensityUtils.dpToPx(12));
			binding.getRoot().setLayoutParams(frameLayoutParams);
		}

		@Override
		public void bindWithPayloads(@NonNull StoryItem data, int position, @NonNull List<Object> payloads) {
			// The cast holds because only StoryPlaceholder gets view type 1.
			final var item = (StoryPlaceholder) data;

			binding.tvAdd.setVisibility(item.isAddVisible() ? View.VISIBLE : View.GONE);
			binding.tvIndicator.setText(item.getIndicator());
		}
	}

	/**
	 * Holder for the Premium Profile items
	 */
	public static final class PremiumHolder extends BaseViewHolder<StoryItem> {

		/**
		 * View binding for the View Holder
		 */
		public final ItemPremiumProfileCardBinding binding;

		public final UserProfileCardAdapter adapter;

		/**
		 * Base constructor for the items
		 *
		 * @param binding          view binding for setting up the views
		 * @param baseAdapter      the base adapter for this view holder
		 */
		public PremiumHolder(@NonNull ItemPremiumProfileCardBinding binding,
		                     UserProfileCardAdapter baseAdapter) {
			super(binding.getRoot(), baseAdapter);

			this.binding = binding;
			this.adapter = baseAdapter;

			// Premium cards share the same size and 12 dp end margin as the other cards, so the
			// row stays even.
			bindClickListener(binding.getRoot());

			final var frameLayoutParams = new RecyclerView.LayoutParams(AndroidUtilsKt.getScreenWidth() * 150 / 375, AndroidUtilsKt.getScreenWidth() * 270 / 375);
			frameLayoutParams.setMarginEnd(DensityUtils.dpToPx(12));
			binding.getRoot().setLayoutParams(frameLayoutParams);
		}

		/**
		 * Nothing is bound per item. The card keeps what its layout and constructor set.
		 */
		@Override
		public void bindWithPayloads(@NonNull StoryItem data, int position, @NonNull List<Object> payloads) {
		}
	}

	/**
	 * Holder for the normal image profiles
	 */
	public static final class ImageProfileHolder extends BaseViewHolder<StoryItem> {

		/**
		 * View binding for the View Holder
		 */
		public final ItemImageProfileCardBinding binding;

		public final UserProfileCardAdapter adapter;

		/**
		 * Base constructor for the items
		 *
		 * @param binding          view binding for setting up the views
		 * @param baseAdapter      the base adapter for this view holder
		 */
		public ImageProfileHolder(@NonNull ItemImageProfileCardBinding binding,
		                     UserProfileCardAdapter baseAdapter) {
			super(binding.getRoot(), baseAdapter);

			this.binding = binding;
			this.adapter = baseAdapter;

			bindClickListener(binding.getRoot());
			// tvState is given a click listener of its own, in addition to the one on the card
			// root.
			bindClickListener(binding.tvState);
			ViewExtensionsKt.styleLabel(binding.tvState);
			ColorUtils.roundCorners(binding.getRoot(), 12);

			final var frameLayoutParams = new RecyclerView.LayoutParams(AndroidUtilsKt.getScreenWidth() * 150 / 375, AndroidUtilsKt.getScreenWidth() * 270 / 375);
			frameLayoutParams.setMarginEnd(DensityUtils.dpToPx(12));
			binding.getRoot().setLayoutParams(frameLayoutParams);
		}

		@Override
		public void bindWithPayloads(@NonNull StoryItem data, int position, @NonNull List<Object> payloads) {
			// The cast holds because only StoryCard gets view type 0.
			final var item = (StoryCard) data;

			// Blurred items bypass the shared placeholder request and load straight into ivProfile
			// through applyBlur.
			if (item.isBlurred()) {
				ColorUtils.applyBlur(
						Glide.with(getContext())
								.load(ImageModels.getImageModel(item)),
						binding.ivProfile,
						10,
						true)
						.into(binding.ivProfile);
			} else {
				adapter.getPlaceholderRequest()
						.placeholder(R.color.gray_06)
						.load(ImageModels.getImageModel(item))
						.into(binding.ivProfile);
			}

			// Every branch sets tvState visibility and ivProfile alpha, so a recycled holder never
			// keeps the previous item's dimming or label. Loading and error both dim to 0.3.
			// Loading clears tvState's background, while error gives it the green color.
			final LoadState localState = item.getStory().getLocalState();
			if (localState == LoadState.LOADING) {
				binding.ivProfile.setAlpha(0.3f);
				binding.tvState.setText(getContext().getString(pdb.app.wording.R.string.loading));
				binding.tvState.setVisibility(View.VISIBLE);
				binding.tvState.setBackground(null);
			} else if (localState == LoadState.ERROR) {
				binding.ivProfile.setAlpha(0.3f);
				binding.tvState.setText(getContext().getString(pdb.app.wording.R.string.retry));
				binding.tvState.setVisibility(View.VISIBLE);
				binding.tvState.setBackgroundResource(R.color.pbdgreen_04);
			} else {
				binding.tvState.setVisibility(View.GONE);
				binding.ivProfile.setAlpha(1f);
			}

			// The overlay follows the same isBlurred flag that chose the blurred load above.
			binding.tvOverlay.setVisibility(item.isBlurred() ? View.VISIBLE : View.GONE);
		}
	}
}
