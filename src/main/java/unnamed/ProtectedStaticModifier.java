/*
 * Shared modifier created with the name protected_static and a true flag. It displays as protected
 * followed by an inline marker comment, and it reports default visibility as its opposite.
 */
package unnamed;

public final class ProtectedStaticModifier extends Modifier {
    public static final ProtectedStaticModifier INSTANCE;

    static {
        ProtectedStaticModifier protectedStaticModifier = new ProtectedStaticModifier();
        INSTANCE = protectedStaticModifier;
    }

    public ProtectedStaticModifier() {
        super("protected_static", true);
    }

    @Override
    public String getDisplayName() {
        return "protected/*protected static*/";
    }

    @Override
    public Modifier getOpposite() {
        return Modifiers.Visibility.DEFAULT;
    }
}
