/*
 * Backs the image strip of the post editor: a list of picked images that may end with a single add
 * slot (AddItem), capped by maxImages. Inserts, removals and ensureAddItem keep the add slot in
 * step with the cap, dropping it once the list grows past maxImages and appending it again when
 * there is room. Each picked-image holder watches the shared uploadProgress LiveData for the
 * adapter's lifecycleOwner and turns its item's entry into a progress bar or a retry button. Keys
 * come from image URIs, so a picked image keeps its key when swapped.
 */
package pdb.app.profilebase.post;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.Map;

import pdb.app.base.R;
import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.ui.PDBImageView;
import pdb.app.profilebase.databinding.ItemCreatePostAddImageBinding;
import pdb.app.profilebase.databinding.ItemCreatePostPickedImageBinding;

import unnamed.AddItem;
import kotlin.collections.CollectionsKt;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import kotlin.jvm.functions.Function1;
import unnamed.ImageCacheType;
import unnamed.ImageCachesKt;
import unnamed.ListItem;
import com.bumptech.glide.Glide;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.PickedImageItem;
import kotlin.Unit;
import unnamed.ColorUtils;

public final class CreatePostImagesAdapter extends BaseAdapter<ListItem> {
  /**
   * This field is left at its default of 0, which differs from pickedViewType. As a result,
   * getItemViewType yields 0 for the add slot and 1 for images.
   */
  public int addViewType;
  public final LifecycleOwner lifecycleOwner;
  public final int maxImages;
  public final int pickedViewType;
  /**
   * Maps upload keys to progress values. Every picked-image holder reads it, both on bind and on
   * each change.
   */
  public final MutableLiveData<Map<String, Double>> uploadProgress;

  public CreatePostImagesAdapter(MutableLiveData<Map<String, Double>> uploadProgressLiveData,
                                 LifecycleOwner lifecycleOwner, int maxImages) {
    super();
    this.uploadProgress = uploadProgressLiveData;
    this.lifecycleOwner = lifecycleOwner;
    this.maxImages = maxImages;
    pickedViewType = 1;
  }

  /**
   * The nested holders use these accessors to reach the adapter's lifecycle owner and progress
   * LiveData.
   */
  public static final LifecycleOwner lifecycleOwnerOf(CreatePostImagesAdapter adapter) {
    return adapter.lifecycleOwner;
  }

  public static final MutableLiveData<Map<String, Double>> uploadProgressOf(CreatePostImagesAdapter adapter) {
    return adapter.uploadProgress;
  }

  public final int getMaxImages() {
    return maxImages;
  }

  // True while there is room for more images or the add slot is still in the list
  public final boolean hasAddItemAtLimit() {
    int size = getItemsSnapshot().size();
    boolean result = true;
    // Example with maxImages 9: 5 items gives true, 9 items including the add slot gives true, and
    // 9 picked images with no add slot gives false.
    if (size >= maxImages) {
      boolean hasAddItem = false;
      for (ListItem item : getItemsSnapshot()) {
        if (item instanceof AddItem) {
          hasAddItem = true;
          break;
        }
      }
      if (!hasAddItem) {
        result = false;
      }
    }
    return result;
  }

  @Override
  public int getItemViewType(int i) {
    ListItem item = getItem(i);
      boolean ci;
      if(item instanceof AddItem){
        ci = true;
      }else{
        ci = false;
      }
      return ci ? addViewType : pickedViewType;
  }

  @Override
  public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup viewGroup, int i) {
    Intrinsics.checkNotNullParameter(viewGroup, "parent");
    // Any view type other than addViewType gets a picked-image holder.
    return i == addViewType ? new AddImageHolder(ItemCreatePostAddImageBinding
            .inflate(getLayoutInflater(), viewGroup, false), this) :
            new PickedImageHolder(ItemCreatePostPickedImageBinding
                    .inflate(getLayoutInflater(), viewGroup, false), this);
  }

  @Override
  public void insertItems(int position, List<? extends ListItem> imageItems) {
    Intrinsics.checkNotNullParameter(imageItems, "datas");
    super.insertItems(position, imageItems);
    // Only the last position is checked. Example with maxImages 9: with 8 images plus the add
    // slot, inserting one image at position 8 makes 10 items with the add slot last, so the add
    // slot is removed and 9 images remain.
    if (getItemCount() > maxImages && (getItem(getItemCount() - 1) instanceof AddItem)) {
      removeItem(getItemCount() - 1);
    }
  }

  public final void swapItems(int posA, int posB) {
    // The swap is done on a copy of the snapshot, which is then handed to replaceItems, so the
    // adapter gets a new list rather than an edited snapshot.
    List<ListItem> itemsToChange = CollectionsKt.toMutableList(getItemsSnapshot());
    ListItem item = itemsToChange.get(posA);
    itemsToChange.set(posA, itemsToChange.get(posB));
    itemsToChange.set(posB, item);
    replaceItems(itemsToChange);
  }

  public final void removeItemAt(int position, boolean restoreAddItem) {
    // Removal comes first so the count and the last item checked below reflect the list after
    // removal. Example with maxImages 9: removing one of 9 picked images leaves 8, so with
    // restoreAddItem true the add slot is appended as the ninth item.
    super.removeItem(position);
    // The add slot comes back only when restoreAddItem is true, the list is below maxImages, and
    // the last item is not already the add slot.
    if (getItemCount() < maxImages && restoreAddItem && !Intrinsics.areEqual(getItemOrNull(getItemCount() - 1), AddItem.INSTANCE)) {
      appendItems(CollectionsKt.listOf(AddItem.INSTANCE));
    }
  }

  public final void ensureAddItem() {
    // This is the same check as in removeItemAt without the flag. The add slot is appended only
    // when the list is under maxImages and its last item is not already the add slot, so repeated
    // calls add at most one.
    if (getItemCount() < maxImages && !Intrinsics.areEqual(getItemOrNull(getItemCount() - 1), AddItem.INSTANCE)) {
      appendItems(CollectionsKt.listOf(AddItem.INSTANCE));
    }
  }

  @Override
  public String getItemKey(int i) {
    ListItem item = getItem(i);
    if (item instanceof AddItem) {
      return "add";
    }
    if (item instanceof PickedImageItem) {
      String uri = ((PickedImageItem) item).getUri().toString();
      Intrinsics.checkNotNullExpressionValue(uri,"item.uri.toString()");
      return uri;
    }
    return String.valueOf(i);
  }

  public static final class AddImageHolder extends BaseViewHolder<ListItem> {
    public final ItemCreatePostAddImageBinding itemBinding;
    public final CreatePostImagesAdapter parentAdapter;

    public AddImageHolder(ItemCreatePostAddImageBinding itemCreatePostAddImageBinding, CreatePostImagesAdapter createPostImagesAdapter) {
      super(itemCreatePostAddImageBinding.getRoot(), createPostImagesAdapter);
      Intrinsics.checkNotNullParameter(itemCreatePostAddImageBinding,"binding");
      Intrinsics.checkNotNullParameter(createPostImagesAdapter,"adapter");
      PDBImageView root = itemCreatePostAddImageBinding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      this.itemBinding = itemCreatePostAddImageBinding;
      this.parentAdapter = createPostImagesAdapter;
      PDBImageView root2 = itemCreatePostAddImageBinding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root2, "binding.root");
      // Clicks anywhere on the add slot go through the base holder's click handling.
      bindClickListener(root2);
    }
  }

  public static final class PickedImageHolder extends BaseViewHolder<ListItem> {
    public final ItemCreatePostPickedImageBinding itemBinding;
    public final CreatePostImagesAdapter parentAdapter;

    public PickedImageHolder(ItemCreatePostPickedImageBinding itemCreatePostPickedImageBinding, final CreatePostImagesAdapter createPostImagesAdapter) {
      super(itemCreatePostPickedImageBinding.getRoot(), createPostImagesAdapter);
      Intrinsics.checkNotNullParameter(itemCreatePostPickedImageBinding, "binding");
      Intrinsics.checkNotNullParameter(createPostImagesAdapter, "adapter");
      this.itemBinding = itemCreatePostPickedImageBinding;
      this.parentAdapter = createPostImagesAdapter;
      PDBImageView pDBImageView = itemCreatePostPickedImageBinding.ivDelete;
      Intrinsics.checkNotNullExpressionValue(pDBImageView, "binding.ivDelete");
      // The delete and retry icons are the click targets, not the whole cell. The delete icon is
      // clipped to a circle and the cell to rounded corners of 4.
      bindClickListener(pDBImageView);
      PDBImageView retryImageView = itemCreatePostPickedImageBinding.ivRetry;
      Intrinsics.checkNotNullExpressionValue(retryImageView, "binding.ivRetry");
      bindClickListener(retryImageView);
      PDBImageView deleteImageView = itemCreatePostPickedImageBinding.ivDelete;
      Intrinsics.checkNotNullExpressionValue(deleteImageView,"binding.ivDelete");
      ColorUtils.clipToCircle(deleteImageView);
      FrameLayout root = itemCreatePostPickedImageBinding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root,"binding.root");
      ColorUtils.clipToRoundRect(root, 4);
      // Updates this holder's progress whenever the upload progress map changes
      final class ProgressListener extends Lambda implements Function1 {
        public ProgressListener() {
          super(1);
        }

        @Override
        public Object invoke(Object obj) {
          invoke((Map) obj);
          return Unit.INSTANCE;
        }

        public final void invoke(Map<String, Double> map) {
          PickedImageItem pickedImageItem;
          // The item is looked up at this holder's current position on each change, since the
          // holder may have been rebound to another item. An item that is not a picked image, or
          // one that has no upload key, leaves the view as it is.
          Object imageItem = PickedImageHolder.adapterOf(PickedImageHolder.this).getItemOrNull(PickedImageHolder.this.getAbsoluteAdapterPosition());
          if (imageItem instanceof PickedImageItem) {
            pickedImageItem = (PickedImageItem) imageItem;
          } else {
            pickedImageItem = null;
          }
          if (pickedImageItem != null) {
            String path = pickedImageItem.getUploadKey();
            if (path != null) {
              Double d = map.get(path);
              // A missing map entry counts as 0, which shows an empty progress bar.
              float progress = d != null ? (float) d.doubleValue() : 0.0f;
              PickedImageHolder.applyProgress(PickedImageHolder.this, progress);
            }
          }
        }
      }
      FunctionObserver functionObserver = new FunctionObserver(new ProgressListener());
      LiveData liveData = uploadProgressOf(createPostImagesAdapter);
      LifecycleOwner owner = lifecycleOwnerOf(createPostImagesAdapter);
      // Each holder registers its own observer for the adapter's lifecycle owner. LiveData
      // delivers changes only while that owner is active and drops the observer when the owner is
      // destroyed.
      liveData.observe(owner, functionObserver);
    }

    public static final void applyProgress(PickedImageHolder holder, float progress) {
      holder.updateProgress(progress);
    }

    public static final CreatePostImagesAdapter adapterOf(PickedImageHolder holder) {
      return holder.parentAdapter;
    }

    /**
     * progress in [0, 1) shows the progress bar. progress >= 1 hides both views. A negative
     * progress keeps the last progress value, hides the bar and shows retry. Examples: 0.5 shows
     * progress, 1.0 shows neither, -1 shows retry.
     */
    public final void updateProgress(float progress) {
      // Negative values are skipped here, so the bar keeps its last value while retry is shown.
      if (progress >= 0.0f) {
        this.itemBinding.loadingProgressView.setProgress(progress);
      }
      View loadingView = this.itemBinding.loadingProgressView;
      Intrinsics.checkNotNullExpressionValue(loadingView, "binding.loadingProgressView");
      int visibility = View.VISIBLE;
      if (!(progress < 1.0f && progress >= 0.0f)) {
        visibility = View.GONE;
      }
      loadingView.setVisibility(visibility);
      View retryView = this.itemBinding.ivRetry;
      Intrinsics.checkNotNullExpressionValue(retryView, "binding.ivRetry");
      boolean showRetry = true;
      // This check reads the bar's visibility after it was set above, so the two steps must stay
      // in this order. In the end, retry is visible only for negative progress.
      if (progress >= 0.0f || this.itemBinding.loadingProgressView.getVisibility() == View.VISIBLE) {
        showRetry = false;
      }
      visibility = showRetry ? View.VISIBLE : View.GONE;
      retryView.setVisibility(visibility);
    }

    @Override
    public void bindWithPayloads(ListItem imageItem, int i, List<Object> list) {
      Intrinsics.checkNotNullParameter(imageItem, "data");
      // The cast relies on this holder only receiving PickedImageItem data, because
      // onCreateViewHolder gives add-slot positions the other holder. The request keeps source
      // data on disk and is tagged with the Temp cache type.
      ImageCachesKt.cacheType(Glide.with(getContext())
              .load(((PickedImageItem) imageItem).getUri())
              .placeholder(R.color.common_placeholder_color)
              .diskCacheStrategy(DiskCacheStrategy.DATA),
              ImageCacheType.Temp)
              .into(this.itemBinding.ivImage);
      // The current progress is applied on bind so a recycled holder does not keep the previous
      // item's state. A missing map or a missing entry gives 0, which is an empty bar.
      Map<String, Double> it = uploadProgressOf(this.parentAdapter).getValue();
      Double d;
      float progress;
      if (it != null && (d = it.get(((PickedImageItem) imageItem).getUploadKey())) != null) {
        progress = (float) d.doubleValue();
      } else {
        progress = 0.0f;
      }
      updateProgress(progress);
    }
  }
}
