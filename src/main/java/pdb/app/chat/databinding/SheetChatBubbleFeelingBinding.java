/*
 * Binds the sheet_chat_bubble_feeling layout: a LinearLayout root with an AppTopBar, a
 * RecyclerView and a PBDTextView. Either inflate overload ends in bind, which finds appTopBar,
 * rvStatus and tvStatusInfo in that order and throws naming the first one missing.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.R;

public final class SheetChatBubbleFeelingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  /**
   * Returned exactly as found; nothing in this binding sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvStatus;

  @NonNull
  public final PBDTextView tvStatusInfo;

  public SheetChatBubbleFeelingBinding(@NonNull LinearLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull RecyclerView rvStatus,
      @NonNull PBDTextView tvStatusInfo) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.rvStatus = rvStatus;
    this.tvStatusInfo = tvStatusInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetChatBubbleFeelingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetChatBubbleFeelingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_chat_bubble_feeling, parent, false);
    if (attachToParent) {
      // Only on request; a null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetChatBubbleFeelingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.rvStatus;
      // The generic lookup casts here, so a view with this id that is not a RecyclerView throws
      // ClassCastException rather than breaking out.
      RecyclerView rvStatus = ViewBindings.findChildViewById(rootView, id);
      if (rvStatus == null) {
        break missingId;
      }

      id = R.id.tvStatusInfo;
      PBDTextView tvStatusInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusInfo == null) {
        break missingId;
      }

      return new SheetChatBubbleFeelingBinding((LinearLayout) rootView, appTopBar, rvStatus,
          tvStatusInfo);
    }
    // For example, with appTopBar present and rvStatus absent, id is R.id.rvStatus and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
