/*
 * On each call, builds a new entry object from three provided parts: an item, settings and a
 * string key.
 */
package unnamed;

public final class EntryProvider implements m0c {

    public final c1c itemProvider;

    public final c1c settingsProvider;

    public final c1c keyProvider;

    public EntryProvider(c1c itemProvider, c1c settingsProvider, c1c keyProvider) {
        this.itemProvider = itemProvider;
        this.settingsProvider = settingsProvider;
        this.keyProvider = keyProvider;
    }

    @Override
    public final Object a() {
        c99 item = (c99) this.itemProvider.a();
        // Settings come from a direct b() call rather than a(), so this provider must really be an
        // se8, or the cast throws ClassCastException.
        bea settings = ((se8) this.settingsProvider).b();
        String key = (String) this.keyProvider.a();
        return new k89(item, settings, key);
    }
}
