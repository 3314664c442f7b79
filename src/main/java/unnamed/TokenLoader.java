/*
 * Base task whose load passes "E" to h.o, then passes a process-wide token string computed at most
 * once.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class TokenLoader extends BaseTask {
  public static final Object LOCK = new Object();
  public static volatile String token;

  // The passed names are ignored; fixed encoded values are handed to the base task instead.
  public TokenLoader(gc6 gc6, String label, String key, k66 k66, int i, int i2) {
    super(
        gc6,
        "yYeL9qjPbrcPTY9ceVqgR0oHzmGoUGEuRTuU4UpOsMR57oewRJ2iJf5VjUsh44nU",
        "0QJdUleGFbUoMNzD5fazqxL5C8zhAUBMAOlt+v3NY80=",
        k66,
        i,
        1);
  }

  @Override
  public final void load() throws IllegalAccessException, InvocationTargetException {
    h.o("E");
    if (token == null) {
      synchronized (LOCK) {
        if (token == null) {
          token = (String) r.invoke(null);
        }
      }
    }
    synchronized (h) {
      h.o(token);
    }
  }
}
