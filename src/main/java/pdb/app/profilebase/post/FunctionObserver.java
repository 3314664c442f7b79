/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, calling the function with each new
 * value. Equality and hash code follow the wrapped function, so two wrappers around the same
 * function count as the same observer.
 */
package pdb.app.profilebase.post;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver<T> implements Observer<T>, FunctionAdapter {
  public final Function1 function;

  public FunctionObserver(Function1 function) {
    Intrinsics.checkNotNullParameter(function, "function");
    this.function = function;
  }

  @Override
  public final Function<?> getFunctionDelegate() {
    return function;
  }

  @Override
  public final void onChanged(T t) {
    function.invoke(t);
  }

  @Override
  public final boolean equals(Object other) {
    // Another observer is equal only if it also exposes a function delegate and that delegate
    // equals this one.
    boolean ci = (other instanceof Observer && (other instanceof FunctionAdapter))
            ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate())
            : false;
    return ci;
  }

  @Override
  public final int hashCode(){
    return getFunctionDelegate().hashCode();
  }
}
