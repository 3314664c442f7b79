package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class MonthDayTimeFormatSupplier extends Lambda<SimpleDateFormat> implements Function0<SimpleDateFormat> {
   public static final MonthDayTimeFormatSupplier INSTANCE = new MonthDayTimeFormatSupplier();

   public MonthDayTimeFormatSupplier() {
      super(0);
   }

   @Override
   public final SimpleDateFormat invoke() {
      return new SimpleDateFormat("MMM dd HH:mm", Locale.ENGLISH);
   }
}
