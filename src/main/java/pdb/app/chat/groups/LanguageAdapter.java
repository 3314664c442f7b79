/*
 * Lists Language items in a RecyclerView, each row built from ItemGroupLanguageBinding. The
 * adapter creates the holders, and each holder keeps its binding and owning adapter. On every bind
 * the holder asks the adapter whether its position is selected, so the check mark follows the
 * adapter's selection state.
 */
package pdb.app.chat.groups;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.chat.databinding.ItemGroupLanguageBinding;
import pdb.app.network.Language;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageAdapter extends BaseAdapter<Language> {

	public LanguageAdapter() {
		super();
	}

	@Override
	public BaseViewHolder<Language> onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		ItemGroupLanguageBinding _binding = ItemGroupLanguageBinding.inflate(this.getInflater(), parent, false);
		Intrinsics.checkNotNullExpressionValue(_binding, "inflate(layoutInflater, parent, false)");
		// Passes this adapter to the holder so that later binds can query isSelected for the
		// holder's position.
		return new ViewHolder(_binding, LanguageAdapter.this);
	}

	public static final class ViewHolder extends BaseViewHolder<Language> {

		public ViewHolder(ItemGroupLanguageBinding binding, LanguageAdapter adapter) {
			super(binding.getRoot(), adapter);
			this.binding = binding;
			this.adapter = adapter;
			// Makes the whole row clickable through the base holder's click handling.
			this.bindClickListener(binding.getRoot());
		}

		@Override
		public void bindWithPayloads(Language data, int position, List<Object> payloads) {
			Intrinsics.checkNotNullParameter(data, "data");
			super.bindWithPayloads(data, position, payloads);
			View _view = binding.ivChecked;
			Intrinsics.checkNotNullExpressionValue(_view, "binding.ivChecked");
			// Runs on every bind, including partial payload binds, so a selection change can
			// refresh only the check mark.
			_view.setVisibility(adapter.isSelected(position) ? View.VISIBLE : View.GONE);
			// The name text is set only on a full bind (null or empty payloads); payload-only
			// rebinds leave the previous text.
			if (payloads == null || payloads.isEmpty()) {
				{
					binding.tvName.setText(data.getName());
				}
			}
		}

		public final ItemGroupLanguageBinding binding;

		public final LanguageAdapter adapter;
	}
}
