/*
 * Moves a content view inside a CoordinatorLayout by changing its translationY. Upward scrolls
 * first collapse the content toward a negative settle range before the nested scrolling child
 * consumes anything. Downward scrolls either pull the content into a zone up to maxPullHeight or
 * bring it back toward zero. Layout places the child below the top bar and passes that offset to a
 * linked OffsetTopLayoutBehavior view. Every translation change goes through
 * setContentTranslation, which mirrors it onto the linked view and reports ratios to listeners. An
 * OverScroller, stepped by ScrollSettleRunnable, snaps the content when scrolling stops or flings,
 * and cancelSettle runs before each manual move so the two never both write translationY.
 */
package pdb.app.base.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import pdb.app.base.wigets.AppTopBar;

import unnamed.AndroidUtilsKt;
import unnamed.BehaviorUtils;
import unnamed.DensityUtils;

public final class NestedContentBarScrollBehavior extends CoordinatorLayout.Behavior<View> {
  /**
   * Position and time of the last ACTION_DOWN, which later moves are compared against to decide
   * whether a vertical drag has begun.
   */
  public float firstTouchX;
  public float firstTouchY;
  /**
   * A move at least this many milliseconds after the down counts as a drag even if it has not
   * passed touchSlop.
   */
  public long interceptDetectIntervalMs = 200L;
  public long touchTime;

  /**
   * Measured height of the sibling using NestedAppTopBarScrollBehavior minus headerOffset, set in
   * onLayoutChild.
   */
  public int topBarOffset;
  /**
   * Read from XML in the constructor, then replaced in onLayoutChild by the height of an AppTopBar
   * sibling if there is one.
   */
  public int barLimitHeight;
  public int maxPullHeight;
  public int extraOffset;
  public boolean collapsible;

  public final int getMaxPullHeight() {
    return maxPullHeight;
  }

  /**
   * Translation at which the content meets the bar, for example topBarOffset 300 and
   * barLimitHeight 100 give -200.
   */
  public final int getCollapseRange() {
    return -topBarOffset + barLimitHeight;
  }

  /**
   * Layout also shifts the child down by extraOffset, so translation must go that much further:
   * range -200 with extraOffset 40 gives -240.
   */
  public final int getSettleRange() {
    return getCollapseRange() - extraOffset;
  }

  public final void setExtraOffset(int offset) {
    extraOffset = offset;
  }

  public final void setCollapsible(boolean collapsible) {
    this.collapsible = collapsible;
  }
  public int headerOffset;

  public View contentView;

  public OverScroller scroller;
  /**
   * Duration in milliseconds for every snap animation started by this class.
   */
  public final int animDuration = 350;

  @Nullable public Function1<? super Float, Unit> offsetListener;
  @Nullable public Function0<Unit> onDragStart;
  @Nullable public Function0<Unit> onShown;
  @Nullable public Function1<? super Float, Unit> pullListener;
  @Nullable public Function0<Unit> onPullRelease;
  @Nullable public View linkedView;

  public final void setOffsetListener(@Nullable Function1<? super Float, Unit> listener) {
    offsetListener = listener;
  }

  public final void setOnDragStart(@Nullable Function0<Unit> listener) {
    onDragStart = listener;
  }

  public final void setOnShown(@Nullable Function0<Unit> listener) {
    onShown = listener;
  }

  /** 绑定一个 lifecycle 用于在 lifecycle 注销时重置状态... */
  public final void bindLifecycle(
      @NonNull final Lifecycle lifecycle, @NonNull final Function1<? super Float, Unit> listener) {
    AndroidUtilsKt.doOnDestroy(
        lifecycle,
        new Function0<Unit>() {

          @Override
          public Unit invoke() {
            // Only the offset listener is cleared on destroy; the other callbacks stay set.
            setOffsetListener(null);
            return Unit.INSTANCE;
          }
        });
    offsetListener = listener;
  }

  public final void setLinkedView(@Nullable View view) {
    this.linkedView = view;
  }

  public final void setPullListener(@Nullable Function1<? super Float, Unit> listener) {
    pullListener = listener;
  }

  public final void setOnPullRelease(@Nullable Function0<Unit> listener) {
    onPullRelease = listener;
  }

  public NestedContentBarScrollBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    // Attributes are matched by bare name and read as floats in dp, then converted to pixels;
    // unknown names are ignored, and a null AttributeSet leaves all three values at 0.
    int count = attrs != null ? attrs.getAttributeCount() : 0;
    for (int i = 0; i < count; ++i) {
      String attrName = attrs.getAttributeName(i);
      if (Intrinsics.areEqual(attrName, "coordinator_header_offset")) {
        headerOffset = DensityUtils.dpToPxInt(attrs.getAttributeFloatValue(i, 0f), context);
      } else if (Intrinsics.areEqual(attrName, "coordinator_bar_limit_height")) {
        barLimitHeight = DensityUtils.dpToPxInt(attrs.getAttributeFloatValue(i, 0f), context);
      } else if (Intrinsics.areEqual(attrName, "coordinator_max_pull_height")) {
        maxPullHeight = DensityUtils.dpToPxInt(attrs.getAttributeFloatValue(i, 0f), context);
      }
    }
    // Field initializers run before this body, so this dp-based value replaces the 12f default.
    touchSlop = DensityUtils.dpToPx(12, context);
  }

  public float touchSlop = 12f;
  public boolean snapEnabled = true;
  public boolean pullEnabled = true;
  private boolean dragDetected;

  @Override
  public boolean onInterceptTouchEvent(
      @NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev) {
    // Drag detection matters only when a pull zone exists; the return value is left to the base
    // behavior.
    if (maxPullHeight > 0) {
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Each new gesture disables pulling until the move check below accepts it as a drag.
          pullEnabled = false;
          dragDetected = false;
          firstTouchX = ev.getX();
          firstTouchY = ev.getY();
          touchTime = ev.getEventTime();
          break;
        case MotionEvent.ACTION_MOVE:
          if (!pullEnabled && !dragDetected) {
            // Either the hold time has passed, or the finger moved past touchSlop more vertically
            // than horizontally; for example, dy 20px and dx 5px with a 12px slop qualifies.
            if (ev.getEventTime() - touchTime >= interceptDetectIntervalMs
                || (Math.abs(ev.getY() - firstTouchY) >= touchSlop
                    && Math.abs(ev.getX() - firstTouchX) < Math.abs(ev.getY() - firstTouchY))) {
              // Pulling is armed only if the content rests at 0, neither collapsed nor already
              // pulled.
              pullEnabled = child.getTranslationY() == 0;
              dragDetected = true;
              if (onDragStart != null) {
                onDragStart.invoke();
              }
            }
          }
          break;
        default:
          break;
      }
    }
    return super.onInterceptTouchEvent(parent, child, ev);
  }

  @Override
  public boolean onLayoutChild(
      @NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
    // Kept so that animateTo and the settle runnable can create the scroller, post on this view
    // and translate it.
    contentView = child;
    parent.onLayoutChild(child, layoutDirection);
    int size = parent.getChildCount();
    for (int i = 0; i < size; ++i) {
      View childView = parent.getChildAt(i);
      ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
      CoordinatorLayout.Behavior behavior =
          layoutParams instanceof CoordinatorLayout.LayoutParams
              ? ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior()
              : null;
      // If no sibling matches, the previous topBarOffset and barLimitHeight values remain.
      if (behavior instanceof NestedAppTopBarScrollBehavior) {
        topBarOffset = childView.getMeasuredHeight() - headerOffset;
      }
      if (childView instanceof AppTopBar) {
        barLimitHeight = ((AppTopBar) childView).getHeight();
      }
    }
    if (linkedView != null) {
      CoordinatorLayout.Behavior linkedBehavior = BehaviorUtils.getBehavior(linkedView);
      OffsetTopLayoutBehavior offsetBehavior =
          linkedBehavior instanceof OffsetTopLayoutBehavior ? (OffsetTopLayoutBehavior) linkedBehavior : null;
      if (offsetBehavior != null) {
        offsetBehavior.setOffsetTop(topBarOffset);
      }
    }
    // This is a layout offset, not a translation: it sets the rest position, and translationY then
    // moves the child relative to it.
    ViewCompat.offsetTopAndBottom(child, topBarOffset + extraOffset);
    return true;
  }

  @Override
  public boolean onNestedFling(
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View child,
      @NonNull View target,
      float velocityX,
      float velocityY,
      boolean consumed) {
    return super.onNestedFling(
        coordinatorLayout, child, target, velocityX, velocityY, consumed);
  }

  // 下拉状态下向上 fling 时 自动将子控件回复 0 点
  @Override
  public boolean onNestedPreFling(
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View child,
      @NonNull View target,
      float velocityX,
      float velocityY) {
    // While pulled into the pull zone, a negative-velocity fling springs the content back to 0 and
    // is consumed, so the child does not fling.
    if (velocityY < 0 && child.getTranslationY() > 0 && maxPullHeight > 0) {
      cancelSettle();
      animateTo((int) child.getTranslationY(), 0, animDuration);
      return true;
    }
    // A positive fling while partly collapsed, between 0 and the settle range, finishes the
    // collapse and is consumed.
    if (collapsible) {
      final float settleRange = getSettleRange();
      if (child.getTranslationY() < 0
          && child.getTranslationY() > settleRange
          && (velocityY > 1)) {
        cancelSettle();
        animateTo((int) child.getTranslationY(), (int) settleRange, animDuration);
        // Recorded so that onStopNestedScroll can choose a snap target.
        this.lastFlingVelocity = velocityY;
        return true;
      }
    }
    this.lastFlingVelocity = velocityY;
    return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
  }

  @Override
  public void onNestedPreScroll(
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View child,
      @NonNull View target,
      int dx,
      int dy,
      @NonNull int[] consumed,
      int type) {
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

    // Manual scrolling stops any running snap so that the finger and the animation never both
    // drive translationY.
    cancelSettle();

    // Upward content movement: at -50 with dy 30 and settle range -200, the content moves to -80
    // and all of dy is consumed. At -190 with dy 30, -220 passes the range, so the content clamps
    // at -200 and the child scrolls the full dy itself.
    if (dy > 0) {
      // The first upward scroll from rest or from a collapsed state ends pulling for the rest of
      // this gesture.
      if (pullEnabled && child.getTranslationY() <= 0) {
        if (onDragStart != null) {
          onDragStart.invoke();
        }
        pullEnabled = false;
      }
      float translationY = child.getTranslationY() - dy;
      final float settleRange = getSettleRange();
      if (translationY > settleRange) {
        // 消费所有滚动同时直接移动内容
        consumed[1] = dy;
        setContentTranslation(child, translationY);
      } else {
        // 不消费 让子控件 NestedScrollView 消费事件
        consumed[1] = 0;
        setContentTranslation(child, settleRange);
      }
    } else {
      // A downward scroll moves the content only when this gesture was armed for pulling; both
      // branches consume all of dy, and the first clamps at maxPullHeight.
      if (pullEnabled && maxPullHeight > 0) {
        float translationY = child.getTranslationY() - dy;
        // 下拉 且有接收最大下拉高度 且已处于最大下拉状态
        if (translationY >= maxPullHeight) {
          consumed[1] = dy;
          setContentTranslation(child, maxPullHeight);
        } else {
          // 没有处于最大下拉状态可以下拉，直接消费此次滚动
          consumed[1] = dy;
          setContentTranslation(child, translationY);
        }
      }
    }
  }

  @Override
  public void onNestedScroll(
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View child,
      @NonNull View target,
      int dxConsumed,
      int dyConsumed,
      int dxUnconsumed,
      int dyUnconsumed,
      int type,
      @NonNull int[] consumed) {
    super.onNestedScroll(
        coordinatorLayout,
        child,
        target,
        dxConsumed,
        dyConsumed,
        dxUnconsumed,
        dyUnconsumed,
        type,
        consumed);

    cancelSettle();

    // 未被消费的向下滚动 让内容回到 0 点
    if (dyUnconsumed < 0 && child.getTranslationY() <= 0) {
      float translationY = child.getTranslationY() - dyUnconsumed;

      if (translationY <= 0) {
        setContentTranslation(child, translationY);
      } else {
        setContentTranslation(child, 0f);
      }
    }
  }

  @Override
  public boolean onStartNestedScroll(
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View child,
      @NonNull View directTargetChild,
      @NonNull View target,
      int axes,
      int type) {
    if (type == ViewCompat.TYPE_TOUCH) {
      // A new touch scroll clears the fling velocity left by the previous gesture; only vertical
      // nested scrolls are accepted.
      lastFlingVelocity = 0f;
    }
    return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
  }

  public final ScrollSettleRunnable scrollRunnable = new ScrollSettleRunnable();

  @Override
  public void onStopNestedScroll(
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View child,
      @NonNull View target,
      int type) {
    super.onStopNestedScroll(coordinatorLayout, child, target, type);
    // When the touch stage stops, any non-touch nested scroll the child has running is stopped
    // too.
    if (type == ViewCompat.TYPE_TOUCH && child instanceof NestedScrollView) {
      // child 为 NestedScrollView 或者其子类时
      ((NestedScrollView) child).stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
    }
    // Release from the pull zone always springs back to 0. onPullRelease fires only if
    // maxPullHeight was reached and canTriggerRelease is still set; setContentTranslation sets
    // that flag again each time translation returns to exactly 0.
    if (child.getTranslationY() > 0 && maxPullHeight > 0) {
      cancelSettle();
      animateTo((int) child.getTranslationY(), 0, animDuration);

      if (canTriggerRelease && child.getTranslationY() >= maxPullHeight) {
        if (onPullRelease != null) {
          onPullRelease.invoke();
        }
      }
      canTriggerRelease = false;

      return;
    }
    // With snapping on, the stop after a fling is skipped because the touch stop has already
    // chosen a target.
    if (snapEnabled && ViewCompat.TYPE_NON_TOUCH == type) {
      return;
    }
    final float settleRange = getSettleRange();
    // Snapping applies only to translations strictly between the settle range and 0.
    if (child.getTranslationY() >= 0 || child.getTranslationY() <= settleRange) {
      return;
    }
    // With settle range -200: at -80 the content returns to 0 unless the last fling velocity was
    // above 10, in which case it collapses. At -150 it collapses unless the velocity was below
    // -1000, in which case it reopens.
    if (child.getTranslationY() > settleRange * 0.5f) {
      cancelSettle();
      final int to = lastFlingVelocity > 10 ? (int) settleRange : 0;
      animateTo((int) child.getTranslationY(), to, animDuration);
    } else {
      cancelSettle();
      final int to = lastFlingVelocity < -1000 ? 0 : (int) settleRange;
      animateTo((int) child.getTranslationY(), to, animDuration);
    }
    lastFlingVelocity = 0f;
  }

  public final void setSnapEnabled(boolean enable) {
    this.snapEnabled = enable;
  }

  public final void animateTo(int from, int to, int duration) {
    // contentView is set in onLayoutChild, so this method needs a layout pass to have happened
    // first.
    if (scroller == null) {
      Context context = contentView.getContext();
      scroller = new OverScroller(context);
    }
    // A request made while another animation is running is dropped; every caller in this class
    // calls cancelSettle first.
    if (scroller.isFinished()) {
      contentView.removeCallbacks(scrollRunnable);
      // Scrolls along y only: currY goes from "from" to "to" over the duration, and the runnable
      // copies it into translationY.
      scroller.startScroll(0, from, 0, to - from, duration);
      ViewCompat.postOnAnimation(contentView, scrollRunnable);
      return;
    }
  }

  public final void cancelSettle() {
    if (scroller != null && !scroller.isFinished()) {
      scroller.abortAnimation();
      contentView.removeCallbacks(scrollRunnable);
    }
  }

  public final void setContentTranslation(View child, float translation) {
    final float lastTranslation = child.getTranslationY();
    child.setTranslationY(translation);
    if (linkedView != null) {
      linkedView.setTranslationY(translation);
    }
    // Collapse ratio: -100 over a collapse range of -200 gives 0.5, and going past the range, such
    // as -240 giving 1.2, is capped at 1.
    if (translation < 0f) {
      // 向上收起
      float rawRatio = translation / getCollapseRange();
      final float curTranslation = RangesKt.coerceAtMost(rawRatio, 1f);
      if (offsetListener != null) {
        offsetListener.invoke(curTranslation);
      }
    } else if (translation > 0f) {
      // 下拉
      if (pullEnabled && lastTranslation == 0f) {
        if (onShown != null) {
          onShown.invoke();
        }
      }
      if (pullListener != null) {
        // Pull ratio: translation 60 with maxPullHeight 120 gives 0.5.
        pullListener.invoke(translation / maxPullHeight);
      }
    } else {
      // Reaching exactly 0 re-arms the release callback and reports 0 to both listeners.
      canTriggerRelease = true;
      if (offsetListener != null) {
        offsetListener.invoke(0f);
      }
      if (pullListener != null) {
        pullListener.invoke(0f);
      }
    }
  }

  public boolean canTriggerRelease = true;
  public float lastFlingVelocity = 0f;
  private final class ScrollSettleRunnable implements Runnable {
    @Override
    public void run() {
      OverScroller scroller = NestedContentBarScrollBehavior.this.scroller;
      // Each frame advances the scroller and reposts itself until computeScrollOffset reports that
      // the scroll finished or was aborted.
      if (scroller != null && scroller.computeScrollOffset()) {
        setContentTranslation(contentView, (float) scroller.getCurrY());
        ViewCompat.postOnAnimation(contentView, this);
      }
    }
  }
}
