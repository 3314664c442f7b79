/*
 * Runs a VisualEffect over whatever the activity window shows behind a host view and paints the
 * result as that view's background. Attaching the host finds the activity's decor view and hooks a
 * pre-draw listener on it. Each pre-draw then calls updateBlur, which, when the decor view is
 * dirty, draws it into a downscaled bitmap lined up with the host's screen position, runs the
 * effect on that bitmap in place and invalidates the host. The host's own draw path calls draw,
 * which stretches the bitmap over the view and adds the overlay color. Detaching unhooks the
 * listener and recycles the effect, and saveState/restoreState carry the settings through view
 * state saving.
 */
package pdb.app.blur.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.text.NumberFormat;

import pdb.app.base.R;
import pdb.app.blur.ParcelableVisualEffect;

import unnamed.AndroidUtilsKt;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import unnamed.Logger;
import unnamed.ColorUtils;
import kotlin.Unit;
import unnamed.VisualEffect;

/**
 * A view helper class for applying a visual effect to any content displayed behind the view.
 */
public final class BackdropVisualEffectHelper {

    /**
     * The host view: its size sets the buffer size, its screen position aligns the snapshot, and
     * every setter invalidates it.
     */
    public final View view;

    /**
     * A single listener instance, so the same object that was added can later be removed from the
     * decor view's observer.
     */
    public final PreDrawListener preDrawListener;

    /**
     * The activity window's decor view that gets snapshotted. It is null until updateDecorView
     * finds an activity, and a later call that finds no activity leaves it unchanged.
     */
    public View decorView;

    /**
     * True when the decor view and the host view report different root views, meaning the host is
     * not drawn as part of the decor view's tree.
     */
    public boolean hasDifferentRoot;

    /**
     * Color painted over the image on every draw; the default 0 is fully transparent and changes
     * nothing.
     */
    public int overlayColor;

    public VisualEffect visualEffect;

    /**
     * Factor by which the buffer is smaller than the view; setDownsampleScale keeps it at 1 or
     * more.
     */
    public float downsampleScale;

    public boolean debugEnabled;

    /**
     * Reused out-array for getLocationOnScreen, overwritten twice per snapshot.
     */
    public final int[] location;

    /**
     * Both rectangles keep left and top at 0; only right and bottom are set on each draw.
     */
    public final Rect srcRect;

    public final Rect dstRect;

    public final Paint paint;

    /**
     * Downscaled ARGB_8888 buffer holding the last processed snapshot; null when the view has no
     * size or allocation failed.
     */
    public Bitmap blurBitmap;

    /**
     * Canvas bound to blurBitmap; created once and rebound whenever a new bitmap is allocated.
     */
    public Canvas bufferCanvas;

    /**
     * Nanosecond timestamps around one blur pass. While drawEndTime is less than drawStartTime a
     * pass is running, and their difference is the time shown in debug mode.
     */
    public long drawStartTime;

    public long drawEndTime;

    /**
     * Result array of computeTotalScale, reused so that each call overwrites what the previous
     * call returned.
     */
    public final float[] scale;

    /**
     * Fallback fill resolved from the bg_03 color resource on first use and drawn while no buffer
     * exists.
     */
    public final Lazy backgroundColor;

    public BackdropVisualEffectHelper(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        this.preDrawListener = new PreDrawListener();
        this.location = new int[2];
        this.srcRect = new Rect();
        this.dstRect = new Rect();

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                9.0f,
                view.getContext().getResources().getDisplayMetrics()
        ));
        this.paint = paint;
        this.scale = new float[]{1.0f, 1.0f};
        this.backgroundColor = LazyKt.lazy(new Function0<Integer>() {
            @Override
            public final Integer invoke() {
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "view.context");
                return ColorUtils.resolveColor(context, R.color.bg_03);
            }
        });
        this.downsampleScale = 1.0f;
        // Attach and detach of the host drive the lifetime: attaching finds and hooks the decor
        // view, and detaching unhooks it and recycles the effect.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                handleAttached(BackdropVisualEffectHelper.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                handleDetached(BackdropVisualEffectHelper.this);
            }
        });
    }

    /**
     * Hooked onto the decor view's tree so a blur pass runs before each frame of that window;
     * returning true lets the frame continue.
     */
    public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        @Override
        public boolean onPreDraw() {
            handlePreDraw(BackdropVisualEffectHelper.this);
            return true;
        }
    }

    /**
     * An equal effect is ignored. Otherwise the old effect is recycled before it is replaced, so a
     * caller must not keep using it, and passing null stops updateBlur from doing any work.
     */
    public final void setVisualEffect(VisualEffect visualEffect) {
        if (!Intrinsics.areEqual(this.visualEffect, visualEffect)) {
            VisualEffect prev = this.visualEffect;
            if (prev != null) {
                prev.recycle();
            }
            this.visualEffect = visualEffect;
            view.postInvalidate();
        }
    }

    /**
     * The listener is removed only while the observer is alive, since a dead observer can no
     * longer be used.
     */
    public final void unregisterDrawListener() {
        View view = decorView;
        if (view != null) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(preDrawListener);
            }
        }
    }

    /**
     * Draws decorView into the bitmap so the host's top-left corner lands at the bitmap origin and
     * the host's on-screen size fills it. Example: decor at (0,0), host at (100,200) on screen,
     * host 400 px wide with total scale 1, bitmap 100 px wide; the canvas scales by 100/400 = 0.25
     * and then translates by (-100,-200). Any exception is logged and the canvas state is still
     * restored.
     */
    public final void drawSnapshot(View decorView, Canvas canvas, Bitmap bitmap) {
        int restoreCount = canvas.save();
        try {
            decorView.getLocationOnScreen(location);
            // left and top end up as the host's screen position minus the decor view's, which is
            // the host's offset inside the decor view.
            int left = -location[0];
            int top = -location[1];
            view.getLocationOnScreen(location);
            left += location[0];
            top += location[1];
            // Dividing by the scaled size rather than the raw size makes a scaled host sample
            // exactly the area it covers on screen.
            float[] scale = computeTotalScale();
            float scaleX = scale[0] * view.getWidth();
            float scaleY = scale[1] * view.getHeight();
            canvas.scale(bitmap.getWidth() / scaleX, bitmap.getHeight() / scaleY);
            canvas.translate(-left, -top);
            Drawable background = decorView.getBackground();
            if (background != null) {
                background.draw(canvas);
            }
            decorView.draw(canvas);
        } catch (Throwable th) {
            Logger.e(Logger.TAG, (String) null, th);
        } finally {
            canvas.restoreToCount(restoreCount);
        }
    }

    // Skips drawing while a blur pass is still running.
    public final boolean isBusy() {
        // The decor view is looked up here when draw is reached and none has been found yet.
        if (decorView == null) {
            updateDecorView();
        }
        if (isDrawInProgress()) {
            return true;
        }
        return false;
    }

    public final int getBackgroundColor() {
        return ((Number) backgroundColor.getValue()).intValue();
    }

    public final int getOverlayColor() {
        return overlayColor;
    }

    /**
     * Multiplies the host's own scale by the scale of every ViewGroup ancestor. Example: host
     * scaleX 1 inside a parent with scaleX 0.5 gives 0.5. The returned array is the shared scale
     * field.
     */
    public final float[] computeTotalScale() {
        scale[0] = view.getScaleX();
        scale[1] = view.getScaleY();
        ViewParent parent = view.getParent();
        ViewGroup viewGroup = (parent instanceof ViewGroup ? (ViewGroup) parent : null);
        while (viewGroup != null) {
            scale[0] = scale[0] * viewGroup.getScaleX();
            scale[1] = scale[1] * viewGroup.getScaleY();
            ViewParent parent2 = viewGroup.getParent();
            viewGroup = (parent2 instanceof ViewGroup ? (ViewGroup) parent2 : null);
        }
        return scale;
    }

    public final float getDownsampleScale() {
        return downsampleScale;
    }

    public final VisualEffect getVisualEffect() {
        return visualEffect;
    }

    /**
     * Both timestamps start at 0, so no pass counts as running until updateBlur stamps
     * drawStartTime.
     */
    public final boolean isDrawInProgress() {
        return drawEndTime < drawStartTime;
    }

    /**
     * A bitmap with zero width or height counts as no bitmap.
     */
    public final boolean hasValidBitmap() {
        Bitmap bitmap = blurBitmap;
        return bitmap != null && bitmap.getWidth() > 0 && blurBitmap.getHeight() > 0;
    }

    /**
     * Finds the decor view through the activity reached from the host's context, registers the
     * pre-draw listener on it and recomputes hasDifferentRoot. When the roots differ, the decor
     * view is asked to redraw so that a pre-draw pass, and with it updateBlur, follows.
     */
    public final void updateDecorView() {
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        Activity activity = AndroidUtilsKt.findActivity(context);
        if (activity != null) {
            Window window = activity.getWindow();
            decorView = window != null ? window.getDecorView() : null;
        }

        registerDrawListener();
        View view = decorView;
        if (view != null) {
            hasDifferentRoot = (view.getRootView() != this.view.getRootView());
            if (hasDifferentRoot) {
                decorView.postInvalidate();
            }
        } else {
            // With no decor view there is nothing to compare, so the flag is cleared.
            hasDifferentRoot = false;
        }

    }

    /**
     * Called on detach; the effect is recycled, but the field still holds it.
     */
    public final void release() {
        unregisterDrawListener();
        VisualEffect visualEffect = this.visualEffect;
        if (visualEffect != null) {
            visualEffect.recycle();
        }
    }

    /**
     * Returns without painting while a pass is in progress, which also covers decorView.draw in
     * drawSnapshot reaching this host when it lies in that tree. Otherwise it paints the processed
     * buffer, or the fallback color before a buffer exists, and then the overlay on top.
     */
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        if (isBusy()) {
            return;
        }
        Bitmap blurBitmap = this.blurBitmap;
        if (blurBitmap != null) {
            drawBlurredBitmap(canvas, blurBitmap);
        } else {
            canvas.drawColor(getBackgroundColor());
        }
        canvas.drawColor(overlayColor);
        if (debugEnabled) {
            drawDebugInfo(canvas);
        }
    }

    /**
     * Prints the last pass time in ms with three decimals at the top-right, in red when it is
     * above 16.6 ms, and below that the buffer size as width*height. Example: a pass of 2,500,000
     * ns shows 2.500 in black. The decimal separator follows the default locale.
     */
    public final void drawDebugInfo(Canvas canvas) {
        double drawMs = (double) (drawEndTime - drawStartTime) / 1000000.0;
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setGroupingUsed(false);
        formatter.setMinimumFractionDigits(3);
        formatter.setMaximumFractionDigits(3);
        String text = formatter.format(drawMs);
        // y is the first baseline; adding the negated ascent again moves the second line down by
        // one text ascent.
        float y = 0.0f + (-paint.getFontMetrics().ascent);
        float x = view.getWidth() - paint.measureText(text);
        Paint paint = this.paint;
        paint.setColor((drawMs > 16.600000381469727 ? 1 : (drawMs == 16.600000381469727 ? 0 : -1)) > 0 ? Color.RED : Color.BLACK);
        canvas.drawText(text, x, y, paint);

        StringBuilder append = (new StringBuilder())
                .append((blurBitmap != null) ? blurBitmap.getWidth() : 0)
                .append('*');
        Bitmap bitmap = blurBitmap;
        String sizeText = append.append((bitmap != null) ? bitmap.getHeight() : 0).toString();
        y += -paint.getFontMetrics().ascent;
        float sizeX = view.getWidth() - paint.measureText(sizeText);
        paint.setColor(Color.BLACK);
        canvas.drawText(sizeText, sizeX, y, paint);
    }

    /**
     * Stretches the whole buffer over the view from its top-left corner; the opaque white paint
     * color draws the bitmap at full alpha.
     */
    public final void drawBlurredBitmap(Canvas canvas, Bitmap bitmap) {
        paint.setColor(-1);
        srcRect.right = bitmap.getWidth();
        srcRect.bottom = bitmap.getHeight();
        dstRect.right = view.getWidth();
        dstRect.bottom = view.getHeight();
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }

    /**
     * A state that is not a SavedState goes straight to the superclass. Otherwise the superclass
     * state is restored first, then each setting through its setter, so changed values invalidate
     * the view and a replaced effect is recycled.
     */
    public final void restoreState(Parcelable state, Function1<? super Parcelable, Unit> callSuper) {
        Intrinsics.checkNotNullParameter(callSuper, "callSuper");
        if (!(state instanceof SavedState)) {
            callSuper.invoke(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        callSuper.invoke(savedState.getSuperState());
        setDebugEnabled(savedState.isDebugEnabled());
        setDownsampleScale(savedState.getDownsampleScale());
        setOverlayColor(savedState.getOverlayColor());
        setVisualEffect(savedState.getVisualEffect());
    }

    /**
     * Only a ParcelableVisualEffect is saved; any other effect is stored as null, so restoring
     * that state sets the effect to null and recycles the current one. A null superclass state
     * becomes EMPTY_STATE because SavedState requires a non-null one.
     */
    public final Parcelable saveState(Function0<? extends Parcelable> callSuper) {
        Intrinsics.checkNotNullParameter(callSuper, "callSuper");
        Parcelable parcelable = (Parcelable) callSuper.invoke();
        if (parcelable == null) {
            parcelable = View.BaseSavedState.EMPTY_STATE;
        }
        Intrinsics.checkNotNullExpressionValue(parcelable, "superState");
        VisualEffect visualEffect = this.visualEffect;
        return new SavedState(parcelable, debugEnabled, downsampleScale, overlayColor, visualEffect instanceof ParcelableVisualEffect ? (ParcelableVisualEffect) visualEffect : null);
    }

    /**
     * The buffer size is the view size divided by downsampleScale and truncated, so 401 px at
     * scale 4 gives 100. A size of 0 drops both the buffer and the canvas. A bitmap of matching
     * size is kept; otherwise a new one is made, and on OutOfMemoryError a GC is requested and the
     * buffers become null, leaving this pass with nothing to draw into.
     */
    public final void allocateBuffers() {
        boolean newBuffer = false;
        int width = (int) (view.getWidth() / downsampleScale);
        int height = (int) (view.getHeight() / downsampleScale);
        if (width <= 0 || height <= 0) {
            newBuffer = true;
        }
        if (newBuffer) {
            bufferCanvas = null;
            blurBitmap = null;
            return;
        }
        if (blurBitmap == null || blurBitmap.getWidth() != width || blurBitmap.getHeight() != height) {
            Bitmap tempBuffer = null;

            try {
                tempBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                Runtime.getRuntime().gc();
            }

            blurBitmap = tempBuffer;
            if (blurBitmap != null) {
                if (this.bufferCanvas == null) {
                    this.bufferCanvas = new Canvas();
                }
                Canvas canvas = this.bufferCanvas;
                assert canvas != null;
                canvas.setBitmap(this.blurBitmap);
            } else {
                bufferCanvas = null;
            }
        }
    }

    /**
     * The listener is added only while the observer is alive; the roots are then compared and a
     * redraw posted, as in updateDecorView.
     */
    public final void registerDrawListener() {
        View view = decorView;
        if (view != null) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnPreDrawListener(preDrawListener);
            }
            this.hasDifferentRoot = (decorView.getRootView() != this.view.getRootView());
            if (this.hasDifferentRoot) {
                decorView.postInvalidate();
            }
        }
    }

    /**
     * Runs from the decor view's pre-draw. It skips when there is no effect, when the host is not
     * shown, and when the decor view has nothing invalidated, so an unchanged window is not
     * processed again.
     */
    public final void updateBlur() {
        if (visualEffect == null || !this.view.isShown()) {
            return;
        }
        View decorView = this.decorView;
        if (decorView != null) {
            if (!decorView.isDirty()) {
                return;
            }
            allocateBuffers();
            Canvas bufferCanvas = this.bufferCanvas;
            if (bufferCanvas != null) {
                Bitmap blurBitmap = this.blurBitmap;
                if (blurBitmap != null) {
                    drawStartTime = System.nanoTime();
                    // Clearing to transparent keeps areas the snapshot does not cover from showing
                    // the previous frame.
                    blurBitmap.eraseColor(0);
                    drawSnapshot(decorView, bufferCanvas, blurBitmap);
                    // The effect reads from and writes to the same bitmap.
                    visualEffect.render(blurBitmap, blurBitmap);
                    drawEndTime = System.nanoTime();
                    // Invalidating the host makes its draw show the new buffer; drawEndTime is set
                    // first, so that draw is not treated as busy.
                    this.view.invalidate();
                }
            }
        }
    }

    public final void setOverlayColor(int overlayColor) {
        if (this.overlayColor != overlayColor) {
            this.overlayColor = overlayColor;
            view.postInvalidate();
        }
    }

    /**
     * The change check uses the unclamped value, so passing 0.5 while 1 is stored still posts an
     * invalidate, and the stored value stays 1.
     */
    public final void setDownsampleScale(float scale) {
        if (!(this.downsampleScale == scale)) {
            this.downsampleScale = Math.max(1.0f, scale);
            view.postInvalidate();
        }
    }

    public final void setDebugEnabled(boolean enabled) {
        if (this.debugEnabled != enabled) {
            this.debugEnabled = enabled;
            view.postInvalidate();
        }
    }

    /**
     * Static bridges called from the attach listener and PreDrawListener; each forwards to one
     * instance method.
     */
    public static final void handleAttached(final BackdropVisualEffectHelper helper) {
        helper.updateDecorView();
    }

    public static final void handleDetached(final BackdropVisualEffectHelper helper) {
        helper.release();
    }

    public static final void handlePreDraw(final BackdropVisualEffectHelper helper) {
        helper.updateBlur();
    }


    /**
     * Holds the helper's settings on top of the superclass state. The order writeToParcel uses
     * (debug flag as an int, scale, overlay color, effect) must match the order the Parcel
     * constructor reads.
     */
    public static final class SavedState extends View.BaseSavedState {

        public final boolean debugEnabled;

        public final float downsampleScale;

        public final int overlayColor;

        public final ParcelableVisualEffect visualEffect;

        public SavedState(Parcelable superState,
                          boolean debugEnabled,
                          float downsampleScale,
                          int overlayColor,
                          ParcelableVisualEffect visualEffect) {
            super(superState);
            Intrinsics.checkNotNullParameter(superState, "superState");
            this.debugEnabled = debugEnabled;
            this.downsampleScale = downsampleScale;
            this.overlayColor = overlayColor;
            this.visualEffect = visualEffect;
        }

        /**
         * Reads the fields in writeToParcel's order and loads the effect with
         * ParcelableVisualEffect's class loader.
         */
        private SavedState(Parcel source) {
            super(source);
            this.debugEnabled = source.readInt() != 0;
            this.downsampleScale = source.readFloat();
            this.overlayColor = source.readInt();
            this.visualEffect = source.readParcelable(ParcelableVisualEffect.class.getClassLoader());
        }

        /**
         * Creator that Android uses to rebuild this state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public final int getOverlayColor() {
            return overlayColor;
        }

        public final float getDownsampleScale() {
            return downsampleScale;
        }

        public final ParcelableVisualEffect getVisualEffect() {
            return visualEffect;
        }

        public final boolean isDebugEnabled() {
            return debugEnabled;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkNotNullParameter(dest, "dest");
            super.writeToParcel(dest, flags);
            dest.writeInt(this.debugEnabled ? 1 : 0);
            dest.writeFloat(downsampleScale);
            dest.writeInt(overlayColor);
            dest.writeParcelable(visualEffect, 0);
        }
    }
}
