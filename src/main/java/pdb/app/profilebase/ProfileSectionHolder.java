/*
 * Header row that shows a section item's text in a PBDTextView built by ProfileAdapter.
 */
package pdb.app.profilebase;

import java.util.List;

import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.wigets.PBDTextView;

import unnamed.ListItem;
import unnamed.SectionItem;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileSectionHolder extends BaseViewHolder<ListItem> {
   public final PBDTextView textView;
   public final ProfileAdapter adapter;

   public ProfileSectionHolder(PBDTextView textView, ProfileAdapter adapter) {
      super(textView, adapter);
      this.textView = textView;
      this.adapter = adapter;
   }

   @Override
   public void bindWithPayloads(ListItem data, int position, List<Object> payloads) {
      Intrinsics.checkNotNullParameter(data, "data");
      // Payloads are ignored, so even a partial update resets the text. The cast throws if the
      // item is not a SectionItem.
      this.textView.setText(((SectionItem)data).getContent());
   }
}
