/*
 * Runs a VisualEffect over a host view's own drawing. draw renders the host's normal content
 * through callSuper into a downscaled bitmap, applies the effect in place and paints the result
 * stretched back over the view. The pass happens inside the host's draw call on every frame, so no
 * window lookup or pre-draw hook is involved. Detaching the host recycles the effect, and
 * saveState/restoreState carry the debug flag, the downsample scale and a parcelable effect
 * through view state saving.
 */
package pdb.app.blur.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;

import java.text.NumberFormat;

import pdb.app.blur.ParcelableVisualEffect;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import unnamed.VisualEffect;

/**
 * A view helper class for applying a visual effect to all children views of the host view.
 */
public final class ChildrenVisualEffectHelper {

    public final View view;

    /**
     * The effect applied on each draw; null makes draw fall through to normal drawing.
     */
    public VisualEffect visualEffect;

    /**
     * At least 1 after setDownsampleScale; the buffer is the view size divided by it.
     */
    public float downsampleScale;

    public boolean debugEnabled;

    public final Rect srcRect;

    public final Rect dstRect;

    public final Paint paint;

    /**
     * Buffer reused across frames while the view size and the scale stay the same.
     */
    public Bitmap blurBitmap;

    public Canvas bufferCanvas;

    /**
     * Nanosecond timestamps of the last pass, read only for the debug timing.
     */
    public long drawStartTime;

    public long drawEndTime;

    /**
     * Kept in a field so one listener instance is registered. Attaching does nothing, and
     * detaching recycles the current effect while leaving the field set.
     */
    public final View.OnAttachStateChangeListener attachStateListener;

    public ChildrenVisualEffectHelper(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                9.0f,
                view.getContext().getResources().getDisplayMetrics()
        ));
        this.paint = paint;
        this.srcRect = new Rect();
        this.dstRect = new Rect();
        this.downsampleScale = 1.0f;
        this.attachStateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                VisualEffect effect = getVisualEffect();
                if (effect != null) {
                    effect.recycle();
                }
            }
        };
        view.addOnAttachStateChangeListener(attachStateListener);
    }

    public final float getDownsampleScale() {
        return downsampleScale;
    }

    public final VisualEffect getVisualEffect() {
        return visualEffect;
    }

    /**
     * callSuper must draw the host's normal content onto the canvas it is given. With an effect
     * set, that content goes only into the buffer and never straight to canvas, so when no buffer
     * can be made (zero size or failed allocation) nothing is drawn in that frame.
     */
    public final void draw(Canvas canvas, Function1<? super Canvas, Unit> callSuper) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(callSuper, "callSuper");

        VisualEffect visualEffect = this.visualEffect;
        if (visualEffect == null) {
            callSuper.invoke(canvas);
            return;
        }

        allocateBuffers();
        Canvas bufferCanvas = this.bufferCanvas;
        if (bufferCanvas != null) {
            Bitmap bitmap = this.blurBitmap;
            if (bitmap != null) {
                drawStartTime = System.nanoTime();
                int save = bufferCanvas.save();
                // Clears the reused buffer so the previous frame does not show through transparent
                // areas.
                bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                // Maps view coordinates onto the smaller buffer. Example: a 400 px wide view at
                // scale 2 gets a 200 px buffer and a canvas scale of 0.5.
                bufferCanvas.scale((float) bitmap.getWidth() / ((float) view.getWidth()),
                        (float) bitmap.getHeight() / ((float) view.getHeight()));
                callSuper.invoke(bufferCanvas);
                // Restoring here means the next frame starts from the unscaled canvas state
                // instead of scaling again.
                bufferCanvas.restoreToCount(save);
                // The effect reads from and writes to the same bitmap.
                visualEffect.render(bitmap, bitmap);
                drawEndTime = System.nanoTime();
                drawBlurredBitmap(canvas, bitmap);
                if (debugEnabled) {
                    drawDebugInfo(canvas);
                }
            }
        }
    }

    /**
     * Prints the last pass time in ms with three decimals at the top-right, in red when it is
     * above 16.6 ms, and the buffer size as width*height on the line below. Example: 2,500,000 ns
     * shows 2.500 in black.
     */
    public final void drawDebugInfo(Canvas canvas) {
        double drawMs = (double) (drawEndTime - drawStartTime) / 1000000.0d;
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setGroupingUsed(false);
        formatter.setMinimumFractionDigits(3);
        formatter.setMaximumFractionDigits(3);
        String text = formatter.format(drawMs);
        float y = 0.0f + (-paint.getFontMetrics().ascent);
        float x = view.getWidth() - paint.measureText(text);
        Paint paint = this.paint;
        paint.setColor((drawMs > 16.600000381469727 ? 1 : (drawMs == 16.600000381469727 ? 0 : -1)) > 0 ? Color.RED : Color.BLACK);
        canvas.drawText(text, x, y, paint);

        StringBuilder append = (new StringBuilder())
                .append(blurBitmap != null ? blurBitmap.getWidth() : 0)
                .append('*');
        Bitmap bitmap = blurBitmap;
        String sizeText = append.append(bitmap != null ? bitmap.getHeight() : 0).toString();
        y += -paint.getFontMetrics().ascent;
        float sizeX = view.getWidth() - paint.measureText(sizeText);
        paint.setColor(Color.BLACK);
        canvas.drawText(sizeText, sizeX, y, paint);
    }

    /**
     * Stretches the full buffer over the view from (0,0); the white paint draws it at full alpha.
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
     * A state that is not a SavedState passes straight through. Otherwise the superclass state is
     * restored first, then the setters run, so a null effect in the state recycles and removes the
     * current one.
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
        setVisualEffect(savedState.getVisualEffect());
    }

    /**
     * Only a ParcelableVisualEffect is saved, and any other effect is stored as null. A null
     * superclass state is replaced by EMPTY_STATE because SavedState requires a non-null one.
     */
    public final Parcelable saveState(Function0<? extends Parcelable> callSuper) {
        Intrinsics.checkNotNullParameter(callSuper, "callSuper");
        Parcelable parcelable = (Parcelable) callSuper.invoke();
        if (parcelable == null) {
            parcelable = View.BaseSavedState.EMPTY_STATE;
        }
        Intrinsics.checkNotNullExpressionValue(parcelable, "superState");
        VisualEffect visualEffect = this.visualEffect;
        return new SavedState(parcelable, debugEnabled, downsampleScale, visualEffect instanceof ParcelableVisualEffect ? (ParcelableVisualEffect) visualEffect : null);
    }

    /**
     * The buffer size is the view size divided by downsampleScale and truncated, so 401 px at
     * scale 4 gives 100. A size of 0 drops the buffers, and an unchanged size keeps the bitmap. On
     * OutOfMemoryError a GC is requested and the buffers stay null.
     */
    public final void allocateBuffers() {
        boolean newBuffer = false;
        int width = (int) (view.getWidth() / this.downsampleScale);
        int height = (int) (view.getHeight() / this.downsampleScale);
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

    public final void setDebugEnabled(boolean enabled) {
        if (debugEnabled != enabled) {
            debugEnabled = enabled;
            view.postInvalidate();
        }
    }

    /**
     * The change check uses the unclamped value, so passing 0.5 while 1 is stored still posts an
     * invalidate, and the stored value stays 1.
     */
    public final void setDownsampleScale(float scale) {
        if (!(downsampleScale == scale)) {
            downsampleScale = Math.max(1.0f, scale);
            view.postInvalidate();
        }
    }


    /**
     * An equal effect is ignored; otherwise the old one is recycled before it is replaced, so
     * callers must not keep using it.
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
     * Parcel order is debug flag as an int, then scale, then effect; writeToParcel and the Parcel
     * constructor must keep that same order. This state has no overlay color.
     */
    public static final class SavedState extends View.BaseSavedState {

        public final boolean debugEnabled;

        public final float downsampleScale;

        public final ParcelableVisualEffect visualEffect;

        public SavedState(Parcelable superState,
                          boolean debugEnabled,
                          float downsampleScale,
                          ParcelableVisualEffect visualEffect) {
            super(superState);
            Intrinsics.checkNotNullParameter(superState, "superState");
            this.debugEnabled = debugEnabled;
            this.downsampleScale = downsampleScale;
            this.visualEffect = visualEffect;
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

        private SavedState(Parcel in) {
            super(in);
            this.debugEnabled = in.readInt() != 0;
            this.downsampleScale = in.readFloat();
            this.visualEffect = in.readParcelable(ParcelableVisualEffect.class.getClassLoader());
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkNotNullParameter(dest, "dest");
            super.writeToParcel(dest, flags);
            dest.writeInt(this.debugEnabled ? 1 : 0);
            dest.writeFloat(downsampleScale);
            dest.writeParcelable(visualEffect, 0);
        }
    }
}
