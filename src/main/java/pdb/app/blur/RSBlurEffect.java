package pdb.app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

/**
 * A RenderScript blur. The script, allocations and scratch bitmap are created on first use and
 * reused until recycle().
 */
public final class RSBlurEffect extends BlurEffect {
  public Context context;

  public ScriptIntrinsicBlur blurScript;

  public Allocation outputAllocation;

  public RenderScript renderScript;

  public Allocation inputAllocation;

  public Bitmap scratchBitmap;

  public String tag;

  protected RSBlurEffect() {
    super(0.0f);
  }

  @Override
  public void applyEffect(Bitmap bitmap, Bitmap bitmap2) {
    int n = 1;
    // Input and output must be the same size. render() in the base class scales first when they
    // differ, so only direct calls can fail this check.
    if (bitmap.getWidth() != bitmap2.getWidth() || bitmap.getHeight() != bitmap2.getHeight()) {
      n = 0;
    }
    if (n == 0) {
      throw new IllegalStateException("Check failed.".toString());
    }
    // Clamp the radius to the range 0..25.
    float n2 = this.getRadius();
    if (n2 < 0.0f) {
      n2 = 0.0f;
    }
    else if (this.getRadius() > 25.0f) {
      n2 = 25.0f;
    }
    else {
      n2 = this.getRadius();
    }
    // A zero radius on a single bitmap has nothing to change.
    if (n2 == 0.0f && bitmap == bitmap2) {
      return;
    }
    this.initScript();
    Object blurScript = this.blurScript;
    // If no script is available, the output is left unchanged.
    if (blurScript == null) {
      return;
    }
    // Input that is not ARGB_8888 is converted through the scratch bitmap to match the U8_4
    // element of the script.
    bitmap = this.ensureArgb8888(bitmap);
    this.copyInput(bitmap);
    Object inputAllocation = this.inputAllocation;
    if (inputAllocation == null) {
      return;
    }
    final Object outputAllocation = this.outputAllocation;
    if (outputAllocation == null) {
      return;
    }
    if (n2 == 0.0f) {
      n = 0;
    }
    // With no radius the input is copied to the output unblurred.
    if (n == 0) {
      bitmap = this.ensureArgb8888(bitmap2);
      ((Allocation)inputAllocation).copyTo(bitmap);
      if (!bitmap.equals(bitmap2)) {
        this.drawInto(bitmap, bitmap2, false);
      }
      return;
    }
    ((ScriptIntrinsicBlur)blurScript).setRadius(n2);
    ((ScriptIntrinsicBlur)blurScript).setInput((Allocation)inputAllocation);
    ((ScriptIntrinsicBlur)blurScript).forEach((Allocation)outputAllocation);
    // If bitmap2 is not ARGB_8888, the blur lands in the scratch bitmap and is then drawn back
    // into bitmap2.
    bitmap = this.ensureArgb8888(bitmap2);
    ((Allocation)outputAllocation).copyTo(bitmap);
    if (!bitmap.equals(bitmap2)) {
      this.drawInto(bitmap, bitmap2, false);
    }
  }

  public final void createAllocations(Bitmap bitmap) {
    Allocation inputAllocation;
    this.inputAllocation = inputAllocation = Allocation.createFromBitmap(this.renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
    final RenderScript renderScript = this.renderScript;
    inputAllocation = this.inputAllocation;
    // The output allocation copies the input's type, so both have the same size and element.
    this.outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
  }

  public final void destroyAllocations() {
    // Each destroy sits in its own try, so a failure on the input still lets the output be
    // released. A field is nulled only when its destroy did not throw.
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

  /**
   * Returns the bitmap itself when it is already ARGB_8888. Otherwise it returns a same-size
   * scratch copy.
   */
  public final Bitmap ensureArgb8888(Bitmap scratchBitmap) {
    if (scratchBitmap.getConfig() == Bitmap.Config.ARGB_8888) {
      return scratchBitmap;
    }
    Log.w(this.tag, "Bitmap config should be ARGB_8888");
    final Bitmap scratchBitmap3 = this.scratchBitmap;
    if (scratchBitmap3 != null && (scratchBitmap3.getWidth() != scratchBitmap.getWidth() || scratchBitmap3.getHeight() != scratchBitmap.getHeight())) {
      scratchBitmap3.recycle();
      this.scratchBitmap = null;
    }
    this.scratchBitmap = Bitmap.createBitmap(scratchBitmap.getWidth(), scratchBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    final Bitmap scratchBitmap2 = this.scratchBitmap;
    this.drawInto(scratchBitmap, scratchBitmap2, false);
    return scratchBitmap2;
  }

  public final void copyInput(Bitmap bitmap) {
    final Allocation inputAllocation = this.inputAllocation;
    // If either allocation is missing, both are rebuilt from the bitmap, which also loads its
    // pixels.
    if (inputAllocation == null || this.outputAllocation == null) {
      this.destroyAllocations();
      this.createAllocations(bitmap);
      return;
    }
    // Reuse the allocations only while they still match the bitmap size.
    if (inputAllocation.getType().getX() == bitmap.getWidth()) {
      Allocation inputAllocation2 = this.inputAllocation;
      if (inputAllocation2.getType().getY() == bitmap.getHeight()) {
        try {
          final Allocation inputAllocation3 = this.inputAllocation;
          inputAllocation3.copyFrom(bitmap);
        }
        catch (RSIllegalArgumentException ex) {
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
    // Created once per instance, so context must be set before the first blur.
    if (this.renderScript == null) {
      this.renderScript = RenderScript.create(this.context);
    }
    if (this.blurScript == null) {
      final ScriptIntrinsicBlur create = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
      this.blurScript = create;
    }
  }

  @Override
  public void recycle() {
    super.recycle();
    // Allocations are destroyed before the RenderScript context they were created from.
    this.destroyAllocations();
    this.releaseScripts();
    final Bitmap scratchBitmap = this.scratchBitmap;
    if (scratchBitmap != null) {
      scratchBitmap.recycle();
    }
    this.scratchBitmap = null;
  }
}
