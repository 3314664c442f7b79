/*
 * Int ids of the module's layouts; the two binding classes inflate fragment_plant_check_in and
 * fragment_subcategory_onboarding by these ids.
 */
package pdb.app.onboarding;

public final class R$layout {
      public static final int fragment_plant_check_in = 0x7f0c0076;

      public static final int fragment_subcategory_onboarding = 0x7f0c0096;

      public static final int fragmet_category_onboarding = 0x7f0c00a2;

      public static final int item_onboaring_subcategory = 0x7f0c00d4;

      public static final int sheet_pick_plants = 0x7f0c0165;

      public static final int view_onboarding_gender = 0x7f0c0190;

      private R$layout() {
      }
}
