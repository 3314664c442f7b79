/*
 * Closes something for an su7. It first runs zza on B() when present, then calls a() on d0() if
 * that is non-null, otherwise on P(). When neither exists, it logs.
 */
package unnamed;

import java.util.Map;

public final class OverlayCloseHandler implements b17 {
    @Override
    public final void a(Object obj, Map map) {
        if (((su7) obj).B() != null) {
            ((su7) obj).B().zza();
        }
        ygc ygcVarD0 = ((su7) obj).d0();
        if (ygcVarD0 != null) {
            ygcVarD0.a();
            return;
        }
        ygc ygcVarP = ((su7) obj).P();
        if (ygcVarP != null) {
            ygcVarP.a();
        } else {
            om7.g("A GMSG tried to close something that wasn't an overlay.");
        }
    }
}
