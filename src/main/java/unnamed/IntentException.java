package unnamed;

import android.content.Intent;

import androidx.annotation.NonNull;

/** Exception that carries an Intent to be launched. */
public class IntentException extends Exception {
  @NonNull private final Intent intent;

  /**
   * Creates new IntentException
   *
   * @param message The detail message (see {@link #getMessage()})
   * @param intent Exception's intent to be started
   */
  public IntentException(@NonNull final String message, @NonNull final Intent intent) {
    super(message);
    this.intent = intent;
  }

  /**
   * Intent that should be launched
   *
   * @return a copy of the intent that should be launched
   */
  @NonNull
  public Intent getIntent() {
    // Each call returns a fresh copy, so callers changing flags or extras leave the stored intent
    // unchanged.
    return new Intent(intent);
  }
}
