/*
 * Turns a Kotlin one-argument function into a lifecycle Observer that hands each new value to that
 * function. equals and hashCode use the wrapped function, not the wrapper. So two wrappers around
 * one function are equal, and so is any other Observer that is also a FunctionAdapter exposing the
 * same function.
 */
package pdb.app.base.toast;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.functions.Function1;

public final class SingleToastLiveEvent$FunctionObserver implements Observer, FunctionAdapter {

  public final Function1 function;

  public SingleToastLiveEvent$FunctionObserver(Function1 function) {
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
