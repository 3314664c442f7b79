package pdb.app.billing;

import android.os.Parcelable;

/**
 * Supplies the resource ids shown on a wing card. As a Parcelable, it can be passed through a
 * Parcel.
 */
public interface WingType extends Parcelable {
    int getDescriptionRes();

    int getIconRes();

    int getTitleRes();
}
