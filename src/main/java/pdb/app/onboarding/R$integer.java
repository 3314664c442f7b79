/*
 * Holds the int id of one integer resource for this module.
 */
package pdb.app.onboarding;

public final class R$integer {
      public static final int username_max_line = 0x7f0a0053;

      private R$integer() {
      }
}
