/*
 * Adapter for a mixed profile list that holds profile cards, section headers and ad slots. It maps
 * each item's class to a view type and then builds the matching holder for that type. Profile rows
 * are inflated from a layout. Section headers are plain text views styled in code. Ad slots wrap a
 * native banner holder around a fresh frame that holds a profile-specific ad view.
 */
package pdb.app.profilebase;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import pdb.app.ads.NativeBannerADHolder;
import pdb.app.base.R;
import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.databinding.ItemProfileBinding;

import unnamed.AdItem;
import unnamed.ColorUtils;
import unnamed.DensityUtils;
import unnamed.ListItem;
import unnamed.SectionItem;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileAdapter extends BaseAdapter<ListItem> {
   public final int profileViewType;
   public final int sectionViewType;

   public ProfileAdapter() {
      super();
      // The three view types sit just below Integer.MAX_VALUE: profile uses MAX-2, section uses
      // MAX-3, and ads use MAX-1. They stay distinct from one another and far from small view type
      // numbers.
      this.profileViewType = Integer.MAX_VALUE - 2;
      this.sectionViewType = Integer.MAX_VALUE - 3;
   }

   @Override
   public int getItemViewType(int position) {
      ListItem item = this.getItem(position);
      // Ads use Integer.MAX_VALUE - 1 as their view type.
      return item instanceof AdItem ? Integer.MAX_VALUE - 1 : (item instanceof SectionItem ? this.sectionViewType : this.profileViewType);
   }

   @Override
   public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      if (viewType == Integer.MAX_VALUE - 1) {
         // The frame is created without the parent and is built from the adapter's available
         // context. The holder's own context is then used to build the ad view that it displays.
         NativeBannerADHolder holder = new NativeBannerADHolder(new FrameLayout(this.getAvailableContext()), this, -2, 1, 1, null);
         Context holderContext = holder.getContext();
         ProfileAdView adView = new ProfileAdView(holderContext);
         holder.setAdView(adView);
         return holder;
      } else if (viewType == this.sectionViewType) {
         Object companion = PBDTextView.Extension;
         PBDTextView textView = new PBDTextView(this.getAvailableContext());
         textView.setTextSize(16.0F);
         textView.setFontWeight(500);
         Context context = textView.getContext();
         Intrinsics.checkNotNullExpressionValue(context, "context");
         textView.setTextColor(ColorUtils.getColorCompat(context, R.color.gray_02));
         // Padding is 12dp on the left, 20dp on the top, none on the right and 8dp on the bottom.
         // This puts more space above a header than below it, so it groups with the rows that
         // follow.
         textView.setPadding(DensityUtils.dpToPx(12), DensityUtils.dpToPx(20), 0, DensityUtils.dpToPx(8));
         return new ProfileSectionHolder(textView, this);
      } else {
         // The parent is passed for layout params, but attachToRoot is false because RecyclerView
         // attaches the row itself.
         ItemProfileBinding binding = ItemProfileBinding.inflate(this.getLayoutInflater(), parent, false);
         Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater, parent, false)");
         return new ProfileViewHolder(binding, this);
      }
   }
}
