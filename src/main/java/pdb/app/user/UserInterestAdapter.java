/*
 * Shows a list of InterestChip items as centered text chips built in code, with no layout
 * inflation. Updates are diffed in the background by BaseAsyncAdapter, using the ItemCallback
 * given to the constructor. Two chips count as the same item when their ids match, and as
 * unchanged when both content and highlight state match. Each ViewHolder styles its PBDTextView
 * once. bindWithPayloads then sets only the text and the opacity, which depends on the highlight
 * state.
 */
package pdb.app.user;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import pdb.app.base.ui.BaseAsyncAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.wigets.PBDTextView;

import unnamed.InterestChip;
import kotlin.jvm.internal.Intrinsics;
import unnamed.DensityUtils;
import pdb.app.user.R;

public final class UserInterestAdapter
        extends BaseAsyncAdapter<InterestChip> {

    public UserInterestAdapter() {
        // Example: an old and a new chip with the same id, where only isHighlighted flips from
        // false to true. areItemsTheSame returns true, areContentsTheSame returns false, so the
        // row is rebound in place instead of being removed and inserted.
        super(new DiffUtil.ItemCallback<InterestChip>() {
            @Override
            public boolean areItemsTheSame(@NonNull final InterestChip oldItem,
                                           @NonNull final InterestChip newItem) {
                return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull final InterestChip oldItem,
                                              @NonNull final InterestChip newItem) {
                return Intrinsics.areEqual(oldItem.getContent(), newItem.getContent())
                        && oldItem.isHighlighted() == newItem.isHighlighted();
            }
        });
    }

    @Override
    @NonNull
    public BaseViewHolder<InterestChip> onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // The view is created with no LayoutParams from the parent. Its size is left to the
        // RecyclerView's layout manager defaults.
        final var pdbTxtView = new PBDTextView(this.getAvailableContext());
        return new ViewHolder(pdbTxtView, this);
    }

    public static final class ViewHolder
            extends BaseViewHolder<InterestChip> {
        public final PBDTextView textView;
        public final UserInterestAdapter adapter;

        public ViewHolder(final PBDTextView textView, final UserInterestAdapter adapter) {
            super(textView, adapter);
            this.textView = textView;
            this.adapter = adapter;
            // All styling happens here, once per view. Bind changes only text and alpha, so a
            // recycled chip keeps these settings.
            this.textView.setTextSize(16f);
            this.textView.setGravity(Gravity.CENTER);
            this.textView.setCompoundDrawablePadding(DensityUtils.dp(2));
            this.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_interest_dot, 0, 0, 0);
            this.textView.setFontWeight(700);
            // A color int of -1 is 0xFFFFFFFF, which is fully opaque white.
            this.textView.setTextColor(-1);
            // Only the left and right padding are replaced. The top and bottom values are read
            // back from the view, so its existing vertical padding is kept.
            this.textView.setPadding(DensityUtils.dp(4),
                                     this.textView.getPaddingTop(),
                                     DensityUtils.dp(4),
                                     this.textView.getPaddingBottom());
        }

        @Override
        public void bindWithPayloads(@NonNull final InterestChip data, final int position, @NonNull final List<Object> payloads) {
            // The payloads are ignored, so any partial-change notification still rebinds both text
            // and alpha in full.
            this.textView.setText(data.getContent());
            // A highlighted chip is drawn at 0.9 opacity and any other at 0.3. The icon and the
            // text fade together because alpha applies to the whole view.
            this.textView.setAlpha(data.isHighlighted() ? 0.9f : 0.3f);
        }
    }
}
