/*
 * Provides an ls0 from a jc module: each get call passes module.a() to hh3.c with a message for a
 * null result, and no value is cached here.
 */
package unnamed;

public final class ProvidesNonNullFactory implements i51<ls0> {

    public final jc module;

    public ProvidesNonNullFactory(jc module) {
        this.module = module;
    }

    public static ProvidesNonNullFactory create(jc module) {
        return new ProvidesNonNullFactory(module);
    }

    public static ls0 provide(jc module) {
        return hh3.c(module.a(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ls0 get() {
        return provide(this.module);
    }
}
