/*
 * Serializable supplier that returns the instance it was built with on every call; its equality,
 * hash and string form all follow that instance.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class SerializableSupplier implements Serializable, f7c{
	public final Object instance;

	public SerializableSupplier(Object instance) {
		this.instance = instance;
	}

	@Override
	public final Object zza() {
		return instance;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof SerializableSupplier) {
			SerializableSupplier that = (SerializableSupplier) obj;

			// Two suppliers are equal when they hold the same reference or equal instances, so two
			// suppliers of null are equal.
			return instance == that.instance || (instance != null && instance.equals(that.instance));
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Wrapping the instance in a one-element array lets a null instance hash to 31 (31 * 1 +
		// 0) instead of throwing.
		return Arrays.hashCode(new Object[] {instance});
	}

	@Override
	public final String toString() {
		return "Suppliers.ofInstance(" + instance + ")";
	}

}
