/*
 * Dependency-injection factory that yields a qc0<String> by asking the vf1 module to build one
 * from the Application.
 */
package unnamed;

import android.app.Application;

public final class ProviderFactory2 implements i51<qc0<String>> {

  public final vf1 module;

  public final ao3<Application> applicationProvider;

  public ProviderFactory2(vf1 module, ao3<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ProviderFactory2 create(vf1 module, ao3<Application> applicationProvider) {
    return new ProviderFactory2(module, applicationProvider);
  }

  public static qc0<String> provideToken(vf1 module, Application application) {
    return hh3.c(module.a(application), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Resolves the Application from its provider and calls module.a on every get, so nothing is
   * cached here.
   */
  @Override
  public qc0<String> get() {
    return provideToken(this.module, this.applicationProvider.get());
  }
}
