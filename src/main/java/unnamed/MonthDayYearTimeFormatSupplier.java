package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class MonthDayYearTimeFormatSupplier extends LambdaBase<SimpleDateFormat> implements Function0<SimpleDateFormat> {
   public static final MonthDayYearTimeFormatSupplier INSTANCE = new MonthDayYearTimeFormatSupplier();

   public MonthDayYearTimeFormatSupplier() {
      super(0);
   }

   @Override
   public final SimpleDateFormat invoke() {
      return new SimpleDateFormat("MMM dd, yyyy  HH:mm", Locale.ENGLISH);
   }
}
