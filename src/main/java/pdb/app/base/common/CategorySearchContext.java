/*
 * A parcelable search context for a category, holding a required id and text and an optional icon.
 * writeToParcel writes the three strings in order, and ParcelCreator reads them back in the same
 * order to rebuild an equal instance. equals and hashCode both use all three values.
 */
package pdb.app.base.common;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class CategorySearchContext implements SearchContext {
  public static final Parcelable.Creator<CategorySearchContext> CREATOR = new ParcelCreator();

  public final String contextId;

  public final String contextText;

  public final String contextIcon;

  public CategorySearchContext(String id, String text, String icon) {
    Intrinsics.checkNotNullParameter(id, "id");
    Intrinsics.checkNotNullParameter(text, "text");
    this.contextId = id;
    this.contextText = text;
    this.contextIcon = icon;
  }

  public String getId() {
    return this.contextId;
  }

  public String getText() {
    return this.contextText;
  }

  public String getIcon() {
    return this.contextIcon;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel out, int flags) {
    Intrinsics.checkNotNullParameter(out, "out");
    // The order id, text, icon must match the reads in createFromParcel; swapping two writes would
    // swap those fields on the receiving side.
    out.writeString(this.contextId);
    out.writeString(this.contextText);
    out.writeString(this.contextIcon);
  }

  public String toString() {
    return "CategorySearchContext(id=" + getId() + ", text=" + getText() + ", icon=" + getIcon() + ')';
  }

  public int hashCode() {
    // Uses the 31 multiplier over id, text and icon; a null icon contributes 0, so the optional
    // field does not throw here.
    return (((getId().hashCode() * 31) + getText().hashCode()) * 31) + (getIcon() == null ? 0 : getIcon().hashCode());
  }

  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof CategorySearchContext)) return false;
    CategorySearchContext that = (CategorySearchContext) other;
    if (!Intrinsics.areEqual(this.getId(), that.getId())) return false;
    if (!Intrinsics.areEqual(this.getText(), that.getText())) return false;
    if (!Intrinsics.areEqual(this.getIcon(), that.getIcon())) return false;
    return true;
  }

  public static final class ParcelCreator implements Parcelable.Creator<CategorySearchContext> {
    public CategorySearchContext createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Arguments are evaluated left to right, matching the write order; a null id or text read
      // back fails the constructor's check.
      return new CategorySearchContext(parcel.readString(), parcel.readString(), parcel.readString());
    }

    public CategorySearchContext[] newArray(int size) {
      return new CategorySearchContext[size];
    }
  }
}
