/*
 * Lays the child out pushed down so only a 61dp strip shows at the bottom, then slides it up and
 * down through translationY in answer to nested vertical scrolls from views inside it. Upward
 * scrolls move the sheet until it reaches getMinTranslation(), which sits just under the toolbar.
 * Leftover downward scrolls pull it back toward 0, the collapsed position. If the scroll stops
 * between the two ends, an OverScroller driven by flingRunnable snaps it to the nearer end. Every
 * move reports how far open the sheet is to offsetListener. onLayoutChild must run first, because
 * it sets contentView and collapsedOffset, which the other methods read.
 */
package pdb.app.user.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import pdb.app.base.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.DensityUtils;

public final class NestedProfileSheetScrollBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Length of the snap animation in milliseconds, which is the unit OverScroller.startScroll
     * takes.
     */
    public final int scrollDuration;

    /**
     * Receives translation divided by the minimum translation: 0 when collapsed, 1 when fully open
     * under the toolbar.
     */
    public @Nullable Function1<? super Float, Unit> offsetListener;

    /**
     * How far down the child is offset at layout, which is the parent height minus 61dp.
     */
    public int collapsedOffset;
    /**
     * The gap left above the sheet when it is fully open.
     */
    public int toolbarHeight;
    /**
     * Set in onLayoutChild. The animation methods post their frames on this view.
     */
    public View contentView;

    /**
     * Created on the first animation and reused for later ones.
     */
    public OverScroller scroller;

    /**
     * CoordinatorLayout needs this (Context, AttributeSet) constructor to create the behavior from
     * a layout attribute.
     */
    public NestedProfileSheetScrollBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scrollDuration = 300;
        toolbarHeight = context.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    }

    // get the minimum y position
    public final int getMinTranslation() {
        // For example, with a parent 2000px tall at density 3, collapsedOffset is 2000 - 183 =
        // 1817. With a 168px toolbar, the minimum is -1649.
        return (-collapsedOffset) + toolbarHeight;
    }

    // set/start animation of childView to this yParam
    public final void animateTranslation(int startYParam, int endYParam, int duration) {
        if (scroller == null) {
            scroller = new OverScroller(contentView.getContext());
        }

        // animate only when not already animating
        if (scroller.isFinished()) {
            contentView.removeCallbacks(flingRunnable);
            scroller.startScroll(0, startYParam, 0, endYParam - startYParam, duration);
            ViewCompat.postOnAnimation(contentView, flingRunnable);
        }
    }

    /**
     * Each animation frame advances the scroller and applies its current y. It stops posting
     * itself once computeScrollOffset reports the scroll is done.
     */
    public final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller != null) {
                if (scroller.computeScrollOffset()) {
                    applyTranslation(contentView, scroller.getCurrY());
                    ViewCompat.postOnAnimation(contentView, this);
                }
            }
        }
    };

    public final void cancelAnimation() {
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
            contentView.removeCallbacks(flingRunnable);
        }
    }

    /**
     * All translation changes go through here so that the listener stays in step with the view.
     */
    public final void applyTranslation(View target, float translationY) {
        target.setTranslationY(translationY);
        if (offsetListener != null) {
            offsetListener.invoke(translationY / getMinTranslation());
        }
    }

    @Override
    public boolean onLayoutChild(final @NonNull CoordinatorLayout parent, final @NonNull View child, int layoutDirection) {
        contentView = child;
        // The parent lays the child out normally first, and the offset is then added on top of
        // that position.
        parent.onLayoutChild(child, layoutDirection);
        collapsedOffset = parent.getMeasuredHeight() - DensityUtils.dpToPx(61, parent.getContext());
        // This moves the layout position, so translationY is measured from the collapsed spot.
        ViewCompat.offsetTopAndBottom(child, collapsedOffset);
        return true;
    }

    @Override
    public boolean onStartNestedScroll(
            final @NonNull CoordinatorLayout coordinatorLayout,
            final @NonNull View child,
            final @NonNull View directTargetChild,
            final @NonNull View target,
            int axes,
            int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(
            final @NonNull CoordinatorLayout coordinatorLayout,
            final @NonNull View child,
            final @NonNull View target,
            int dx,
            int dy,
            final @NonNull int[] consumed,
            int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // A new touch scroll stops any running snap, so the user's drag is not fought by it.
        cancelAnimation();
        // dy > 0 is an upward scroll. The sheet takes all of it, so the inner view does not
        // scroll, until it would pass the minimum. After that it is clamped there and consumes
        // nothing, so the inner view scrolls instead.
        if (dy > 0) {
            float newTranslation = child.getTranslationY() - dy;
            if (newTranslation > getMinTranslation()) {
                consumed[1] = dy;
                applyTranslation(child, newTranslation);
            } else {
                consumed[1] = 0;
                applyTranslation(child, getMinTranslation());
            }
        }
    }

    @Override
    public void onNestedScroll(
            final @NonNull CoordinatorLayout coordinatorLayout,
            final @NonNull View child,
            final @NonNull View target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            int type,
            final @NonNull int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        cancelAnimation();
        // A negative dyUnconsumed is downward motion that the inner view could not use, such as
        // when it is already at its top. That motion moves the sheet down, clamped at 0.
        if (dyUnconsumed < 0) {
            float newTranslation = child.getTranslationY() - dyUnconsumed;
            if (newTranslation <= 0) {
                applyTranslation(child, newTranslation);
            } else {
                applyTranslation(child, 0);
            }
        }
    }

    @Override
    public void onStopNestedScroll(
            final @NonNull CoordinatorLayout coordinatorLayout,
            final @NonNull View child,
            final @NonNull View target,
            int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // A sheet already at either end stays where it is.
        if (child.getTranslationY() >= 0 || child.getTranslationY() <= getMinTranslation()) {
            return;
        }
        // Past the halfway point it snaps open; otherwise it snaps shut. With a minimum of -1649,
        // a translation of -900 goes to -1649, and -500 goes to 0.
        if (child.getTranslationY() <= (getMinTranslation() * .5f)) {
            cancelAnimation();
            animateTranslation((int) child.getTranslationY(), getMinTranslation(), scrollDuration);
        } else {
            cancelAnimation();
            animateTranslation((int) child.getTranslationY(), 0, scrollDuration);
        }
    }
}
