package pdb.app.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

/**
 * Draws [view] (an activity's decor view, a sheet's window) onto a Bitmap and saves it as
 * target/screens/[name].png; run under `@GraphicsMode(NATIVE)` so the drawing is real.
 */
fun drawToPng(view: View, name: String): File {
    if (view.width == 0 || view.height == 0) {
        val metrics = view.resources.displayMetrics
        view.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY),
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File("target/screens/$name.png").absoluteFile
    file.parentFile.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** The activity's whole window as target/screens/[name].png. */
fun drawToPng(activity: Activity, name: String): File = drawToPng(activity.window.decorView, name)
