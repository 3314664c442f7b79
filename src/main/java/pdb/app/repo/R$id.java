/*
 * Integer view-ID constants held in a class that cannot be instantiated.
 */
package pdb.app.repo;

public final class R$id {
    public static final int ivCover = 0x7f09024a;
    public static final int mentionRoot = 0x7f09032a;
    public static final int tvUsername = 0x7f0905ee;

    private R$id() {
    }
}
