/*
 * Shows hot search words as a list, with one text view per item showing the word's key. Each
 * holder's text view is styled and wired for clicks once, when the holder is created, and later
 * binds only replace the text.
 */
package pdb.app.search.home;

import android.view.ViewGroup;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.search.bean.HotWord;
import pdb.app.search.databinding.ItemSearchHotwordBinding;

import unnamed.ColorUtils;

public final class HotSearchWordsAdapter extends BaseAdapter<HotWord> {
  public HotSearchWordsAdapter() {
    super();
  }

  @Override
  public BaseViewHolder<HotWord> onCreateViewHolder(ViewGroup parent,
      int viewType) {
    // Inflated with no parent, so the item view has no parent when it is created.
    ItemSearchHotwordBinding binding = ItemSearchHotwordBinding.
                                           inflate(getLayoutInflater());
    ViewHolder viewHolder = new ViewHolder(binding, this);
    return viewHolder;
  }

  public final static class ViewHolder extends BaseViewHolder<HotWord> {
    public final ItemSearchHotwordBinding binding;

    public ViewHolder(ItemSearchHotwordBinding binding, HotSearchWordsAdapter adapter) {
      super(binding.getRoot(), adapter);
      this.binding = binding;

      PBDTextView pBDTextView = this.binding.tvWord;
      // The colour argument is passed as a raw int.
      ColorUtils.applyColor(pBDTextView, -1);
      pBDTextView = this.binding.tvWord;
      // Done in the constructor, so it runs once per holder rather than each time a recycled
      // holder is rebound.
      bindClickListener(pBDTextView);

    }

    @Override
    public void bind(HotWord data, int position) {
      // Only the key of the HotWord is displayed.
      binding.tvWord.setText(data.getKey());
    }
  }
}
