/*
 * Immutable value holding an id, a username and an optional cover URL, passed between Android
 * components as a Parcelable. writeToParcel writes the three strings in field order and
 * ParcelCreator reads them back in that same order through the constructor, so the two must change
 * together. Equality and hashing cover all three fields, and a null cover URL equals only another
 * null.
 */
package pdb.app.base.router;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class BasicCoverNameInfo implements Parcelable {

  public static final Parcelable.Creator<BasicCoverNameInfo> CREATOR = new ParcelCreator();

  public final String id;
  public final String username;
  public final String coverUrl;

  /**
   * id and username must be non-null; coverUrl may be null.
   */
  public BasicCoverNameInfo(String id, String username, String coverUrl) {
    Intrinsics.checkNotNullParameter(id, "id");
    Intrinsics.checkNotNullParameter(username, "username");
    this.id = id;
    this.username = username;
    this.coverUrl = coverUrl;
  }

  public final String getCoverUrl() {
    return this.coverUrl;
  }

  public final String getUsername() {
    return this.username;
  }

  public int describeContents() {
    return 0;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof BasicCoverNameInfo)) {
      return false;
    } else {
      BasicCoverNameInfo info = (BasicCoverNameInfo) other;
      if (!Intrinsics.areEqual(this.id, info.id)) {
        return false;
      } else if (!Intrinsics.areEqual(this.username, info.username)) {
        return false;
      } else if (!Intrinsics.areEqual(this.coverUrl, info.coverUrl)) {
        return false;
      } else {
        return true;
      }
    }
  }

  public final String getId() {
    return this.id;
  }

  public int hashCode() {
    // A null coverUrl adds 0, so with coverUrl null the result is idHash * 961 + usernameHash *
    // 31.
    int idHash = this.id.hashCode();
    int usernameHash = this.username.hashCode();
    String cover = this.coverUrl;
    int coverHash;
    if (cover == null) {
      coverHash = 0;
    } else {
      coverHash = cover.hashCode();
    }

    return (idHash * 31 + usernameHash) * 31 + coverHash;
  }

  public String toString() {
    return "BasicCoverNameInfo(id=" + this.id + ", username=" + this.username + ", coverUrl=" + this.coverUrl + ")";
  }

  public void writeToParcel(Parcel out, int flags) {
    Intrinsics.checkNotNullParameter(out, "out");
    out.writeString(this.id);
    out.writeString(this.username);
    out.writeString(this.coverUrl);
  }

  public static final class ParcelCreator implements Parcelable.Creator<BasicCoverNameInfo> {
    public final BasicCoverNameInfo createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Reads id, username and coverUrl in the order they were written; a null read for id or
      // username fails the constructor's not-null check.
      return new BasicCoverNameInfo(parcel.readString(), parcel.readString(), parcel.readString());
    }

    public final BasicCoverNameInfo[] newArray(int size) {
      return new BasicCoverNameInfo[size];
    }
  }
}
