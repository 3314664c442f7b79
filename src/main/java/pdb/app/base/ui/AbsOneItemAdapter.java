/*
 * Base for an adapter that shows at most one row, at position 0, added or removed with
 * setItemVisible.
 */
package pdb.app.base.ui;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbsOneItemAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

  public boolean itemVisible = true;

  public final void setItemVisible(boolean itemVisible) {
    // Notifies only when the value really changes, so repeated calls with the same value post no
    // insert or remove.
    if (this.itemVisible != itemVisible) {
      this.itemVisible = itemVisible;
      if (this.itemVisible) {
        notifyItemInserted(0);
      } else {
        notifyItemRemoved(0);
      }
    }
  }

  @CallSuper
  public int getItemCount() {
    return this.itemVisible ? 1 : 0;
  }
}
