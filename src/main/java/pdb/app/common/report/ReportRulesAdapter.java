/*
 * Lists report rules as tappable text rows. The selected rule gets a green background, white text
 * and a white arrow; the others get a gray arrow and gray text. The adapter is filled once from
 * the list given to its constructor. Each RuleViewHolder reads the selection state from the
 * adapter on every bind and sets the background, arrow and text colour in both branches, so a
 * recycled row never keeps the look of its previous rule.
 */
package pdb.app.common.report;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.List;

import pdb.app.base.R;
import pdb.app.base.R;
import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.databinding.ItemReportRuleCellBinding;
import pdb.app.repo.report.Rule;

import unnamed.ExtensionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import unnamed.ColorUtils;

public final class ReportRulesAdapter extends BaseAdapter<Rule> {

    public static final class RuleViewHolder extends BaseViewHolder<Rule> {

        public final ItemReportRuleCellBinding binding;

        public final ReportRulesAdapter adapter;

        /**
         * Gray arrow for unselected rows, created and tinted once per holder.
         */
        public final Drawable icon;

        /**
         * Holds the white arrow, which is built only the first time a selected row is bound
         * through getSelectedIcon.
         */
        public final Lazy lazyIcon;

        public RuleViewHolder(ItemReportRuleCellBinding binding, ReportRulesAdapter adapter) {
            super(binding.getRoot(), adapter);
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "binding.root");
            this.binding = binding;
            this.adapter = adapter;
            // The drawable lookup must succeed; checkNotNull throws if the arrow resource cannot
            // be loaded.
            Drawable drawableB = AppCompatResources.getDrawable(getContext(), R.drawable.ic_arrow_24);
            Intrinsics.checkNotNull(drawableB);
            drawableB.setTint(ColorUtils.getColor(getContext(), R.color.gray_03));
            this.icon = drawableB;
            // White copy of the arrow icon, used for the selected state
            final class SelectedIconFactory extends Lambda<Drawable> implements Function0<Drawable> {
                @Override
                public final Drawable invoke() {
                    Drawable drawable = AppCompatResources.getDrawable(RuleViewHolder.this.getContext(), R.drawable.ic_arrow_24);
                    Intrinsics.checkNotNull(drawable);
                    // mutate gives this drawable its own state, so the white tint stays on this
                    // copy and is not shared with other drawables loaded from the same resource.
                    Drawable mutated = drawable.mutate();
                    Intrinsics.checkNotNullExpressionValue(mutated, "icon!!.mutate()");
                    mutated.setTint(ColorUtils.getColor(RuleViewHolder.this.getContext(), R.color.solid_white_100));
                    return mutated;
                }

                public SelectedIconFactory() {
                    super(0);
                }
            }
            this.lazyIcon = ExtensionsKt.lazyNone(new SelectedIconFactory());
            PBDTextView pBDTextView = binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(pBDTextView, "binding.root");
            // Rounds the row's corners and registers the whole row as the click target.
            ColorUtils.setCornerRadius(pBDTextView, 8);
            PBDTextView pBDTextView2 = binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(pBDTextView2, "binding.root");
            bindClickListener(pBDTextView2);
        }

        public final Drawable getSelectedIcon() {
            return (Drawable) this.lazyIcon.getValue();
        }

        @Override
        public void bind(Rule data, int position) {
            Intrinsics.checkNotNullParameter(data, "data");
            this.binding.ruleText.setText(data.getRuleName());
            int color;
            // Selection is looked up by adapter position, so a row must be rebound when its
            // selection changes for the colours to update.
            if (this.adapter.isSelected(position)) {
                this.binding.ruleText.setBackgroundResource(R.color.pbdgreen_04);
                // The arrow goes in the end (right) slot, and the other three compound drawable
                // slots are cleared.
                this.binding.ruleText.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, getSelectedIcon(), (Drawable) null);
                color = ColorUtils.getColor(getContext(), R.color.solid_white_100);
            } else {
                this.binding.ruleText.setBackgroundResource(R.color.bg_03);
                this.binding.ruleText.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, this.icon, (Drawable) null);
                color = ColorUtils.getColor(getContext(), R.color.gray_03);
            }
            this.binding.ruleText.setTextColor(color);
        }
    }

    public ReportRulesAdapter(List<Rule> rules) {
        super();
        Intrinsics.checkNotNullParameter(rules, "rules");
        // The rows come from the rules passed in, loaded through replaceItems.
        replaceItems(rules);
    }

    @Override
    public BaseViewHolder<Rule> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ItemReportRuleCellBinding itemReportRuleCellBindingInflateWithParent = ItemReportRuleCellBinding.inflate(getInflater(), parent, false);
        Intrinsics.checkNotNullExpressionValue(itemReportRuleCellBindingInflateWithParent, "inflate(layoutInflater, parent, false)");
        // The row is inflated without being attached to the parent, because RecyclerView attaches
        // it itself.
        return new RuleViewHolder(itemReportRuleCellBindingInflateWithParent, this);
    }
}
