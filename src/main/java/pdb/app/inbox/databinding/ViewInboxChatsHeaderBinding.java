/*
 * Wraps the chats header layout: a LinearLayout root and eleven child views, covering the search
 * input, the filter radio group and its two buttons, the add-group icon and label, two labels, and
 * the strip's wrapper, list and progress bar. inflate always inflates detached, attaches to the
 * parent only on request, and calls bind. bind resolves every id in field order and throws a
 * NullPointerException naming the first one it cannot find. The constructor is public, so bind's
 * checks are skipped when callers build an instance themselves.
 */
package pdb.app.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.recyclerview.widget.RecyclerView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.SearchInput;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.inbox.R;

/**
 * Binding for view_inbox_chats_header, the header row of the inbox chats list: search, filters, group entry and the new chats strip.
 */
public final class ViewInboxChatsHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SearchInput searchInput;

  @NonNull
  public final RadioGroup searchFilterGroup;

  @NonNull
  public final RadioButton cbFilterMessage;

  @NonNull
  public final RadioButton cbFilterChannel;

  @NonNull
  public final ImageView ivAddGroup;

  @NonNull
  public final PBDTextView tvAddGroup;

  @NonNull
  public final PBDTextView tvLabelAll;

  @NonNull
  public final PBDTextView tvLabelChats;

  @NonNull
  public final FrameLayout newPagerWrapper;

  @NonNull
  public final RecyclerView newPager;

  @NonNull
  public final ProgressBar loadingView;

  public ViewInboxChatsHeaderBinding(@NonNull LinearLayout root, @NonNull SearchInput searchInput, @NonNull RadioGroup searchFilterGroup, @NonNull RadioButton cbFilterMessage, @NonNull RadioButton cbFilterChannel, @NonNull ImageView ivAddGroup, @NonNull PBDTextView tvAddGroup, @NonNull PBDTextView tvLabelAll, @NonNull PBDTextView tvLabelChats, @NonNull FrameLayout newPagerWrapper, @NonNull RecyclerView newPager, @NonNull ProgressBar loadingView) {
    this.root = root;
    this.searchInput = searchInput;
    this.searchFilterGroup = searchFilterGroup;
    this.cbFilterMessage = cbFilterMessage;
    this.cbFilterChannel = cbFilterChannel;
    this.ivAddGroup = ivAddGroup;
    this.tvAddGroup = tvAddGroup;
    this.tvLabelAll = tvLabelAll;
    this.tvLabelChats = tvLabelChats;
    this.newPagerWrapper = newPagerWrapper;
    this.newPager = newPager;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewInboxChatsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is fixed at false so that root is the header layout itself. When attachToParent is
    // true, the parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.view_inbox_chats_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInboxChatsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches the root's descendants but never the root itself. Each lookup
    // that returns null breaks out here with id still set. For example, if every view up to
    // tvLabelAll exists but tvLabelChats does not, the error names tvLabelChats and the last three
    // ids are never tried.
    missingId: {
      id = R.id.searchInput;
      SearchInput searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchFilterGroup;
      RadioGroup searchFilterGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterGroup == null) {
        break missingId;
      }

      // The two filter buttons are looked up from the header root like every other view, not
      // through searchFilterGroup, so they are found wherever they sit below the root.
      id = R.id.cbFilterMessage;
      RadioButton cbFilterMessage = ViewBindings.findChildViewById(rootView, id);
      if (cbFilterMessage == null) {
        break missingId;
      }

      id = R.id.cbFilterChannel;
      RadioButton cbFilterChannel = ViewBindings.findChildViewById(rootView, id);
      if (cbFilterChannel == null) {
        break missingId;
      }

      id = R.id.ivAddGroup;
      ImageView ivAddGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivAddGroup == null) {
        break missingId;
      }

      id = R.id.tvAddGroup;
      PBDTextView tvAddGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvAddGroup == null) {
        break missingId;
      }

      id = R.id.tvLabelAll;
      PBDTextView tvLabelAll = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelAll == null) {
        break missingId;
      }

      id = R.id.tvLabelChats;
      PBDTextView tvLabelChats = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelChats == null) {
        break missingId;
      }

      id = R.id.newPagerWrapper;
      FrameLayout newPagerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (newPagerWrapper == null) {
        break missingId;
      }

      // newPager is typed only as a RecyclerView; its adapter and layout manager are not set by
      // this binding.
      id = R.id.newPager;
      RecyclerView newPager = ViewBindings.findChildViewById(rootView, id);
      if (newPager == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The header's root element must be a LinearLayout; any other type makes this cast throw a
      // ClassCastException.
      return new ViewInboxChatsHeaderBinding((LinearLayout) rootView, searchInput, searchFilterGroup, cbFilterMessage, cbFilterChannel, ivAddGroup, tvAddGroup, tvLabelAll, tvLabelChats, newPagerWrapper, newPager, loadingView);
    }
    // getResourceName gives the package:type/name of the first missing id, which is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
