/*
 * Holds a context, version info, fetch options and a supplier, so that a later execute call can
 * report them together through the current Defaults object. That object is looked up at run time
 * rather than at construction, and the options payload is passed in its string form.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbzg;

public final class AdTaskRunner implements AdTask {
  public final Context context;
  public final zzbzg versionInfo;
  public final FetchOptions options;
  public final Supplier supplier;

  public AdTaskRunner(Context context, zzbzg versionInfo, FetchOptions options, Supplier supplier) {
    this.context = context;
    this.versionInfo = versionInfo;
    this.options = options;
    this.supplier = supplier;
  }

  @Override
  public final void execute() {
    Context context = this.context;
    zzbzg versionInfo = this.versionInfo;
    FetchOptions options = this.options;
    Supplier supplier = this.supplier;
    Defaults.current().report(context, versionInfo.a, options.payload.toString(), supplier.identifier);
  }
}
