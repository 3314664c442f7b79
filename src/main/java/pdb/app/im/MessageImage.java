/*
 * Holds an image's thumbnail and original URLs, width-to-height ratio, pixel size, type and an
 * isGiphy flag, and implements PreviewImage through plain getters. It behaves as a value type:
 * equals, hashCode and toString cover all seven fields. It also travels through a Parcel, and
 * CREATOR reads the fields in the same order that writeToParcel writes them.
 */
package pdb.app.im;

import android.os.Parcel;
import android.os.Parcelable;

import pdb.app.repo.common.PreviewImage;

import kotlin.jvm.internal.Intrinsics;

public final class MessageImage implements PreviewImage {

  public final String thumbUrl;
  public final String originUrl;
  public final float whRatio;
  public final int width;
  public final int height;
  public final String type;
  public final boolean isGiphy;

  public MessageImage(String thumbUrl, String originUrl, float whRatio, int width,
      int height, String type, boolean isGiphy) {
    this.thumbUrl = thumbUrl;
    this.originUrl = originUrl;
    this.whRatio = whRatio;
    this.width = width;
    this.height = height;
    this.type = type;
    this.isGiphy = isGiphy;
  }

  @Override
  public String getThumbUrl() {
    return thumbUrl;
  }

  @Override
  public String getOriginUrl() {
    return originUrl;
  }

  @Override
  public float getWhRatio() {
    return whRatio;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public boolean isGiphy() {
    return isGiphy;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MessageImage)) {
      return false;
    }
    MessageImage other = (MessageImage) o;
    // Float.compare makes two NaN ratios equal and keeps 0.0 and -0.0 apart, which matches how
    // Float.hashCode below treats them.
    return Intrinsics.areEqual(getThumbUrl(), other.getThumbUrl())
        && Intrinsics.areEqual(getOriginUrl(), other.getOriginUrl())
        && Float.compare(getWhRatio(), other.getWhRatio()) == 0
        && getWidth() == other.getWidth()
        && getHeight() == other.getHeight()
        && Intrinsics.areEqual(getType(), other.getType())
        && isGiphy() == other.isGiphy();
  }

  @Override
  public int hashCode() {
    // Fields are combined in the same order as in equals, each step multiplying by 31; a null
    // thumbUrl contributes 0.
    int result = getThumbUrl() == null ? 0 : getThumbUrl().hashCode();
    result = result * 31 + getOriginUrl().hashCode();
    result = result * 31 + Float.hashCode(getWhRatio());
    result = result * 31 + Integer.hashCode(getWidth());
    result = result * 31 + Integer.hashCode(getHeight());
    result = result * 31 + getType().hashCode();
    // The flag adds 1 or 0, so two images that differ only in isGiphy have hash codes exactly 1
    // apart.
    result = result * 31 + (isGiphy() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MessageImage(thumbUrl=" + getThumbUrl() + ", originUrl=" + getOriginUrl()
        + ", whRatio=" + getWhRatio() + ", width=" + getWidth() + ", height=" + getHeight()
        + ", type=" + getType() + ", isGiphy=" + isGiphy() + ")";
  }

  public static final Parcelable.Creator<MessageImage> CREATOR =
      new Parcelable.Creator<MessageImage>() {
        @Override
        public MessageImage createFromParcel(Parcel parcel) {
          Intrinsics.checkNotNullParameter(parcel, "parcel");
          // Java evaluates these arguments left to right, so the fields are read in the order
          // writeToParcel wrote them: two strings, the float, two ints, the type string, then the
          // flag as an int in which any non-zero value means true.
          return new MessageImage(parcel.readString(), parcel.readString(), parcel.readFloat(),
              parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt() != 0);
        }

        @Override
        public MessageImage[] newArray(int size) {
          return new MessageImage[size];
        }
      };

  @Override
  public int describeContents() {
    // Returns 0 because no field holds a file descriptor.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flag) {
    Intrinsics.checkNotNullParameter(out, "out");
    out.writeString(thumbUrl);
    out.writeString(originUrl);
    out.writeFloat(whRatio);
    out.writeInt(width);
    out.writeInt(height);
    out.writeString(type);
    // The flag is written as an int, 1 for true and 0 for false, and CREATOR turns it back into a
    // boolean with a non-zero test.
    out.writeInt(isGiphy ? 1 : 0);
  }
}
