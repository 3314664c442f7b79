package unnamed;

import java.util.Map;

public abstract class ViewFactory {
    public abstract Map getMap();

    public final ViewBinder createView(int i) {
        return new ViewBinderImpl(this, 2);
    }
}
