/*
 * Carries one search result and a list of user typings between Android components as a Parcelable
 * value. writeToParcel emits the result, then the list length, then each typing in list order. The
 * nested SourceCreator reads them back in that same order, so the two methods must change
 * together. Equality and hash use both fields.
 */
package pdb.app.fundation.ai;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pdb.app.base.router.Router;
import pdb.app.repo.analysis.UserTyping;

public final class AIRelatedSource implements Parcelable {
    public static final Parcelable.Creator<AIRelatedSource> CREATOR = new SourceCreator();
    public final Router.SearchResult source;
    /**
     * Stored as the caller's list reference with no copy; only its size and elements are
     * parcelled.
     */
    public final List<UserTyping> personalities;

    public AIRelatedSource(Router.SearchResult source, List<UserTyping> personalities) {
        this.source = source;
        this.personalities = personalities;
    }

    public final List<UserTyping> getPersonalities() {
        return personalities;
    }

    public final Router.SearchResult getSource() {
        return source;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form carries no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AIRelatedSource)) {
            return false;
        }
        AIRelatedSource other = (AIRelatedSource) o;
        if (!Objects.equals(source, other.source)) {
            return false;
        }
        if (!Objects.equals(personalities, other.personalities)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the hashes as source*31 + list; for example, hashes 2 and 5 give 67. Both
        // fields are dereferenced here, so neither may be null when the object is hashed.
        return source.hashCode() * 31 + personalities.hashCode();
    }

    @Override
    public String toString() {
        return "AIRelatedSource(source=" + source + ", personalities=" + personalities + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(source, flags);
        List<UserTyping> personalities = this.personalities;
        // This count tells createFromParcel how many typings follow; an empty list writes 0 and no
        // elements.
        out.writeInt(personalities.size());
        for (Parcelable parcelable : personalities) {
            out.writeParcelable(parcelable, flags);
        }
    }

    public static final class SourceCreator implements Parcelable.Creator<AIRelatedSource> {
        @Override
        public final AIRelatedSource createFromParcel(Parcel parcel) {
            // Reads use this class's loader so the parcel can resolve the app's own Parcelable
            // types.
            Router.SearchResult result = parcel.readParcelable(AIRelatedSource.class.getClassLoader());
            // A negative count from a malformed parcel makes the ArrayList constructor throw
            // IllegalArgumentException.
            int count = parcel.readInt();
            ArrayList<UserTyping> list = new ArrayList<>(count);
            for (int i = 0; i != count; i++) {
                list.add(parcel.readParcelable(AIRelatedSource.class.getClassLoader()));
            }
            return new AIRelatedSource(result, list);
        }

        @Override
        public final AIRelatedSource[] newArray(int size) {
            return new AIRelatedSource[size];
        }
    }
}
