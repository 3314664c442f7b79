/*
 * Int ids of the onboarding module's dimension resources, read through Resources at run time; the
 * private constructor keeps the class from being instantiated.
 */
package pdb.app.onboarding;

public final class R$dimen {
      public static final int category_pager_bottom_space = 0x7f07005d;

      public static final int plant_card_margin_h = 0x7f07027d;

      public static final int subcategory_pager_bottom_space = 0x7f07028e;

      public static final int plants_horizontal_margin = 0x7f07027e;

      public static final int cardBgWidthPercent = 0x7f070059;

      public static final int coverWidthPercent = 0x7f070067;

      public static final int plant_card_margin_bottom = 0x7f07027c;

      private R$dimen() {
      }
}
