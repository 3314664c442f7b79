/*
 * Defines three style constants, rising from 2132017458 to 2132017543, in a never-instantiated
 * class.
 */
package pdb.app.user;

public final class R$style {
  public static final int LetterText = 2132017458;

  public static final int LetterText_PadBottom3 = 2132017459;

  public static final int SettingOptionText = 2132017543;

  private R$style() {}
}
