/*
 * Holds typed references to the LinearLayout root and sixteen child views of the
 * fragment_create_new_post layout: three PBDEditTextViews, three RecyclerViews, two PDBImageViews,
 * a top bar, a loading view, an audio view, a bottom input panel, a mention view, two containers
 * and a PBDTextView. Both inflate methods lead into bind. bind resolves every child by id in a
 * fixed order before the constructor runs. The first id that cannot be found ends binding with a
 * NullPointerException naming it, so a returned instance holds all sixteen views.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.LoadingView;
import pdb.app.base.wigets.PBDEditTextView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.post.PostAudioView;
import pdb.app.base.wigets.post.PostBottomInputPanel;
import pdb.app.fundation.ai.AIMentionView;
import pdb.app.profilebase.R;
import pdb.app.profilebase.R;

public final class FragmentCreateNewPostBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AIMentionView aiMentionView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final PostBottomInputPanel bottomPanels;

  /**
   * etInput, etPostContent and etPostTitle share one type, and bind tells them apart only by id,
   * so swapping ids in the layout silently swaps which field holds which input.
   */
  @NonNull
  public final PBDEditTextView etInput;

  @NonNull
  public final PBDEditTextView etPostContent;

  @NonNull
  public final PBDEditTextView etPostTitle;

  @NonNull
  public final RelativeLayout gifWrapper;

  @NonNull
  public final PDBImageView ivClearAudio;

  @NonNull
  public final PDBImageView ivClearGif;

  @NonNull
  public final LoadingView loadingView;

  /**
   * mentionList, rvGifs and rvImages are likewise all plain RecyclerViews distinguished only by
   * their ids.
   */
  @NonNull
  public final RecyclerView mentionList;

  @NonNull
  public final FrameLayout panelUpContainer;

  @NonNull
  public final PostAudioView postAudioView;

  @NonNull
  public final RecyclerView rvGifs;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final PBDTextView tvLengthHint;

  /**
   * Takes each view in the same order bind passes them; because many parameters share a type, a
   * call with reordered arguments still compiles but assigns views to the wrong fields.
   */
  public FragmentCreateNewPostBinding(@NonNull LinearLayout root,
      @NonNull AIMentionView aiMentionView, @NonNull AppTopBar appTopBar,
      @NonNull PostBottomInputPanel bottomPanels, @NonNull PBDEditTextView etInput,
      @NonNull PBDEditTextView etPostContent, @NonNull PBDEditTextView etPostTitle,
      @NonNull RelativeLayout gifWrapper, @NonNull PDBImageView ivClearAudio,
      @NonNull PDBImageView ivClearGif, @NonNull LoadingView loadingView,
      @NonNull RecyclerView mentionList, @NonNull FrameLayout panelUpContainer,
      @NonNull PostAudioView postAudioView, @NonNull RecyclerView rvGifs,
      @NonNull RecyclerView rvImages, @NonNull PBDTextView tvLengthHint) {
    this.root = root;
    this.aiMentionView = aiMentionView;
    this.appTopBar = appTopBar;
    this.bottomPanels = bottomPanels;
    this.etInput = etInput;
    this.etPostContent = etPostContent;
    this.etPostTitle = etPostTitle;
    this.gifWrapper = gifWrapper;
    this.ivClearAudio = ivClearAudio;
    this.ivClearGif = ivClearGif;
    this.loadingView = loadingView;
    this.mentionList = mentionList;
    this.panelUpContainer = panelUpContainer;
    this.postAudioView = postAudioView;
    this.rvGifs = rvGifs;
    this.rvImages = rvImages;
    this.tvLengthHint = tvLengthHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCreateNewPostBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root; attaching is a separate step,
    // and attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_create_new_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateNewPostBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below, and id is overwritten before each one; if, say, etInput is
    // absent, id still holds R.id.etInput at the break, and the message reports that name even if
    // later views are also absent.
    missingId: {
      id = R.id.aiMentionView;
      // findChildViewById searches the root's descendants child by child and returns the first
      // match, so a repeated id in an earlier branch would be found before one in a later branch.
      AIMentionView aiMentionView = (AIMentionView) ViewBindings.findChildViewById(rootView, id);
      if (aiMentionView == null) {
        break missingId;
      }

      id = R.id.appTopBar;
      AppTopBar appTopBar = (AppTopBar) ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.bottomPanels;
      PostBottomInputPanel bottomPanels = (PostBottomInputPanel) ViewBindings.findChildViewById(rootView, id);
      if (bottomPanels == null) {
        break missingId;
      }

      id = R.id.etInput;
      PBDEditTextView etInput = (PBDEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.etPostContent;
      PBDEditTextView etPostContent = (PBDEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (etPostContent == null) {
        break missingId;
      }

      id = R.id.etPostTitle;
      PBDEditTextView etPostTitle = (PBDEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (etPostTitle == null) {
        break missingId;
      }

      id = R.id.gifWrapper;
      RelativeLayout gifWrapper = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (gifWrapper == null) {
        break missingId;
      }

      id = R.id.ivClearAudio;
      PDBImageView ivClearAudio = (PDBImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClearAudio == null) {
        break missingId;
      }

      id = R.id.ivClearGif;
      PDBImageView ivClearGif = (PDBImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClearGif == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mentionList;
      RecyclerView mentionList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (mentionList == null) {
        break missingId;
      }

      id = R.id.panelUpContainer;
      FrameLayout panelUpContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (panelUpContainer == null) {
        break missingId;
      }

      id = R.id.postAudioView;
      PostAudioView postAudioView = (PostAudioView) ViewBindings.findChildViewById(rootView, id);
      if (postAudioView == null) {
        break missingId;
      }

      id = R.id.rvGifs;
      RecyclerView rvGifs = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvGifs == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tvLengthHint;
      PBDTextView tvLengthHint = (PBDTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLengthHint == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; otherwise a
      // ClassCastException is thrown here, after every lookup has already succeeded.
      return new FragmentCreateNewPostBinding((LinearLayout) rootView, aiMentionView, appTopBar,
          bottomPanels, etInput, etPostContent, etPostTitle, gifWrapper, ivClearAudio, ivClearGif,
          loadingView, mentionList, panelUpContainer, postAudioView, rvGifs, rvImages, tvLengthHint
          );
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  @NonNull
  public static FragmentCreateNewPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }
}
