/*
 * Int ids of the onboarding module's drawable resources, such as the gender images and the
 * category icons, passed to resource lookups at run time.
 */
package pdb.app.onboarding;

public final class R$drawable {
      public static final int bg_check_in = 0x7f080420;

      public static final int bg_onboarding_birth_input = 0x7f080439;

      public static final int bg_onboarding_subcat_gradient = 0x7f08043a;

      public static final int bg_plant_card = 0x7f080440;

      public static final int female = 0x7f080488;

      public static final int ic_cat_anime_manga = 0x7f0804b7;

      public static final int ic_cat_cartoons = 0x7f0804b8;

      public static final int ic_cat_gaming = 0x7f0804b9;

      public static final int ic_cat_kpop = 0x7f0804ba;

      public static final int ic_cat_literature = 0x7f0804bb;

      public static final int ic_cat_movie = 0x7f0804bc;

      public static final int ic_cat_super_hero = 0x7f0804bd;

      public static final int ic_cat_television = 0x7f0804be;

      public static final int ic_onboarding_divider_line = 0x7f08052e;

      public static final int male = 0x7f0805c0;

      public static final int non_binary = 0x7f0805f2;

      /**
       * Private and empty: the class only carries constants, so no instance is needed.
       */
      private R$drawable() {
      }
}
