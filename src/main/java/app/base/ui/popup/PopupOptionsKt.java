/*
 * Turns a list of menu items into a vertical column of tappable text rows for a popup. Each row
 * takes its id, text size, optional gravity, text and optional trailing icon from its item. One
 * colour, the item's tint or a gray fallback, paints both the text and the icon. Every row gets
 * the same click listener, so the row's id is what tells the rows apart.
 */
package app.base.ui.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.List;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;

import unnamed.AndroidUtilsKt;
import unnamed.ColorUtils;
import unnamed.DensityUtils;
import kotlin.jvm.internal.Intrinsics;

public final class PopupOptionsKt {
    /**
     * Builds a vertical column with one text row per item, each optionally preceded by a divider.
     * A non-null width sets the width of every row and divider.
     */
    public static final LinearLayout createOptionsLayout(List<MenuPopup.MenuItem> items, Context context, Integer width, View.OnClickListener onClickListener) {
        int rowWidth;
        Intrinsics.checkNotNullParameter(items, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        int horizontalPadding = DensityUtils.dpToPx(16, context);
        int verticalPadding = DensityUtils.dpToPx(12, context);
        LinearLayout linearLayout = new LinearLayout(context);
        if (width != null) {
            rowWidth = width.intValue();
        } else {
            // With no width given, rows take the larger of 254/375 of the screen width and 254 dp;
            // on a 1080 px screen, 1080 * 254 / 375 = 731.52 truncates to 731, and if dpToPx(254)
            // gives 762 px the rows are 762 px wide.
            rowWidth = Math.max((int) ((AndroidUtilsKt.getScreenWidth() * 254) / 375.0f), DensityUtils.dpToPx(254, context));
        }
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ColorUtils.setPaddingDp(linearLayout, 16);
        for (MenuPopup.MenuItem menuItem : items) {
            PBDTextView itemView = new PBDTextView(context);
            itemView.setId(menuItem.getId());
            itemView.setTextSize(menuItem.getTextSize());
            Number gravity = menuItem.getGravity();
            if (gravity != null) {
                itemView.setGravity(gravity.intValue());
            }
            itemView.setText(menuItem.getText());
            // The vertical padding value also sets the gap between the text and the trailing icon.
            itemView.setCompoundDrawablePadding(verticalPadding);
            itemView.setBackgroundResource(R.color.bg_02);
            itemView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            Integer iconTintColor = menuItem.getIconTintColor();
            // The resolved colour is shared by the text and the icon tint, so both always match.
            int tintColor = iconTintColor != null ? iconTintColor.intValue() : ColorUtils.resolveColor(context, R.color.gray_01);
            itemView.setTextColor(tintColor);
            Number icon = menuItem.getIcon();
            if (icon != null) {
                Drawable drawable = AppCompatResources.getDrawable(context, icon.intValue());
                // getDrawable returns null for a resource it cannot load, and this check then
                // throws instead of adding a row without an icon.
                Intrinsics.checkNotNull(drawable);
                // mutate gives this row its own drawable state, so the tint does not spread to
                // other users of the same icon resource.
                drawable.mutate().setTint(tintColor);
                itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            if (menuItem.getDividerHeight() > 0) {
                View view = new View(context);
                view.setBackgroundResource(R.color.bg_01);
                // The divider's height is the item's divider height in pixels, and it is added
                // above the row so it separates the row from the one before it.
                linearLayout.addView(view, new LinearLayout.LayoutParams(rowWidth, menuItem.getDividerHeight()));
            }
            linearLayout.addView(itemView, new LinearLayout.LayoutParams(rowWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The id set on the row earlier is what lets the shared listener tell which item was
            // tapped.
            itemView.setOnClickListener(onClickListener);
        }
        return linearLayout;
    }
}
