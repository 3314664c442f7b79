/*
 * A Parcelable kind of wing that supplies description, image and title resource ids.
 */
package pdb.app.billing

import android.os.Parcelable

interface WingType : Parcelable {
    val descRes: Int

    val drawableId: Int

    val titleRes: Int
}
