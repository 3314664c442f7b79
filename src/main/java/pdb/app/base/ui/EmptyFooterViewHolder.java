/*
 * Holder for a blank spacer row 1 px wide and 120 dp tall, with nothing to bind.
 */
package pdb.app.base.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import unnamed.DensityUtils;

public final class EmptyFooterViewHolder<T> extends BaseViewHolder<T> {


  public EmptyFooterViewHolder(Context context, BaseAdapter<T> adapter) {
    super(new View(context), adapter);
    Intrinsics.checkNotNullParameter(context, "c");
    Intrinsics.checkNotNullParameter(adapter, "adapter");
    // dpToPx converts the 120 dp height for this context's screen density.
    this.itemView.setLayoutParams(new RecyclerView.LayoutParams(1, DensityUtils.dpToPx(120, context)));
  }

  public void onBind(T data, int position) {
  }
}
