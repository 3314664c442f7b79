/*
 * Adapter for a single footer row: a small gray label with the common footer text, centered in a
 * frame. AbsOneItemAdapter controls whether the row shows. The row is built entirely in
 * onCreateViewHolder, so binding has nothing to update.
 */
package pdb.app.base.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.R;

import unnamed.ColorUtils;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import unnamed.DensityUtils;

public final class FooterEndAdapter extends AbsOneItemAdapter<FooterEndAdapter.ViewHolder> {

  public void onBindViewHolder(ViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
  }

  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    Context context = parent.getContext();
    ViewGroup group = new FrameLayout(context);
    Context parentContext = parent.getContext();
    Intrinsics.checkNotNullExpressionValue(parentContext, "parent.context");
    PBDTextView textView = new PBDTextView(parentContext);
    textView.setText(R.string.common_footer_text);
    Context textContext = textView.getContext();
    Intrinsics.checkNotNullExpressionValue(textContext, "context");
    // The color resource is resolved against the text view's own context.
    textView.setTextColor(ColorUtils.getColorCompat(textContext, R.color.gray_04));
    textView.setTextSize(12.0F);
    // Wrap content in both directions, centered horizontally.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Margins are 32 dp above, 12 dp on each side and 106 dp below, each converted for the
    // parent's density; the end margin copies the start margin so both sides match.
    params.gravity = Gravity.CENTER_HORIZONTAL;
    params.topMargin = DensityUtils.dpToPx(32, parent.getContext());
    params.setMarginStart(DensityUtils.dpToPx(12, parent.getContext()));
    params.bottomMargin = DensityUtils.dpToPx(106, parent.getContext());
    params.setMarginEnd(params.getMarginStart());
    Unit unit = Unit.INSTANCE;
    group.addView(textView, params);

    return new ViewHolder(group);
  }

  public final class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View view) {
      super(view);
      // The row spans the full width of the list, so the centered label sits in the middle of that
      // width.
      this.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }

}
