/*
 * Relays service bind and unbind callbacks to its ge6 manager. Each callback is recorded via
 * ge6.f(manager).d with the component name, then a task is posted through manager.c() instead of
 * running inside the callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionImpl implements ServiceConnection {
    public final ge6 manager;

    public ServiceConnectionImpl(ge6 manager, hb6 marker) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        ge6.f(this.manager).d("ServiceConnectionImpl.onServiceConnected(%s)", name);
        // The connected binder is carried in c86, while the disconnect task gets only this
        // connection.
        this.manager.c().post(new c86(this, service));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ge6.f(this.manager).d("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        this.manager.c().post(new o96(this));
    }
}
