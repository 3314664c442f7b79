/*
 * Builds an ImmutableSet while filtering out repeated elements as they arrive, using an
 * open-addressed hash table alongside the storage inherited from the superclass. A new element
 * goes into the table, and on to the superclass, only if no equal element is already there, and
 * its hash is added to a running sum. Once the table is smaller than chooseTableSize asks for, it
 * is discarded and later elements go straight to the superclass, so build falls back to
 * ImmutableSet.construct.
 */
package unnamed;

import com.google.android.gms.internal.ads.j;
import com.google.android.gms.internal.ads.k;

import java.util.Arrays;
import java.util.Objects;

public final class ImmutableSetBuilder extends com.google.android.gms.internal.ads.a_2 {
    /**
     * Sum of the hash codes of elements placed in the table, passed to the built set; int overflow
     * wraps around.
     */
    public int hashCodeSum;
    /**
     * Open-addressed table of the distinct elements added so far, or null once filtering stops or
     * build has run.
     */
    public Object[] hashTable;

    public ImmutableSetBuilder(int i) {
        super(i);
        this.hashTable = new Object[ImmutableSet.chooseTableSize(i)];
    }

    @Override
    public final SetBuilder add(Object obj) {
        addElement(obj);
        return this;
    }

    public final ImmutableSetBuilder addElement(Object obj) {
        Object[] objArr;
        // A null element is rejected with a NullPointerException.
        Objects.requireNonNull(obj);
        if (this.hashTable != null && ImmutableSet.chooseTableSize(this.b) <= (objArr = this.hashTable).length) {
            int length = objArr.length - 1;
            int hashCode = obj.hashCode();
            int smear = Hashing.smear(hashCode);
            // Linear probing starts at the smeared hash masked by length minus one and steps one
            // slot at a time until an equal element ends the search or an empty slot takes the new
            // one. For example, with length 8 and smeared hash 13 the probe starts at slot 5,
            // moves on to 6, and after slot 7 wraps to 0.
            while (true) {
                int i = smear & length;
                Object[] objArr2 = this.hashTable;
                Object obj2 = objArr2[i];
                if (obj2 != null) {
                    if (!obj2.equals(obj)) {
                        smear = i + 1;
                    } else {
                        break;
                    }
                } else {
                    objArr2[i] = obj;
                    this.hashCodeSum += hashCode;
                    super.c(obj);
                    break;
                }
            }
        } else {
            this.hashTable = null;
            super.c(obj);
        }
        return this;
    }

    public final ImmutableSetBuilder addAllElements(Iterable iterable) {
        // Without a table, the whole iterable goes to the superclass at once with no per-element
        // filtering.
        if (this.hashTable != null) {
            for (Object obj : iterable) {
                addElement(obj);
            }
        } else {
            super.d(iterable);
        }
        return this;
    }

    public final ImmutableSet build() {
        // Sizes 0 and 1 are handled first, without the table.
        int i = this.b;
        if (i != 0) {
            if (i != 1) {
                ImmutableSet result;
                // The table is reused only if its length still equals chooseTableSize for the
                // final count, and the element array is trimmed first when isDenseEnough returns
                // true.
                if (this.hashTable != null && ImmutableSet.chooseTableSize(i) == this.hashTable.length) {
                    int i2 = this.b;
                    Object[] objArr = this.a;
                    if (ImmutableSet.isDenseEnough(i2, objArr.length)) {
                        objArr = Arrays.copyOf(objArr, i2);
                    }
                    Object[] table = this.hashTable;
                    result = new j(objArr, this.hashCodeSum, table, table.length - 1, this.b);
                } else {
                    result = ImmutableSet.construct(this.b, this.a);
                    this.b = result.size();
                }
                this.c = true;
                // With the table dropped, any later add skips filtering.
                this.hashTable = null;
                return result;
            }
            Object obj = this.a[0];
            Objects.requireNonNull(obj);
            return new k(obj);
        }
        return j.zza;
    }
}
