/*
 * Wraps a Kotlin one-argument function as a lifecycle Observer that passes each changed value
 * straight to the function. Equality and hashing follow the wrapped function, not the wrapper. Two
 * wrappers around the same function therefore compare equal, as does any Observer that is also a
 * FunctionAdapter exposing that function.
 */
package pdb.app.base.toast;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.functions.Function1;

public final class AppToastExtensionsKt$FunctionObserver implements Observer, FunctionAdapter {

  public final Function1 function;

  public AppToastExtensionsKt$FunctionObserver(Function1 function) {
    Intrinsics.checkNotNullParameter(function, "function");
    this.function = function;
  }

  public final boolean equals(Object other) {
    if (other instanceof Observer && other instanceof FunctionAdapter) {
      return Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    } else {
      return false;
    }
  }

  public final Function<?> getFunctionDelegate() {
    return this.function;
  }

  public final int hashCode() {
    return this.getFunctionDelegate().hashCode();
  }

  public final void onChanged(Object value) {
    this.function.invoke(value);
  }
}
