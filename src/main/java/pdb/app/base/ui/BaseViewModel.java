/*
 * Base view model that exposes a load-state flow starting at LoadState.NONE and a class name
 * computed lazily. Subclasses write through getMutableState, and observers read getState, which is
 * the same flow typed as read-only.
 */
package pdb.app.base.ui;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import kotlin.Lazy;
import unnamed.LoadState;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class BaseViewModel extends ViewModel {

  public final Lazy simpleClassName;
  public final MutableStateFlow<LoadState> mutableState;
  public final StateFlow<LoadState> state;

  public BaseViewModel() {
    // LazyKt.lazy is synchronized; the value is the runtime subclass's simple name, not
    // BaseViewModel's.
    this.simpleClassName = LazyKt.lazy(new ClassNameProvider());
    this.mutableState = StateFlowKt.MutableStateFlow(LoadState.NONE);
    this.state = this.mutableState;
  }

  public final StateFlow<LoadState> getState() {
    return this.state;
  }

  public final String getClassName() {
    return (String) this.simpleClassName.getValue();
  }

  public final MutableStateFlow<LoadState> getMutableState() {
    return this.mutableState;
  }


  private final class ClassNameProvider extends Lambda<String>
      implements Function0<String> {

    public ClassNameProvider() {
      super(0);
    }

    public final String invoke() {
      return BaseViewModel.this.getClass().getSimpleName();
    }


  }
}
