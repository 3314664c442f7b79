/*
 * Holds typed references to the views of the fragment_user_profile_setting layout, so callers use
 * fields instead of repeated id lookups. Either inflate method turns the layout resource into a
 * view tree and passes it to bind. bind is the one place that finds each child by id, checks that
 * it is present, and builds the instance through the constructor. The instance keeps no other
 * state. getRoot hands back the LinearLayout that bind received, which callers put on screen.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.ActionCell;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.DividerCellView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.post.PostAudioView;
import pdb.app.user.R;
import pdb.app.user.R;

/**
 * All 26 view fields plus root are final, so an instance built by bind refers to the same non-null
 * views for its whole life.
 */
public final class FragmentUserProfileSettingBinding implements ViewBinding {
  /**
   * The same object bind received as rootView, cast to LinearLayout; every other field is a view
   * found below it.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ActionCell actionSetCharacter;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final PostAudioView audioView;

  @NonNull
  public final DividerCellView avatarDivider;

  /**
   * bgBackImg, bgVoice, viewBioDegreeBg and voiceOverlay are typed as plain View, so only the base
   * View API is available on them without a cast.
   */
  @NonNull
  public final View bgBackImg;

  @NonNull
  public final View bgVoice;

  @NonNull
  public final ActionCell bioAction;

  @NonNull
  public final ActionCell degreeAction;

  @NonNull
  public final ActionCell flairsAction;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatarArrow;

  @NonNull
  public final ImageView ivBgImg;

  @NonNull
  public final ImageView ivBgImgArrow;

  @NonNull
  public final ImageView ivNameArrow;

  @NonNull
  public final ImageView ivVoiceArrow;

  @NonNull
  public final DividerCellView nameDivider;

  @NonNull
  public final ActionCell professionAction;

  @NonNull
  public final PBDTextView tvAddVoice;

  @NonNull
  public final PBDTextView tvAvatar;

  @NonNull
  public final PBDTextView tvBgImg;

  @NonNull
  public final PBDTextView tvBgImgHint;

  @NonNull
  public final PBDTextView tvName;

  @NonNull
  public final PBDTextView tvUsername;

  @NonNull
  public final PBDTextView tvVoiceCard;

  @NonNull
  public final View viewBioDegreeBg;

  @NonNull
  public final View voiceOverlay;

  /**
   * Stores each argument exactly as given and does no lookup or check of its own. bind verifies
   * that every view exists before it calls this, passing the arguments in the same order as the
   * fields.
   */
  public FragmentUserProfileSettingBinding(@NonNull LinearLayout root,
      @NonNull ActionCell actionSetCharacter, @NonNull AppTopBar appTopBar,
      @NonNull PostAudioView audioView, @NonNull DividerCellView avatarDivider,
      @NonNull View bgBackImg, @NonNull View bgVoice, @NonNull ActionCell bioAction,
      @NonNull ActionCell degreeAction, @NonNull ActionCell flairsAction,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivAvatarArrow, @NonNull ImageView ivBgImg,
      @NonNull ImageView ivBgImgArrow, @NonNull ImageView ivNameArrow,
      @NonNull ImageView ivVoiceArrow, @NonNull DividerCellView nameDivider,
      @NonNull ActionCell professionAction, @NonNull PBDTextView tvAddVoice,
      @NonNull PBDTextView tvAvatar, @NonNull PBDTextView tvBgImg,
      @NonNull PBDTextView tvBgImgHint, @NonNull PBDTextView tvName,
      @NonNull PBDTextView tvUsername, @NonNull PBDTextView tvVoiceCard,
      @NonNull View viewBioDegreeBg, @NonNull View voiceOverlay) {
    this.root = root;
    this.actionSetCharacter = actionSetCharacter;
    this.appTopBar = appTopBar;
    this.audioView = audioView;
    this.avatarDivider = avatarDivider;
    this.bgBackImg = bgBackImg;
    this.bgVoice = bgVoice;
    this.bioAction = bioAction;
    this.degreeAction = degreeAction;
    this.flairsAction = flairsAction;
    this.ivAvatar = ivAvatar;
    this.ivAvatarArrow = ivAvatarArrow;
    this.ivBgImg = ivBgImg;
    this.ivBgImgArrow = ivBgImgArrow;
    this.ivNameArrow = ivNameArrow;
    this.ivVoiceArrow = ivVoiceArrow;
    this.nameDivider = nameDivider;
    this.professionAction = professionAction;
    this.tvAddVoice = tvAddVoice;
    this.tvAvatar = tvAvatar;
    this.tvBgImg = tvBgImg;
    this.tvBgImgHint = tvBgImgHint;
    this.tvName = tvName;
    this.tvUsername = tvUsername;
    this.tvVoiceCard = tvVoiceCard;
    this.viewBioDegreeBg = viewBioDegreeBg;
    this.voiceOverlay = voiceOverlay;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the inflater has no container to build layout params for, so the XML root's
   * layout attributes are dropped and nothing is attached; the caller adds the root view itself.
   */
  @NonNull
  public static FragmentUserProfileSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfileSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to the
    // parent's type without attaching. Attaching is done separately so that both paths end in
    // bind.
    View root = inflater.inflate(R.layout.fragment_user_profile_setting, parent, false);
    // When attachToParent is true, parent is dereferenced, so a non-null parent must be supplied
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, not only one from inflate. rootView must be a LinearLayout
   * and contain every required id, or the call throws instead of returning.
   */
  @NonNull
  public static FragmentUserProfileSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so at a break id still holds the id that was not found,
    // and all later lookups are skipped.
    missingId: {
      id = R.id.actionSetCharacter;
      // The generic lookup returns whatever view carries the id, and the assignment casts it. A
      // view of another class under that id therefore throws ClassCastException here, not the
      // missing-view error.
      ActionCell actionSetCharacter = ViewBindings.findChildViewById(rootView, id);
      if (actionSetCharacter == null) {
        break missingId;
      }

      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.audioView;
      PostAudioView audioView = ViewBindings.findChildViewById(rootView, id);
      if (audioView == null) {
        break missingId;
      }

      id = R.id.avatarDivider;
      DividerCellView avatarDivider = ViewBindings.findChildViewById(rootView, id);
      if (avatarDivider == null) {
        break missingId;
      }

      id = R.id.bgBackImg;
      View bgBackImg = ViewBindings.findChildViewById(rootView, id);
      if (bgBackImg == null) {
        break missingId;
      }

      id = R.id.bgVoice;
      View bgVoice = ViewBindings.findChildViewById(rootView, id);
      if (bgVoice == null) {
        break missingId;
      }

      id = R.id.bioAction;
      ActionCell bioAction = ViewBindings.findChildViewById(rootView, id);
      if (bioAction == null) {
        break missingId;
      }

      id = R.id.degreeAction;
      ActionCell degreeAction = ViewBindings.findChildViewById(rootView, id);
      if (degreeAction == null) {
        break missingId;
      }

      id = R.id.flairsAction;
      ActionCell flairsAction = ViewBindings.findChildViewById(rootView, id);
      if (flairsAction == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatarArrow;
      ImageView ivAvatarArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarArrow == null) {
        break missingId;
      }

      id = R.id.ivBgImg;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      id = R.id.ivBgImgArrow;
      ImageView ivBgImgArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImgArrow == null) {
        break missingId;
      }

      id = R.id.ivNameArrow;
      ImageView ivNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivNameArrow == null) {
        break missingId;
      }

      id = R.id.ivVoiceArrow;
      ImageView ivVoiceArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceArrow == null) {
        break missingId;
      }

      id = R.id.nameDivider;
      DividerCellView nameDivider = ViewBindings.findChildViewById(rootView, id);
      if (nameDivider == null) {
        break missingId;
      }

      id = R.id.professionAction;
      ActionCell professionAction = ViewBindings.findChildViewById(rootView, id);
      if (professionAction == null) {
        break missingId;
      }

      id = R.id.tvAddVoice;
      PBDTextView tvAddVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddVoice == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      PBDTextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvBgImg;
      PBDTextView tvBgImg = ViewBindings.findChildViewById(rootView, id);
      if (tvBgImg == null) {
        break missingId;
      }

      id = R.id.tvBgImgHint;
      PBDTextView tvBgImgHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBgImgHint == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      PBDTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvVoiceCard;
      PBDTextView tvVoiceCard = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceCard == null) {
        break missingId;
      }

      id = R.id.viewBioDegreeBg;
      View viewBioDegreeBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBioDegreeBg == null) {
        break missingId;
      }

      id = R.id.voiceOverlay;
      View voiceOverlay = ViewBindings.findChildViewById(rootView, id);
      if (voiceOverlay == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. The root cast throws ClassCastException if the
      // layout's root element is not a LinearLayout.
      return new FragmentUserProfileSettingBinding((LinearLayout) rootView, actionSetCharacter,
          appTopBar, audioView, avatarDivider, bgBackImg, bgVoice, bioAction, degreeAction,
          flairsAction, ivAvatar, ivAvatarArrow, ivBgImg, ivBgImgArrow, ivNameArrow, ivVoiceArrow,
          nameDivider, professionAction, tvAddVoice, tvAvatar, tvBgImg, tvBgImgHint, tvName,
          tvUsername, tvVoiceCard, viewBioDegreeBg, voiceOverlay);
    }
    // Example: if the layout lacks tvName, the first 21 lookups pass, id is R.id.tvName at the
    // break, and getResourceName gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // On this path nothing is returned; the NullPointerException text names the single id that
    // stopped the chain, even if later views are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
