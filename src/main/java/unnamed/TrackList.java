/*
 * Holds items made from a List by d.zzm, and the long constructor argument is not stored. EMPTY
 * uses d.zzo with 0, and the two field keys come from Util.intToStringKey with 0 and 1.
 */
package unnamed;

import com.google.android.gms.internal.ads.d;

import java.util.List;

public final class TrackList {
    public final d items;
    public static final String FIELD_INDEX_0 = Util.intToStringKey(0);
    public static final String FIELD_INDEX_1 = Util.intToStringKey(1);
    public static final TrackList EMPTY = new TrackList(d.zzo(), 0);
    public static final TypeKey TYPE_KEY = TrackListTypeKey.INSTANCE;

    public TrackList(List list, long j) {
        this.items = d.zzm(list);
    }
}
