/*
 * Factory that gets an AppComponent from its provider on each get call and passes it to
 * ClientModule.provideClient. Checks.checkNotNull then guards against a null client, using the
 * given message.
 */
package unnamed;

public final class ProviderGet implements BindingFactory<Client> {
  public final Provider<AppComponent> provider;

  public ProviderGet(Provider<AppComponent> provider) {
    this.provider = provider;
  }

  @Override
  public Client get() {
    return provide(provider.get());
  }

  public static ProviderGet create(Provider<AppComponent> provider) {
    return new ProviderGet(provider);
  }

  public static Client provide(AppComponent appComponent) {
    return Checks.checkNotNull(ClientModule.provideClient(appComponent), "Cannot return null from a non-@Nullable @Provides method");
  }
}
