/*
 * Stores five collaborators given at construction. When c receives the clicked view, it passes the
 * stored image request, event, that view and callback to mr9.d(context).a, then hands the result
 * to target.b. Methods a and b do nothing.
 */
package unnamed;

import android.view.View;

public final class ClickBinding implements cga {
    public final rr9 callback;
    public final mr9 context;
    public final gda event;
    public final sda imageRequest;
    public final fn7 target;

    public ClickBinding(mr9 context, fn7 target, sda imageRequest, gda event, rr9 callback) {
        this.context = context;
        this.target = target;
        this.imageRequest = imageRequest;
        this.event = event;
        this.callback = callback;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c(View clickableView) {
        this.target.b(mr9.d(this.context).a(this.imageRequest, this.event, clickableView, this.callback));
    }
}
