/*
 * Binds the chat screen layout to typed fields for its eight required children: the top bar, the
 * input panel and its container, the message list container, a SmartRefreshLayout, the messages
 * RecyclerView, a StateLayout and an UnreadScrollView. The root is a ConstraintLayout. inflate
 * builds the view tree and passes it to bind. bind resolves each child by id in a fixed order and
 * stops at the first one it cannot find, throwing a NullPointerException with that view's resource
 * name.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.StateLayout;
import pdb.app.chat.R;
import pdb.app.chat.R;
import pdb.app.chat.widgets.ChatInputPanel;
import pdb.app.chat.widgets.UnreadScrollView;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final ChatInputPanel chatInputPanel;

  @NonNull
  public final LinearLayout chatListContainer;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final UnreadScrollView unreadScrollView;

  public FragmentChatBinding(@NonNull ConstraintLayout root, @NonNull AppTopBar appTopBar,
      @NonNull ChatInputPanel chatInputPanel, @NonNull LinearLayout chatListContainer,
      @NonNull LinearLayout inputContainer, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvMessages, @NonNull StateLayout stateLayout,
      @NonNull UnreadScrollView unreadScrollView) {
    this.root = root;
    this.appTopBar = appTopBar;
    this.chatInputPanel = chatInputPanel;
    this.chatListContainer = chatListContainer;
    this.inputContainer = inputContainer;
    this.refreshLayout = refreshLayout;
    this.rvMessages = rvMessages;
    this.stateLayout = stateLayout;
    this.unreadScrollView = unreadScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // just below; the view itself is always inflated unattached.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it still holds the id that failed.
    // For example, if refreshLayout is absent, the first four lookups succeed, the fifth breaks,
    // and the message names refreshLayout's resource.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.chatInputPanel;
      ChatInputPanel chatInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (chatInputPanel == null) {
        break missingId;
      }

      id = R.id.chatListContainer;
      LinearLayout chatListContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatListContainer == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvMessages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.unreadScrollView;
      UnreadScrollView unreadScrollView = ViewBindings.findChildViewById(rootView, id);
      if (unreadScrollView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout whose root is another type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentChatBinding((ConstraintLayout) rootView, appTopBar, chatInputPanel,
          chatListContainer, inputContainer, refreshLayout, rvMessages, stateLayout,
          unreadScrollView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
