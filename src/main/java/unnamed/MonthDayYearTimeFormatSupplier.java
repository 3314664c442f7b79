package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class MonthDayYearTimeFormatSupplier extends Lambda<SimpleDateFormat> implements Function0<SimpleDateFormat> {
   public static final MonthDayYearTimeFormatSupplier INSTANCE = new MonthDayYearTimeFormatSupplier();

   public MonthDayYearTimeFormatSupplier() {
      super(0);
   }

   @Override
   public final SimpleDateFormat invoke() {
      return new SimpleDateFormat("MMM dd, yyyy  HH:mm", Locale.ENGLISH);
   }
}
