/*
 * Holds one fixed value: subscribers receive it through an x54 wrapper passed to onSubscribe,
 * while call returns it directly.
 */
package unnamed;

public final class SingleValue<T> extends ge1<T> implements w54<T> {

  public final T value;

  public SingleValue(T value) {
    this.value = value;
  }

  @Override
  public void I(en4<? super T> s) {
    s.onSubscribe(new x54<T>(s, value));
  }

  @Override
  public T call() {
    return value;
  }
}
