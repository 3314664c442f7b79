/*
 * Checks that BackdropVisualEffectView samples what lies behind it only when a pre-draw pass runs
 * with an effect set, and that it draws that sample back. It also checks that a
 * ParcelableVisualEffect subclass whose constructor takes a Context comes back from a Parcel as
 * its own class. Native graphics mode gives the bitmaps real pixels to read.
 */
package pdb.app.blur

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.Parcel
import android.widget.FrameLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pdb.app.blur.view.BackdropVisualEffectView

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackdropVisualEffectViewTest {

    @Test
    fun theBackdropDrawsWhatLiesBehindItBlurred() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity).apply { setBackgroundColor(Color.RED) }
        val backdrop = BackdropVisualEffectView(activity).apply { setSampleSize(4f) }
        root.addView(backdrop, FrameLayout.LayoutParams(200, 200))
        activity.setContentView(root)
        shadowOf(Looper.getMainLooper()).idle()
        // Layout and an idle looper alone take no sample while no effect is set.
        assertFalse(backdrop.hasBackdrop())

        // Each blur pass asks for the next frame, so frames are driven by hand from here on.
        backdrop.setVisualEffect(FastBlurEffect())
        val decor = activity.window.decorView
        decor.invalidate()
        // Invalidating and dispatching pre-draw by hand stands in for the frame the looper would
        // otherwise draw.
        decor.viewTreeObserver.dispatchOnPreDraw()
        assertTrue(backdrop.hasBackdrop())

        val shown = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        backdrop.draw(Canvas(shown))
        val pixel = shown.getPixel(100, 100)
        // A centre pixel with red over 200 and green under 60 is the red root, blurred but not
        // washed out; the hex value shows in the failure message.
        assertTrue("red shows through: ${Integer.toHexString(pixel)}", Color.red(pixel) > 200 && Color.green(pixel) < 60)
    }

    @Test
    fun withoutAnEffectNothingIsSampled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val backdrop = BackdropVisualEffectView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(backdrop, FrameLayout.LayoutParams(100, 100)) })
        shadowOf(Looper.getMainLooper()).idle()
        activity.window.decorView.invalidate()
        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
        // The same hand-driven pre-draw as above, but with no effect the view samples nothing.
        assertFalse(backdrop.hasBackdrop())
    }

    /**
     * Render and recycle do nothing: only the class that comes back from the parcel is checked.
     */
    class ContextEffect(val context: Context) : ParcelableVisualEffect() {
        override fun render(input: Bitmap, output: Bitmap) {}
        override fun recycle() {}
    }

    @Test
    fun anEffectMadeWithAContextComesBackFromAParcel() {
        val parcel = Parcel.obtain()
        ContextEffect(RuntimeEnvironment.getApplication()).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertTrue(ParcelableVisualEffect.CREATOR.createFromParcel(parcel) is ContextEffect)
    }
}
