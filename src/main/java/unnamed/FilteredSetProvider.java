/*
 * On each call, computes a set from the current user and a shared executor through the static
 * helper, then returns that set.
 */
package unnamed;

import java.util.Set;

public final class FilteredSetProvider implements m0c {
  public final a69 repository;
  public final c1c userProvider;
  public final c1c fallbackModulesClassesSetProvider;

  public FilteredSetProvider(
      a69 repository,
      c1c userProvider,
      c1c fallbackModulesClassesSetProvider) {
    this.repository = repository;
    this.userProvider = userProvider;
    this.fallbackModulesClassesSetProvider = fallbackModulesClassesSetProvider;
  }

  @Override
  public final Object a() {
    // The user is fetched from its provider again on every call, so each result reflects the
    // current value.
    q69 user = (q69) userProvider.a();
    d4b executor = an7.a;
    x0c.b(executor);
    // Both the executor and the result are passed to x0c.b before use; the return value of that
    // call is ignored.
    Set result =
        a69.h(
            user,
            executor);
    x0c.b(result);
    return result;
  }
}
