/*
 * Renders each Collection as a row in one of two layouts, and the withAuthor flag passed to the
 * constructor picks the layout for the whole adapter. onCreateViewHolder inflates the matching
 * binding and wraps it in ViewHolderWithAuthor or ViewHolder. Both holders show the title, a
 * pluralized item count and the description, and hide the separator dot when the description is
 * empty. Only the author variant also loads the author's cover URL into its image view, through
 * the adapter's placeholder request. Each holder sets up its view once in its constructor and
 * fills it again on every bind.
 */
package pdb.app.user;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.ui.PDBImageView;
import pdb.app.repo.analysis.Author;
import pdb.app.repo.collections.Collection;
import pdb.app.user.databinding.ItemUserCollectionFolderBinding;
import pdb.app.user.databinding.ItemUserCollectionFolderWithAuthorBinding;
import pdb.app.wording.R;

import com.bumptech.glide.RequestBuilder;
import unnamed.NumberFormatUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ColorUtils;

public final class UserCollectionFolderAdapter extends BaseAdapter<Collection> {
    /**
     * Set once in the constructor and never changed. onCreateViewHolder ignores viewType, so every
     * row of one adapter instance uses the same layout.
     */
    public final boolean withAuthor;

    public UserCollectionFolderAdapter(final boolean withAuthor) {
        super();
        this.withAuthor = withAuthor;
    }

    @NonNull
    @Override
    public BaseViewHolder<Collection> onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // The flag alone selects the layout. The holder type has to match it, because each holder
        // reads fields that exist only in its own binding class.
        if (this.withAuthor) {
            final var binding = ItemUserCollectionFolderWithAuthorBinding.inflate(this.getInflater(), parent, false);
            return new ViewHolderWithAuthor(binding, this);
        } else {
            final var binding = ItemUserCollectionFolderBinding.inflate(this.getInflater(), parent, false);
            return new ViewHolder(binding, this);
        }
    }

    public static final class ViewHolderWithAuthor extends BaseViewHolder<Collection> {
        public final ItemUserCollectionFolderWithAuthorBinding binding;
        /**
         * Kept so that bind can reach the adapter's shared placeholder image request.
         */
        public final UserCollectionFolderAdapter adapter;

        public ViewHolderWithAuthor(final ItemUserCollectionFolderWithAuthorBinding binding, final UserCollectionFolderAdapter adapter) {
            super(binding.getRoot(), adapter);
            this.binding = binding;
            this.adapter = adapter;
            // Cover styling and click handling are set up here rather than in bind, because the
            // same views are reused for every item this holder later shows.
            PDBImageView pdbImageView = binding.ivCover;
            Intrinsics.checkNotNullExpressionValue(pdbImageView, "binding.ivCover");
            ColorUtils.setRadius(pdbImageView, -1);
            this.bindClickListener(binding.getRoot());
        }

        @Override
        public void bind(@NonNull final Collection data, final int position) {
            final Author authorHead = data.getAuthor();
            this.binding.tvName.setText(data.getTitle());
            // The raw itemCount picks the plural form, and the formatted string from
            // NumberFormatUtils fills its placeholder. The grammar therefore follows the real
            // number, even when the shown text is abbreviated or grouped.
            this.binding.tvCountInfo.setText(this.getContext().getResources()
                                                 .getQuantityString(R.plurals.x_items,
                                                                    data.itemCount(),
                                                                    NumberFormatUtils.formatCount(data.itemCount())));
            RequestBuilder<Drawable> imageRequest = this.adapter.getPlaceholderRequest();
            String url;
            // A collection with no author gives a null URL. That null still goes through load and
            // into, so a recycled row has its earlier cover request replaced and does not keep
            // another collection's image.
            if (authorHead != null) {
                url = authorHead.coverUrl();
            } else {
                url = null;
            }
            imageRequest.load(url).into(this.binding.ivCover);
            View view = this.binding.dot;
            Intrinsics.checkNotNullExpressionValue(view, "binding.dot");
            // The dot appears only when the description has at least one character. getDescription
            // must not return null here, because length() is called on it directly.
            view.setVisibility(data.getDescription().length() > 0 ? View.VISIBLE : View.GONE);
            this.binding.tvDesc.setText(data.getDescription());
        }
    }

    /**
     * The same row as ViewHolderWithAuthor, without the cover image. It keeps no adapter reference
     * because it loads no images.
     */
    public static final class ViewHolder extends BaseViewHolder<Collection> {
        public final ItemUserCollectionFolderBinding binding;

        public ViewHolder(final ItemUserCollectionFolderBinding binding, final UserCollectionFolderAdapter adapter) {
            super(binding.getRoot(), adapter);
            this.binding = binding;
            this.bindClickListener(binding.getRoot());
        }

        @Override
        public void bind(@NonNull final Collection data, final int position) {
            this.binding.tvName.setText(data.getTitle());
            this.binding.tvCountInfo.setText(this.getContext().getResources()
                                                 .getQuantityString(R.plurals.x_items,
                                                                    data.itemCount(),
                                                                    NumberFormatUtils.formatCount(data.itemCount())));
            View view = this.binding.dot;
            Intrinsics.checkNotNullExpressionValue(view, "binding.dot");
            view.setVisibility(data.getDescription().length() > 0 ? View.VISIBLE : View.GONE);
            this.binding.tvDesc.setText(data.getDescription());
        }
    }
}
