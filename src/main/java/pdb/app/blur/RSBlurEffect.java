/*
 * Blurs bitmaps with RenderScript's intrinsic blur. initScript creates the RenderScript context
 * and the blur script on first use. copyInput keeps an input and an output allocation, rebuilding
 * them when they are missing, when the size changes or when a copy fails. ensureArgb8888 routes
 * bitmaps of other configs through a scratch bitmap, since the script works on four-byte pixels.
 */
package pdb.app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

public final class RSBlurEffect extends BlurEffect {
  public Context context;

  public ScriptIntrinsicBlur blurScript;

  public Allocation outputAllocation;

  public RenderScript renderScript;

  public Allocation inputAllocation;

  public Bitmap scratchBitmap;

  public String tag;

  /**
   * Starts with radius 0, which makes applyEffect a plain copy until the radius is changed.
   */
  protected RSBlurEffect() {
    super(0.0f);
  }

  @Override
  public void applyEffect(Bitmap bitmap, Bitmap output) {
    // n first records whether input and output sizes match (1 when they do) and is later reused to
    // choose between blurring and copying.
    int n = 1;
    if (bitmap.getWidth() != output.getWidth() || bitmap.getHeight() != output.getHeight()) {
      n = 0;
    }
    if (n == 0) {
      throw new IllegalStateException("Check failed.");
    }
    // Clamp the radius to the range 0..25.
    float clampedRadius = this.getRadius();
    if (clampedRadius < 0.0f) {
      clampedRadius = 0.0f;
    }
    else if (this.getRadius() > 25.0f) {
      clampedRadius = 25.0f;
    }
    else {
      clampedRadius = this.getRadius();
    }
    // An in-place call with radius 0 has nothing to do, so it returns before any RenderScript
    // setup.
    if (clampedRadius == 0.0f && bitmap == output) {
      return;
    }
    this.initScript();
    ScriptIntrinsicBlur blurScript = this.blurScript;
    if (blurScript == null) {
      return;
    }
    bitmap = this.ensureArgb8888(bitmap);
    // The input is loaded into its allocation before the output goes through ensureArgb8888, which
    // replaces scratchBitmap, so the input's scratch copy is no longer needed by then.
    this.copyInput(bitmap);
    Allocation inputAllocation = this.inputAllocation;
    if (inputAllocation == null) {
      return;
    }
    final Allocation outputAllocation = this.outputAllocation;
    if (outputAllocation == null) {
      return;
    }
    if (clampedRadius == 0.0f) {
      n = 0;
    }
    // With no radius the input is copied to the output unblurred.
    if (n == 0) {
      bitmap = this.ensureArgb8888(output);
      inputAllocation.copyTo(bitmap);
      if (!bitmap.equals(output)) {
        this.drawInto(bitmap, output, false);
      }
      return;
    }
    // A radius of 30 reaches setRadius as 25, while -3 never gets here because it clamps to 0.
    blurScript.setRadius(clampedRadius);
    blurScript.setInput(inputAllocation);
    blurScript.forEach(outputAllocation);
    // If output is not ARGB_8888, the blur lands in the scratch bitmap and is then drawn back
    // into output.
    bitmap = this.ensureArgb8888(output);
    outputAllocation.copyTo(bitmap);
    if (!bitmap.equals(output)) {
      this.drawInto(bitmap, output, false);
    }
  }

  public final void createAllocations(Bitmap bitmap) {
    Allocation inputAllocation;
    // createFromBitmap also copies the bitmap's pixels, so a freshly built input allocation needs
    // no separate copyFrom; renderScript must already exist, which initScript ensures inside
    // applyEffect.
    this.inputAllocation = inputAllocation = Allocation.createFromBitmap(this.renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
    final RenderScript renderScript = this.renderScript;
    inputAllocation = this.inputAllocation;
    // Reusing the input's Type gives the output allocation the same size and element for forEach
    // to write.
    this.outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
  }

  public final void destroyAllocations() {
    // Each allocation is destroyed in its own try, so a failure on the input does not stop the
    // output from being released.
    try {
      final Allocation inputAllocation = this.inputAllocation;
      if (inputAllocation != null) {
        inputAllocation.destroy();
      }
      this.inputAllocation = null;
    } catch (Exception unused) {
    }
    try {
      final Allocation outputAllocation = this.outputAllocation;
      if (outputAllocation != null) {
        outputAllocation.destroy();
      }
      this.outputAllocation = null;
    } catch (Exception unused2) {
    }
  }

  public final void releaseScripts() {
    try {
      final RenderScript renderScript = this.renderScript;
      if (renderScript != null) {
        renderScript.destroy();
      }
      this.renderScript = null;
    } catch (Exception unused) {
    }
    try {
      final ScriptIntrinsicBlur blurScript = this.blurScript;
      if (blurScript != null) {
        blurScript.destroy();
      }
      this.blurScript = null;
    } catch (Exception unused2) {
    }
  }

  public final Bitmap ensureArgb8888(Bitmap bitmap) {
    if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
      return bitmap;
    }
    Log.w(this.tag, "Bitmap config should be ARGB_8888");
    final Bitmap oldScratch = this.scratchBitmap;
    if (oldScratch != null && (oldScratch.getWidth() != bitmap.getWidth() || oldScratch.getHeight() != bitmap.getHeight())) {
      oldScratch.recycle();
      this.scratchBitmap = null;
    }
    // The scratch bitmap matches the converted bitmap's dimensions and is drawn from it at scale
    // 1, giving an ARGB_8888 copy of the same pixels.
    this.scratchBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    final Bitmap scratch = this.scratchBitmap;
    this.drawInto(bitmap, scratch, false);
    return scratch;
  }

  public final void copyInput(Bitmap bitmap) {
    final Allocation inputAllocation = this.inputAllocation;
    if (inputAllocation == null || this.outputAllocation == null) {
      this.destroyAllocations();
      this.createAllocations(bitmap);
      return;
    }
    // Reuse the allocations only while they still match the bitmap size.
    if (inputAllocation.getType().getX() == bitmap.getWidth()) {
      if (this.inputAllocation.getType().getY() == bitmap.getHeight()) {
        try {
          this.inputAllocation.copyFrom(bitmap);
        }
        catch (RSIllegalArgumentException ex) {
          // A rejected copy into a same-sized allocation also falls back to rebuilding, which
          // loads the pixels through createFromBitmap.
          this.destroyAllocations();
          this.createAllocations(bitmap);
        }
        return;
      }
    }
    this.destroyAllocations();
    this.createAllocations(bitmap);
  }

  public final void initScript() {
    if (this.renderScript == null) {
      this.renderScript = RenderScript.create(this.context);
    }
    if (this.blurScript == null) {
      // U8_4 is four unsigned bytes per pixel, the layout of ARGB_8888 bitmaps.
      this.blurScript = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
    }
  }

  @Override
  public void recycle() {
    super.recycle();
    this.destroyAllocations();
    this.releaseScripts();
    final Bitmap scratchBitmap = this.scratchBitmap;
    if (scratchBitmap != null) {
      scratchBitmap.recycle();
    }
    this.scratchBitmap = null;
  }
}
