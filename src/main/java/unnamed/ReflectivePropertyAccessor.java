/*
 * Base for a one-argument property reference. invoke calls the subclass's get, while getGetter and
 * getDelegate are forwarded to the reflected property that computeReflected builds with
 * Reflection.property(this).
 */
package unnamed;

public abstract class ReflectivePropertyAccessor extends PropertyReferenceBase implements PropertyGetter {

    public ReflectivePropertyAccessor() {
        super();
    }

    @Override
    public KCallable computeReflected() {
        return Reflection.property(this);
    }

    @Override
    public abstract Object get(Object obj);

    @Override
    public PropertyGetter.Getter getGetter() {
        // The cast requires computeReflected to yield an object implementing PropertyGetter.
        return ((PropertyGetter) getReflected()).getGetter();
    }

    @Override
    public Object getDelegate(Object arg1) {
        return ((PropertyGetter) getReflected()).getDelegate(arg1);
    }

    @Override
    public Object invoke(Object arg1) {
        return get(arg1);
    }

    public ReflectivePropertyAccessor(Object arg2) {
        super(arg2);
    }

    public ReflectivePropertyAccessor(Object arg2, Class arg3, String arg4, String arg5, int arg6) {
        super(arg2, arg3, arg4, arg5, arg6);
    }
}
