package unnamed;

import java.util.List;

public final class VersionProvider implements VersionSource {
  public static final VersionProvider INSTANCE = new VersionProvider();

  @Override
  public final Object getVersion() {
    // Reads fb9.a so that fb9 is initialized before jrc is queried.
    List list;
    list = fb9.a;
    // Returned as a boxed Integer, since the method's type is Object.
    return (int) jrc.b();
  }
}
