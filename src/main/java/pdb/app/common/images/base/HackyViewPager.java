/*
 * A ViewPager that keeps touch handling from crashing the app. Exceptions the base class raises
 * while intercepting or handling touches are caught, and the event is then reported as not
 * consumed.
 */
package pdb.app.common.images.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Result;
import kotlin.ResultKt;

public final class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        // Errors thrown by the pager while intercepting are ignored
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException unused) {
            // Returning false means the pager does not intercept, so the touch goes on to the
            // child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            result = Boolean.valueOf(super.onTouchEvent(event));
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = ResultKt.createFailure(e);
        }
        // Any Throwable becomes a failure result, which maps to null here and so to false, meaning
        // the event counts as unhandled.
        Boolean bool = (Boolean) ((result instanceof Result.Failure) ? null : result);
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }
}
