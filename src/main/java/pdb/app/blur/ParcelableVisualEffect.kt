/*
 * Writes a visual effect to a Parcel as only its runtime class name and rebuilds it by reflection.
 * CREATOR reads the name, creates an instance through createInstance, and then calls
 * readFromParcel so a subclass can read back any state it wrote after the name. An empty name, an
 * unknown class or a failed construction produces null instead of an exception.
 */
package pdb.app.blur

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import unnamed.AppContext
import unnamed.VisualEffect

abstract class ParcelableVisualEffect : VisualEffect, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A subclass with state must write it after this call and read it back in readFromParcel
        // in the same order.
        parcel.writeString(this.javaClass.name)
    }

    /**
     * Called after the class name has already been read; the default reads nothing.
     */
    open fun readFromParcel(parcel: Parcel) {
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableVisualEffect> =
            object : Parcelable.Creator<ParcelableVisualEffect> {
                override fun createFromParcel(parcel: Parcel): ParcelableVisualEffect? {
                    val cls = parcel.readString()
                    // A missing or empty name yields null.
                    if (cls == null || cls.isEmpty()) return null
                    val effect: ParcelableVisualEffect = createInstance(cls) ?: return null
                    effect.readFromParcel(parcel)
                    return effect
                }

                override fun newArray(size: Int): Array<ParcelableVisualEffect?> {
                    return arrayOfNulls(size)
                }

                private fun createInstance(cls: String?): ParcelableVisualEffect? {
                    if (cls == null) return null
                    var clazz: Class<*>? = null
                    try {
                        // Any lookup failure, such as an unknown class name, leaves clazz null.
                        clazz = Class.forName(cls)
                    } catch (e: Exception) {
                    }
                    if (clazz == null) return null
                    // This needs a public no-argument constructor, or a public one taking a
                    // Context, which gets the app context. A class that is not a
                    // ParcelableVisualEffect fails the cast, and that error is swallowed like the
                    // others here.
                    try {
                        // Tried first, so the no-argument constructor wins when a class has both.
                        return clazz.getConstructor().newInstance() as ParcelableVisualEffect
                    } catch (e: Exception) {
                    }
                    try {
                        return clazz.getConstructor(Context::class.java)
                            .newInstance(AppContext.get()) as ParcelableVisualEffect
                    } catch (e: Exception) {
                    }
                    return null
                }
            }
    }
}
