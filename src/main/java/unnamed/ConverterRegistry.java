/*
 * Keeps converters grouped under string keys and answers which converters, or which result
 * classes, can turn one class into another. Lookups walk keys in orderedKeys order and, within a
 * key, entries in list order, so position decides priority: prepend puts an entry ahead of the
 * key's others and append puts it behind them. setOrder reorders keys without losing the ones it
 * does not list. Every public method is synchronized on the registry, so the map and the key list
 * change together.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConverterRegistry {
    /**
     * Entries for each key, in priority order.
     */
    public final Map<String, List<ConverterEntry<?, ?>>> entriesByKey = new HashMap();
    /**
     * Keys in lookup order; getOrCreateEntries adds a key only if it is absent.
     */
    public final List<String> orderedKeys = new ArrayList();

    public static class ConverterEntry<T, R> {
        public final Converter2<T, R> converter;
        public final Class<T> fromClass;
        public final Class<R> toClass;

        public ConverterEntry(@NonNull Class<T> cls, @NonNull Class<R> cls2, Converter2<T, R> converter2) {
            this.fromClass = cls;
            this.toClass = cls2;
            this.converter = converter2;
        }

        /**
         * Matches when the requested source is the entry's source class or a subclass of it, and
         * the requested target is the entry's result class or a supertype of it. For example, an
         * entry from Number to Integer handles (Integer, Number) but not (Object, Integer).
         */
        public boolean handles(@NonNull Class<?> cls, @NonNull Class<?> cls2) {
            return this.fromClass.isAssignableFrom(cls) && cls2.isAssignableFrom(this.toClass);
        }
    }

    @NonNull
    public final synchronized List<ConverterEntry<?, ?>> getOrCreateEntries(@NonNull String str) {
        if (!this.orderedKeys.contains(str)) {
            this.orderedKeys.add(str);
        }
        List<ConverterEntry<?, ?>> list = this.entriesByKey.get(str);
        if (list == null) {
            list = new ArrayList<>();
            this.entriesByKey.put(str, list);
        }
        return list;
    }

    public synchronized <T, R> void append(@NonNull String str, @NonNull Converter2<T, R> converter2, @NonNull Class<T> cls, @NonNull Class<R> cls2) {
        getOrCreateEntries(str).add(new ConverterEntry<>(cls, cls2, converter2));
    }

    @NonNull
    public synchronized <T, R> List<Converter2<T, R>> getConverters(@NonNull Class<T> cls, @NonNull Class<R> cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String str : this.orderedKeys) {
            List<ConverterEntry<?, ?>> list2 = this.entriesByKey.get(str);
            if (list2 != null) {
                for (ConverterEntry<?, ?> converterEntry : list2) {
                    if (converterEntry.handles(cls, cls2)) {
                        arrayList.add(converterEntry.converter);
                    }
                }
            }
        }
        return arrayList;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> getResourceClasses(@NonNull Class<T> cls, @NonNull Class<R> cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String str : this.orderedKeys) {
            List<ConverterEntry<?, ?>> list2 = this.entriesByKey.get(str);
            if (list2 != null) {
                for (ConverterEntry<?, ?> converterEntry : list2) {
                    if (converterEntry.handles(cls, cls2) && !arrayList.contains(converterEntry.toClass)) {
                        arrayList.add(converterEntry.toClass);
                    }
                }
            }
        }
        return arrayList;
    }

    public synchronized <T, R> void prepend(@NonNull String str, @NonNull Converter2<T, R> converter2, @NonNull Class<T> cls, @NonNull Class<R> cls2) {
        getOrCreateEntries(str).add(0, new ConverterEntry<>(cls, cls2, converter2));
    }

    /**
     * Listed keys come first in the given order, followed by previously known keys missing from
     * the list in their old order. For example, keys a, b, c with setOrder of c, x give c, x, a,
     * b. A listed key with no entries is skipped by lookups because its map value is null, and a
     * key repeated in the list is added twice.
     */
    public synchronized void setOrder(@NonNull List<String> list) {
        ArrayList arrayList = new ArrayList(this.orderedKeys);
        this.orderedKeys.clear();
        for (String str : list) {
            this.orderedKeys.add(str);
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            String str2 = (String) it2.next();
            if (!list.contains(str2)) {
                this.orderedKeys.add(str2);
            }
        }
    }
}
