/*
 * Writes fields into an Android Parcel in a tagged layout: each field starts with an int header
 * holding its id in the low 16 bits and its byte size in the high 16 bits. Fixed-size values of 4
 * or 8 bytes use that small header directly. Variable-size values write a header whose size half
 * is all ones, then a placeholder int, then their data, after which finishVarHeader seeks back and
 * fills the placeholder with the real length. Each begin must be paired with its finish, using the
 * position the begin returned.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public class ParcelWriter {

    /**
     * Takes the data start returned by a begin call; the length slot is the int just before it, at
     * i - 4. Example: begin returned 8 and the data ended at 20, so 12 is written at 4 and the
     * position returns to 20 for the next field.
     */
    public static void finishVarHeader(Parcel parcel, int i) {
        int iDataPosition = parcel.dataPosition();
        parcel.setDataPosition(i - 4);
        parcel.writeInt(iDataPosition - i);
        parcel.setDataPosition(iDataPosition);
    }

    /**
     * Writes the marker header and a zero placeholder, then returns the position right after them,
     * where the data starts; keep that value for finishVarHeader.
     */
    public static int beginVariableHeader(Parcel parcel, int i) {
        // -65536 sets every bit of the high half, so the size half holds no real size; the id
        // stays in the low half.
        parcel.writeInt(-65536 | i);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * The id and the size must each fit in 16 bits, or the halves overlap. Example: id 2 with size
     * 4 gives 0x00040002.
     */
    public static void writeSmallHeader(Parcel parcel, int i, int i2) {
        parcel.writeInt(i | (i2 << 16));
    }

    /**
     * A boolean goes out as a 4-byte int, 1 or 0.
     */
    public static void writeBoolean(@NonNull Parcel parcel, int i, boolean z) {
        writeSmallHeader(parcel, i, 4);
        parcel.writeInt(z ? 1 : 0);
    }

    /**
     * The last flag sets the null handling shared by every nullable writer here: true writes a
     * header with size 0, so the field is present but empty; false writes nothing, so the field is
     * absent.
     */
    public static void writeBooleanObject(@NonNull Parcel parcel, int i, @NonNull Boolean bool, boolean z) {
        if (bool == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        writeSmallHeader(parcel, i, 4);
        parcel.writeInt(bool.booleanValue() ? 1 : 0);
    }

    /**
     * A Bundle's length isn't known in advance, hence the variable header and the back-patch.
     */
    public static void writeBundle(@NonNull Parcel parcel, int i, @NonNull Bundle bundle, boolean z) {
        if (bundle == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int iBeginVariableHeader = beginVariableHeader(parcel, i);
        parcel.writeBundle(bundle);
        finishVarHeader(parcel, iBeginVariableHeader);
    }

    public static void writeByteArray(@NonNull Parcel parcel, int i, @NonNull byte[] bArr, boolean z) {
        if (bArr == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int iBeginVariableHeader = beginVariableHeader(parcel, i);
        parcel.writeByteArray(bArr);
        finishVarHeader(parcel, iBeginVariableHeader);
    }

    /**
     * Writes the outer count, then each inner array through Parcel.writeByteArray, all inside one
     * variable-length field.
     */
    public static void writeByteArrayArray(@NonNull Parcel parcel, int i, @NonNull byte[][] bArr, boolean z) {
        if (bArr == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int iBeginVariableHeader = beginVariableHeader(parcel, i);
        int length = bArr.length;
        parcel.writeInt(length);
        for (int i2 = 0; i2 < length; i2++) {
            parcel.writeByteArray(bArr[i2]);
        }
        finishVarHeader(parcel, iBeginVariableHeader);
    }

    public static void writeDoubleObject(@NonNull Parcel parcel, int i, @NonNull Double d, boolean z) {
        if (d == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        // Size 8 for a double, compared with 4 for a float or an int.
        writeSmallHeader(parcel, i, 8);
        parcel.writeDouble(d.doubleValue());
    }

    public static void writeFloat(@NonNull Parcel parcel, int i, float f) {
        writeSmallHeader(parcel, i, 4);
        parcel.writeFloat(f);
    }

    public static void writeFloatObject(@NonNull Parcel parcel, int i, @NonNull Float f, boolean z) {
        if (f == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        writeSmallHeader(parcel, i, 4);
        parcel.writeFloat(f.floatValue());
    }

    public static void writeBinder(@NonNull Parcel parcel, int i, @NonNull IBinder iBinder, boolean z) {
        if (iBinder == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        // The patched length covers whatever writeStrongBinder writes for the binder.
        int iBeginVariableHeader = beginVariableHeader(parcel, i);
        parcel.writeStrongBinder(iBinder);
        finishVarHeader(parcel, iBeginVariableHeader);
    }

    public static void writeInt(@NonNull Parcel parcel, int i, int i2) {
        writeSmallHeader(parcel, i, 4);
        parcel.writeInt(i2);
    }

    public static void writeIntArray(@NonNull Parcel parcel, int i, @NonNull int[] iArr, boolean z) {
        if (iArr == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int iBeginVariableHeader = beginVariableHeader(parcel, i);
        parcel.writeIntArray(iArr);
        finishVarHeader(parcel, iBeginVariableHeader);
    }

    /**
     * Writes the count, then each element unboxed; a null element would throw on intValue.
     */
    public static void writeIntegerList(@NonNull Parcel parcel, int i, @NonNull List<Integer> list, boolean z) {
        if (list == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int iBeginVariableHeader = beginVariableHeader(parcel, i);
        int size = list.size();
        parcel.writeInt(size);
        for (int i2 = 0; i2 < size; i2++) {
            parcel.writeInt(list.get(i2).intValue());
        }
        finishVarHeader(parcel, iBeginVariableHeader);
    }

    public static void writeIntegerObject(@NonNull Parcel parcel, int i, @NonNull Integer num, boolean z) {
        if (num == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        writeSmallHeader(parcel, i, 4);
        parcel.writeInt(num.intValue());
    }

    public static void writeLong(@NonNull Parcel parcel, int i, long j) {
        writeSmallHeader(parcel, i, 8);
        parcel.writeLong(j);
    }

    public static void writeLongObject(@NonNull Parcel parcel, int i, @NonNull Long l, boolean z) {
        if (l == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        writeSmallHeader(parcel, i, 8);
        parcel.writeLong(l.longValue());
    }

    public static void writeParcel(@NonNull Parcel parcel, int i, @NonNull Parcel parcel2, boolean z) {
        if (parcel2 == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int iBeginVariableHeader = beginVariableHeader(parcel, i);
        // Copies every byte of the other parcel, from 0 to its dataSize, whatever its current
        // position is.
        parcel.appendFrom(parcel2, 0, parcel2.dataSize());
        finishVarHeader(parcel, iBeginVariableHeader);
    }

    /**
     * The flags i2 are passed straight to writeToParcel.
     */
    public static void writeParcelable(@NonNull Parcel parcel, int i, @NonNull Parcelable parcelable, int i2, boolean z) {
        if (parcelable == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int iBeginVariableHeader = beginVariableHeader(parcel, i);
        parcelable.writeToParcel(parcel, i2);
        finishVarHeader(parcel, iBeginVariableHeader);
    }

    /**
     * A short is widened and stored as a full 4-byte int.
     */
    public static void writeShort(@NonNull Parcel parcel, int i, short s) {
        writeSmallHeader(parcel, i, 4);
        parcel.writeInt(s);
    }

    public static void writeString(@NonNull Parcel parcel, int i, @NonNull String str, boolean z) {
        if (str == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int iBeginVariableHeader = beginVariableHeader(parcel, i);
        parcel.writeString(str);
        finishVarHeader(parcel, iBeginVariableHeader);
    }

    public static void writeStringArray(@NonNull Parcel parcel, int i, @NonNull String[] strArr, boolean z) {
        if (strArr == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int iBeginVariableHeader = beginVariableHeader(parcel, i);
        parcel.writeStringArray(strArr);
        finishVarHeader(parcel, iBeginVariableHeader);
    }

    public static void writeStringList(@NonNull Parcel parcel, int i, @NonNull List<String> list, boolean z) {
        if (list == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int iBeginVariableHeader = beginVariableHeader(parcel, i);
        parcel.writeStringList(list);
        finishVarHeader(parcel, iBeginVariableHeader);
    }

    /**
     * Writes the element count, then for each element either int 0 for null or a length-prefixed
     * item from writeParcelableItem, passing the flags i2 to each.
     */
    public static <T extends Parcelable> void writeTypedArray(@NonNull Parcel parcel, int i, @NonNull T[] tArr, int i2, boolean z) {
        if (tArr == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int iBeginVariableHeader = beginVariableHeader(parcel, i);
        int length = tArr.length;
        parcel.writeInt(length);
        for (int i3 = 0; i3 < length; i3++) {
            T t = tArr[i3];
            if (t == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableItem(parcel, t, i2);
            }
        }
        finishVarHeader(parcel, iBeginVariableHeader);
    }

    /**
     * Same layout as writeTypedArray, except that each item is written with flags 0.
     */
    public static <T extends Parcelable> void writeTypedList(@NonNull Parcel parcel, int i, @NonNull List<T> list, boolean z) {
        if (list == null) {
            if (z) {
                writeSmallHeader(parcel, i, 0);
                return;
            }
            return;
        }
        int iBeginVariableHeader = beginVariableHeader(parcel, i);
        int size = list.size();
        parcel.writeInt(size);
        for (int i2 = 0; i2 < size; i2++) {
            T t = list.get(i2);
            if (t == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableItem(parcel, t, 0);
            }
        }
        finishVarHeader(parcel, iBeginVariableHeader);
    }

    /**
     * Writes a length-prefixed item: int 1 holds the slot, the item follows, then the slot is
     * overwritten with the item's byte length. Example: the slot is at 40, the item runs from 44
     * to 60, so 16 replaces the 1 at 40 and the position returns to 60.
     */
    public static void writeParcelableItem(Parcel parcel, Parcelable parcelable, int i) {
        int iDataPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int iDataPosition2 = parcel.dataPosition();
        parcelable.writeToParcel(parcel, i);
        int iDataPosition3 = parcel.dataPosition();
        parcel.setDataPosition(iDataPosition);
        parcel.writeInt(iDataPosition3 - iDataPosition2);
        parcel.setDataPosition(iDataPosition3);
    }

    /**
     * Uses the fixed id 20293 for the enclosing object header; pass the returned position to
     * finishObjectHeader once all fields are written.
     */
    public static int beginObjectHeader(@NonNull Parcel parcel) {
        return beginVariableHeader(parcel, 20293);
    }

    /**
     * Patches the object header's length, which then covers every field written since
     * beginObjectHeader.
     */
    public static void finishObjectHeader(@NonNull Parcel parcel, int i) {
        finishVarHeader(parcel, i);
    }
}
