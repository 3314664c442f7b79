/*
 * Base RecyclerView holder that is also a LifecycleOwner and sends item clicks to both its adapter
 * and itself. The lifecycle starts CREATED in the constructor and moves on only when onResume,
 * onPause or onDestroy is called. One click listener and one long-click listener are built on
 * first use and can be attached to any number of views. Before dispatching, each finds the
 * holder's position in its own adapter, even when that adapter sits inside a ConcatAdapter.
 */
package pdb.app.base.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.ExtensionsKt;
import kotlin.jvm.internal.Lambda;
import unnamed.Logger;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.ColorUtils;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements LifecycleOwner {

  public final BaseAdapter<?> adapter;
  public final LifecycleRegistry lifecycleRegistry;
  public final Lazy clickListenerLazy;
  public final Lazy longClickListenerLazy;

  public BaseViewHolder(View view, BaseAdapter<?> adapter) {
    super(view);
    this.adapter = adapter;
    // createUnsafe skips the registry's main-thread check on lifecycle events.
    this.lifecycleRegistry = LifecycleRegistry.Companion.createUnsafe(this);
    this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    // The listeners are built on first access, so a holder that never binds a click creates none,
    // and every view bound afterwards shares one instance.
    this.clickListenerLazy = ExtensionsKt.lazyNone(new ClickListenerProvider());
    this.longClickListenerLazy = ExtensionsKt.lazyNone(new LongClickListenerProvider());
  }

  public final void bindClickListener(View view) {
    Intrinsics.checkNotNullParameter(view, "view");
    view.setOnClickListener(this.getClickListener());
  }

  public final void bindLongClickListener(View view) {
    Intrinsics.checkNotNullParameter(view, "view");
    view.setOnLongClickListener(this.getLongClickListener());
  }

  @CallSuper
  public void onResume() {
    this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
  }

  /**
   * Empty by default; subclasses override this for a full bind, or bindWithPayloads to handle
   * partial updates.
   */
  public void bind(T data, int position) {
  }

  /**
   * Called by BaseAdapter: every bind goes through bindWithPayloads (payloads empty for a full
   * bind), whose default does the full bind.
   */
  public void bind(T data, int position, List<Object> payloads) {
    // A null payload list becomes an empty one, so overrides never see null.
    this.bindWithPayloads(data, position, payloads == null ? java.util.Collections.emptyList() : payloads);
  }

  public void bindWithPayloads(T data, int position, List<Object> payloads) {
    this.bind(data, position);
  }

  @CallSuper
  public void onPause() {
    this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
  }

  public Lifecycle getLifecycle() {
    return this.lifecycleRegistry;
  }

  /**
   * Returns null when there is no usable position; both click handlers then skip dispatch.
   */
  public final Integer getClickPosition() {
    // Positions are unreliable during a layout pass, so a click at that moment is logged and
    // dropped.
    if (this.adapter.isComputingLayout()) {
      Logger.log("Click but [" + this.adapter.getClass().getSimpleName()
          + "]isComputingLayout");
      return null;
    }
    int relativeAdapterPosition = this.getAbsoluteAdapterPosition();
    // A negative position, such as RecyclerView.NO_POSITION, means the holder has no current
    // adapter slot.
    if (relativeAdapterPosition < 0) {
      Logger.log("OnClickListener with NO_POSITION ["
          + this.adapter.getClass().getSimpleName() + "]");
      return null;
    }
    ConcatAdapter concatAdapter = this.adapter.getConcatAdapter();
    if (concatAdapter != null) {
      // Maps the absolute position to this adapter's own index: with a one-row header adapter in
      // front, absolute 3 becomes 2.
      relativeAdapterPosition = concatAdapter
          .findRelativeAdapterPositionIn(this.adapter, this, relativeAdapterPosition);
    }

    return relativeAdapterPosition;
  }

  public void onItemClick(View view, int position) {
    Intrinsics.checkNotNullParameter(view, "view");
  }

  public boolean onItemLongClick(View view, int position) {
    Intrinsics.checkNotNullParameter(view, "view");
    return false;
  }

  @CallSuper
  public void onDestroy() {
    this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
  }

  public final View.OnClickListener getClickListener() {
    return (View.OnClickListener) this.clickListenerLazy.getValue();
  }

  /**
   * Resolves the color resource against the item view's context.
   */
  public final int getColor(@ColorRes int colorRes) {
    Context context = this.itemView.getContext();
    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
    return ColorUtils.getColorCompat(context, colorRes);
  }

  public final Context getContext() {
    Context context = this.itemView.getContext();
    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
    return context;
  }

  public final View.OnLongClickListener getLongClickListener() {
    return (View.OnLongClickListener) this.longClickListenerLazy.getValue();
  }

  private static final void handleClick(BaseViewHolder holder, View it) {
    Intrinsics.checkNotNullParameter(holder, "this$0");
    Integer clickPosition = holder.getClickPosition();
    if (clickPosition != null) {
      int position = clickPosition.intValue();
      // The adapter-level listener runs before the holder's own onItemClick.
      ItemClickListener clickListener = holder.adapter.getItemViewProvider();
      if (clickListener != null) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        clickListener.onItemClick(holder.adapter, it, position);
      }

      Intrinsics.checkNotNullExpressionValue(it, "it");
      holder.onItemClick(it, position);
    }
  }

  private static final boolean handleLongClick(BaseViewHolder holder, View it) {
    Intrinsics.checkNotNullParameter(holder, "this$0");
    Integer clickPosition = holder.getClickPosition();
    if (clickPosition != null) {
      int position = clickPosition.intValue();
      Intrinsics.checkNotNullExpressionValue(it, "it");
      // The holder's override is asked first; the adapter listener runs only if it returns false.
      // The event is consumed whenever a position was found, even if no listener handled it.
      if (!holder.onItemLongClick(it, position)) {
        ItemLongClickListener listener = holder.adapter.getItemLongClickListener();
        if (listener != null) {
          listener.onItemLongClick(holder.adapter, it, position);
        }
      }

      return true;
    } else {
      // With no position the long click is left unconsumed.
      return false;
    }
  }


  private final class ClickListenerProvider extends Lambda<View.OnClickListener>
      implements Function0<View.OnClickListener> {

    public ClickListenerProvider() {
      super(0);
    }

    public final View.OnClickListener invoke() {
      BaseViewHolder holder = BaseViewHolder.this;
      return (View view) -> {
        BaseViewHolder.handleClick(holder, view);
      };
    }

  }

  private final class LongClickListenerProvider extends Lambda<View.OnLongClickListener>
      implements Function0<View.OnLongClickListener> {

    public LongClickListenerProvider() {
      super(0);
    }

    public final View.OnLongClickListener invoke() {
      BaseViewHolder holder = BaseViewHolder.this;
      return (View view) -> {
        return BaseViewHolder.handleLongClick(holder, view);
      };
    }

  }

}
