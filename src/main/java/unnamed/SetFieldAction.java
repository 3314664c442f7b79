/*
 * Consumer that sets the stored field name to the stored value on each FieldSetter it receives;
 * onError does nothing, and the container argument is not kept.
 */
package unnamed;

public final class SetFieldAction implements Consumer {
    public final String fieldName;
    public final ValueHolder value;

    public SetFieldAction(Container encodingContainer, String fieldName, ValueHolder value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        ((FieldSetter) obj).setField(this.fieldName, this.value);
    }

    @Override
    public final void onError(Throwable th) {
    }
}
