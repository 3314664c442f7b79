/*
 * Adds a blur radius to a visual effect and carries it through a Parcel after the parent's own
 * fields.
 */
package pdb.app.blur;

import android.os.Parcel;

public abstract class BlurEffect extends BaseVisualEffect {
  public float radius;

  public BlurEffect(final float radius) {
    this.radius = radius;
  }

  public final float getRadius() {
    return this.radius;
  }

  @Override
  public void readFromParcel(Parcel parcel) {
    // Reads the radius after the parent's fields, matching the order in writeToParcel.
    super.readFromParcel(parcel);
    radius = parcel.readFloat();
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeFloat(this.radius);
  }
}
