/*
 * Integer resource ids for the tweak module's array resources, three domain arrays each paired
 * with an entries array.
 */
package pdb.app.tweak;

public final class R$array {
  public final static int api_domain = 2130903041;

  public final static int api_domain_entries = 2130903042;

  public final static int cms_domain = 2130903043;

  public final static int cms_domain_entries = 2130903044;

  public final static int share_domain = 2130903047;

  public final static int share_domain_entries = 2130903048;

  private R$array() {
  }
}
