/*
 * Zero-argument Kotlin function whose invoke returns a new Calendar from Calendar.getInstance() on
 * every call; TimeFormatter uses INSTANCE as a lazy initializer.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import java.util.Calendar;

public final class CurrentCalendarSupplier extends Lambda<Calendar> implements Function0<Calendar> {
   public static final CurrentCalendarSupplier INSTANCE = new CurrentCalendarSupplier();

   public CurrentCalendarSupplier() {
      super(0);
   }

   @Override
   public final Calendar invoke() {
      return Calendar.getInstance();
   }
}
