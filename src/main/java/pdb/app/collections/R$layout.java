/*
 * Integer ids for the three layouts that the collection binding classes inflate.
 */
package pdb.app.collections;

public final class R$layout {
  public static final int fragment_collection_detail = 2131492942;
  
  public static final int item_collection_item_removed = 2131493048;
  
  public static final int item_unknown_collection_item = 2131493107;
  
  private R$layout() {}
}
