/*
 * Lists recent search strings. Each row shows the string, and both the row container and a remove
 * icon are handed to the base holder's click binding. That binding happens in bind, so it runs
 * again each time a holder is reused for another position.
 */
package pdb.app.search.result;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.search.databinding.ItemRecentSearchRecordBinding;

public final class RecentSearchesAdapter extends BaseAdapter<String> {
  public RecentSearchesAdapter() {
    super();
  }

  @Override
  public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent,
      int viewType) {
    // Inflated against the parent without attaching; the adapter adds the view itself.
    ItemRecentSearchRecordBinding binding = ItemRecentSearchRecordBinding.
                                          inflate(getLayoutInflater(), parent,
                                                  false);
    ViewHolder viewHolder = new ViewHolder(binding, this);
    return viewHolder;
  }

  public final static class ViewHolder extends BaseViewHolder<String> {
    public final ItemRecentSearchRecordBinding binding;

    public ViewHolder(ItemRecentSearchRecordBinding binding, RecentSearchesAdapter adapter) {
      super(binding.getRoot(), adapter);
      this.binding = binding;
    }

    @Override
    public void bind(String data, int position) {
      // The raw search string is shown as-is.
      binding.tvRecord.setText(data);
      RelativeLayout relativeLayout = this.binding.container;
      // The container and the remove icon are registered separately, so the base holder can
      // receive clicks from each view on its own.
      bindClickListener(relativeLayout);
      ImageView imageView = this.binding.ivRemove;
      bindClickListener(imageView);

    }
  }
}
