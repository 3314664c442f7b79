/*
 * Holds a subcategory's id, display text and optional icon string in final fields, exposed through
 * the SearchContext getters and sent between Android components as a Parcelable. Equality and
 * hashing cover all three fields, so instances with the same values compare equal and hash alike.
 * writeToParcel and the creator must keep the same field order: id, text, icon.
 */
package pdb.app.base.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class SubcategorySearchContext implements SearchContext {
  @NonNull @Override public final String getId() {
    return id;
  }

  @NonNull
  @Override
  public final String getText() {
    return text;
  }

  @Nullable @Override public final String getIcon() {
    return icon;
  }

  @NonNull
  public final String id;
  @NonNull
  public final String text;
  @Nullable public final String icon;

  public SubcategorySearchContext(@NonNull String id, @NonNull String text,
      @Nullable String icon) {
    super();
    this.id = id;
    this.text = text;
    this.icon = icon;
  }

  @Override
  public int hashCode() {
    // Combines id, text and icon with the usual 31 multiplier, in the same fields equals compares;
    // a null icon adds 0.
    int result = getId().hashCode();
    result = 31 * result + getText().hashCode();
    result = 31 * result + (getIcon() == null ? 0 : getIcon().hashCode());
    return result;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (!(other instanceof SubcategorySearchContext)) {
        return false;
      } else if (!Intrinsics.areEqual(this.getId(), ((SubcategorySearchContext)other).getId())) {
        return false;
      } else if (!Intrinsics.areEqual(this.getText(), ((SubcategorySearchContext)other).getText())) {
        return false;
      } else if (!Intrinsics.areEqual(this.getIcon(), ((SubcategorySearchContext)other).getIcon())) {
        return false;
      } else {
        return true;
      }
    } else {
      return true;
    }
  }

  @NonNull
  @Override
  public String toString() {
    return "SubcategorySearchContext(id=" + this.getId() + ", text=" + this.getText() + ", icon=" + this.getIcon() + ")";
  }

  @Override
  public int describeContents() {
    // Nothing written holds a file descriptor, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(@NonNull Parcel out, int flags) {
    // The order written here is the order createFromParcel reads back, so changing one requires
    // changing the other.
    out.writeString(id);
    out.writeString(text);
    out.writeString(icon);
  }

  /**
   * Android finds this creator through the field name CREATOR when it rebuilds instances from a
   * Parcel.
   */
  @NonNull public static final Parcelable.Creator<SubcategorySearchContext> CREATOR = new SubcategorySearchContextCreator();

  public static final class SubcategorySearchContextCreator implements Parcelable.Creator<SubcategorySearchContext> {
    @NonNull @Override
    public final SubcategorySearchContext createFromParcel(@NonNull Parcel parcel) {
      // Java evaluates arguments left to right, so the three reads map to id, text and icon in
      // turn.
      return new SubcategorySearchContext(parcel.readString(), parcel.readString(), parcel.readString());
    }

    @NonNull
    @Override
    public final SubcategorySearchContext[] newArray(int size) {
      return new SubcategorySearchContext[size];
    }
  }
}
