/*
 * Builds five shared values when the class loads. Four come from different v34 factory methods,
 * each given its own Callable, and one comes directly from wv4.d(). Each Callable returns the
 * singleton of its own holder class. The JVM initializes a holder only when its INSTANCE is first
 * read, so no concrete object is built before its Callable runs.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class LazyInstances {
  public static final e64 PRIMARY =
      v34.h(new PrimaryCallable());
  public static final e64 SECONDARY =
      v34.e(new SecondaryCallable());
  public static final e64 TERTIARY =
      v34.f(new TertiaryCallable());
  public static final e64 QUATERNARY = wv4.d();
  public static final e64 EXTRA =
      v34.g(new ExtraCallable());

  /**
   * Runs the stored SECONDARY value through v34.p on every call instead of returning the field
   * itself; tertiary does the same with v34.r.
   */
  public static e64 secondary() {
    return v34.p(SECONDARY);
  }

  public static e64 tertiary() {
    return v34.r(TERTIARY);
  }

  /**
   * Each holder builds its instance during its own class initialization, which the JVM runs once,
   * thread-safely, on first access.
   */
  public static final class PrimaryHolder {
public static final e64 INSTANCE = new if4();
  }

  public static final class SecondaryHolder {
public static final e64 INSTANCE = new va0();
  }

  public static final class TertiaryHolder {
public static final e64 INSTANCE = new j42();
  }

  public static final class ExtraHolder {
public static final e64 INSTANCE = new s13();
  }

  public static final class PrimaryCallable implements Callable<e64> {
    @Override
    public e64 call() throws Exception {
      return PrimaryHolder.INSTANCE;
    }
  }

  public static final class SecondaryCallable implements Callable<e64> {
    @Override
    public e64 call() throws Exception {
      return SecondaryHolder.INSTANCE;
    }
  }

  public static final class TertiaryCallable implements Callable<e64> {
    @Override
    public e64 call() throws Exception {
      return TertiaryHolder.INSTANCE;
    }
  }

  public static final class ExtraCallable implements Callable<e64> {
    @Override
    public e64 call() throws Exception {
      return ExtraHolder.INSTANCE;
    }
  }
}
