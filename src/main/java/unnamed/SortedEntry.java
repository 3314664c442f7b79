/*
 * Map entry tied to an owning hwb and ordered by its key, so entries can be sorted. Equality and
 * hash code follow the Map.Entry rules: any entry with an equal key and value is equal, and the
 * hash is the XOR of the key and value hashes, with null counting as 0. Only the value can change,
 * through setValue, which calls hwb.i with the owner first.
 */
package unnamed;

import java.util.Map;

public final class SortedEntry<K extends Comparable<K>, V extends Object> implements Map.Entry<K, V>,
    Comparable<SortedEntry<K, V>> {
    public final hwb owner;
  public final K key;
  public V value;

  public SortedEntry(
      final hwb owner,
      final K key,
      final V value) {
    this.owner = owner;
    this.key = key;
    this.value = value;
  }

  @SuppressWarnings("unchecked")
  public final Comparable uncheckedGetComparableKey() {

    return ((Comparable) getKey());


  }

  @Override
  public int compareTo(final SortedEntry<K, V> other) {
    return uncheckedGetComparableKey().compareTo(other.uncheckedGetComparableKey());
  }

  @Override
  public boolean equals(final Object object) {
    if (object == this) {
      return true;
    } else if (!(object instanceof Map.Entry)) {
      return false;
    } else {
      final Map.Entry entry = ((Map.Entry) object);
      // Accepts any Map.Entry, not only SortedEntry, so it matches entries from other maps that
      // have the same key and value.
      return equal(key, entry.getKey()) && equal(value, entry.getValue());
    }
  }

    @Override
    public final K getKey() {
        return key;
    }

    @Override
    public final V getValue() {
        return value;
    }

  @Override
  public int hashCode() {
    return ((key == null ) ? 0 : key.hashCode()) ^ ((value == null) ? 0 : value.hashCode());
  }

    @Override
    public final V setValue(final V value) {
    hwb.i(owner);
    // Returns the previous value, possibly null.
    final V oldValue = this.value;
    this.value = value;
    return oldValue;
  }

  @Override
  public String toString() {
    return key + "=" + value;
  }

  /**
   * Null-tolerant equality: two nulls are equal, and null never equals a non-null object.
   */
  public static final boolean equal(final Object object1, final Object object2) {
    return (object1 == null) ? object2 == null : object1.equals(object2);
  }
}
