/*
 * Merges several ztb inputs into this one object by copying each input's remaining bytes into the
 * buffer c, so up to maxCount inputs travel together. append decides whether the next input still
 * fits, and b() runs the superclass b() and then zeroes appendCount, so the next append starts a
 * new batch.
 */
package unnamed;

import androidx.annotation.IntRange;

import java.nio.ByteBuffer;

public final class BufferBatch extends ztb {

  /**
   * Cap on inputs per batch, 32 by default; append refuses once appendCount reaches it.
   */
  public @IntRange(from = 1) int maxCount;
  public int appendCount;
  /**
   * Set from the e of each appended input, so after several appends it holds the last input's
   * value, while e keeps the first input's.
   */
  public long presentationTimeUs;

  public BufferBatch() {
    super(2, 0);

    this.maxCount = 32;
  }

  @Override
  public void b() {
    super.b();
    appendCount = 0;
  }

  public int getAppendCount() {
    return appendCount;
  }

  public void setMaxCount(@IntRange(from = 1) int maxCount) {
    this.maxCount = maxCount;
  }

  public boolean hasContent() {
    return appendCount > 0;
  }

  public long getPresentationTimeUs() {
    return presentationTimeUs;
  }

  public boolean append(ztb other) {
    i09.d(!other.d(1073741824));
      i09.d(!other.d(268435456));
      i09.d(!other.d(4));
    // An empty batch takes any input that passes the i09.d checks. A non-empty one returns false,
    // unchanged, when it is full, when the input differs from it on d(Integer.MIN_VALUE), or when
    // the combined bytes would pass 3072000.
    if (hasContent()) {
      if (appendCount >= maxCount || (
              other.d(Integer.MIN_VALUE) != d(Integer.MIN_VALUE))) {
        return false;
      }
      ByteBuffer bb = other.c;
      if (bb != null && this.c != null) {
        if ((this.c.position() + bb.remaining()) > 3072000) {
          return false;
        }
      }
    }

    // Only the first input copies e and may call c(1).
    if (appendCount++ == 0) {
      e = other.e;
      if (other.d(1)) {
        c(1);
      }
    }

    if (other.d(Integer.MIN_VALUE)) {
      c(Integer.MIN_VALUE);
    }

    ByteBuffer bb = other.c;
    if (bb != null) {
      i(bb.remaining());
      c.put(bb);
    }
    presentationTimeUs = other.e;
    return true;
  }
}
