/*
 * Serializable optional value whose factories choose between the shared eva.zza instance and a new
 * hwa holding a non-null value; subclasses supply transform and orElse.
 */
package unnamed;

import java.io.Serializable;

public abstract class OptionalValue implements Serializable {

    public static OptionalValue absent() {
        return eva.zza;
    }

    // A null value yields the absent instance.
    public static OptionalValue of(Object value) {
        return value == null ? eva.zza : new hwa(value);
    }

    public abstract OptionalValue transform(rva function);

    public abstract Object orElse(Object elseValue);
}
