/*
 * Holds typed references to the views of the fragment_app_setting layout: a LinearLayout root with
 * a top bar, content and moderation containers, a label, a run of ActionCell rows, and logout and
 * version text views. inflate creates the layout and passes it to bind. bind looks up each child
 * by id in a fixed order, then either builds the binding from all of them or throws, naming the
 * first id it could not find. The constructor only stores what bind found.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.ActionCell;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;
import pdb.app.user.R;

public final class FragmentAppSettingBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; bind casts the view it receives to LinearLayout, so the
   * layout root must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  /**
   * Nesting in the layout does not matter to bind, because every id is searched across all
   * descendants of the root, so moving a view between containers needs no change here.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout layoutModeration;

  @NonNull
  public final PBDTextView moderationLabel;

  /**
   * ActionCell rows follow. Most are bound from an id spelled like the field, but nine use
   * underscore ids: setting_appearance, setting_edit_profile, setting_faq, setting_feedback,
   * setting_help_how_to, setting_manage_account, setting_rules_guidelines, setting_suggestions and
   * setting_terms_service. Search the layout by the id form when renaming.
   */
  @NonNull
  public final ActionCell settingAIReplies;

  @NonNull
  public final ActionCell settingAppearance;

  @NonNull
  public final ActionCell settingCaptiainTools;

  @NonNull
  public final ActionCell settingCommunityReports;

  @NonNull
  public final ActionCell settingCreatePdbAppVideo;

  @NonNull
  public final ActionCell settingCustomizeTabs;

  @NonNull
  public final ActionCell settingEditProfile;

  @NonNull
  public final ActionCell settingFaq;

  @NonNull
  public final ActionCell settingFeedback;

  @NonNull
  public final ActionCell settingHelpHowTo;

  @NonNull
  public final ActionCell settingLanguage;

  @NonNull
  public final ActionCell settingManageAccount;

  @NonNull
  public final ActionCell settingManageSubscriber;

  @NonNull
  public final ActionCell settingNotification;

  @NonNull
  public final ActionCell settingPDBPage;

  @NonNull
  public final ActionCell settingPolicy;

  @NonNull
  public final ActionCell settingRatePDB;

  @NonNull
  public final ActionCell settingRulesGuidelines;

  @NonNull
  public final ActionCell settingSharePDB;

  @NonNull
  public final ActionCell settingSuggestions;

  @NonNull
  public final ActionCell settingTermsService;

  /**
   * Looked up after every ActionCell, so the error names it only when all earlier ids were found.
   */
  @NonNull
  public final PBDTextView tvLogout;

  @NonNull
  public final PBDTextView tvVersion;

  /**
   * Stores the views as given with no checks of its own; bind calls it only after each lookup
   * returned non-null, and its argument order must match the parameter order here.
   */
  public FragmentAppSettingBinding(@NonNull LinearLayout rootView, @NonNull AppTopBar appTopBar,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout layoutModeration,
      @NonNull PBDTextView moderationLabel, @NonNull ActionCell settingAIReplies,
      @NonNull ActionCell settingAppearance, @NonNull ActionCell settingCaptiainTools,
      @NonNull ActionCell settingCommunityReports, @NonNull ActionCell settingCreatePdbAppVideo,
      @NonNull ActionCell settingCustomizeTabs, @NonNull ActionCell settingEditProfile,
      @NonNull ActionCell settingFaq, @NonNull ActionCell settingFeedback,
      @NonNull ActionCell settingHelpHowTo, @NonNull ActionCell settingLanguage,
      @NonNull ActionCell settingManageAccount, @NonNull ActionCell settingManageSubscriber,
      @NonNull ActionCell settingNotification, @NonNull ActionCell settingPDBPage,
      @NonNull ActionCell settingPolicy, @NonNull ActionCell settingRatePDB,
      @NonNull ActionCell settingRulesGuidelines, @NonNull ActionCell settingSharePDB,
      @NonNull ActionCell settingSuggestions, @NonNull ActionCell settingTermsService,
      @NonNull PBDTextView tvLogout, @NonNull PBDTextView tvVersion) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.contentLayout = contentLayout;
    this.layoutModeration = layoutModeration;
    this.moderationLabel = moderationLabel;
    this.settingAIReplies = settingAIReplies;
    this.settingAppearance = settingAppearance;
    this.settingCaptiainTools = settingCaptiainTools;
    this.settingCommunityReports = settingCommunityReports;
    this.settingCreatePdbAppVideo = settingCreatePdbAppVideo;
    this.settingCustomizeTabs = settingCustomizeTabs;
    this.settingEditProfile = settingEditProfile;
    this.settingFaq = settingFaq;
    this.settingFeedback = settingFeedback;
    this.settingHelpHowTo = settingHelpHowTo;
    this.settingLanguage = settingLanguage;
    this.settingManageAccount = settingManageAccount;
    this.settingManageSubscriber = settingManageSubscriber;
    this.settingNotification = settingNotification;
    this.settingPDBPage = settingPDBPage;
    this.settingPolicy = settingPolicy;
    this.settingRatePDB = settingRatePDB;
    this.settingRulesGuidelines = settingRulesGuidelines;
    this.settingSharePDB = settingSharePDB;
    this.settingSuggestions = settingSuggestions;
    this.settingTermsService = settingTermsService;
    this.tvLogout = tvLogout;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root view that bind received, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static FragmentAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself rather than
    // parent; a non-null parent still lets the inflater build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_app_setting, parent, false);
    // parent must be non-null when attachToParent is true, because it is used directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error path below. id is
    // assigned before each lookup, so it still holds the failing id after the break. For example,
    // if appTopBar is found but contentLayout is not, id is R.id.contentLayout when the block
    // exits.
    missingId: {
      id = R.id.appTopBar;
      // findChildViewById returns null when no descendant carries the id; its result is cast to
      // the variable's type, so a view of another class under this id fails with a
      // ClassCastException rather than the missing-view error.
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.layoutModeration;
      LinearLayout layoutModeration = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeration == null) {
        break missingId;
      }

      id = R.id.moderationLabel;
      PBDTextView moderationLabel = ViewBindings.findChildViewById(rootView, id);
      if (moderationLabel == null) {
        break missingId;
      }

      id = R.id.settingAIReplies;
      ActionCell settingAIReplies = ViewBindings.findChildViewById(rootView, id);
      if (settingAIReplies == null) {
        break missingId;
      }

      id = R.id.setting_appearance;
      ActionCell settingAppearance = ViewBindings.findChildViewById(rootView, id);
      if (settingAppearance == null) {
        break missingId;
      }

      id = R.id.settingCaptiainTools;
      ActionCell settingCaptiainTools = ViewBindings.findChildViewById(rootView, id);
      if (settingCaptiainTools == null) {
        break missingId;
      }

      id = R.id.settingCommunityReports;
      ActionCell settingCommunityReports = ViewBindings.findChildViewById(rootView, id);
      if (settingCommunityReports == null) {
        break missingId;
      }

      id = R.id.settingCreatePdbAppVideo;
      ActionCell settingCreatePdbAppVideo = ViewBindings.findChildViewById(rootView, id);
      if (settingCreatePdbAppVideo == null) {
        break missingId;
      }

      id = R.id.settingCustomizeTabs;
      ActionCell settingCustomizeTabs = ViewBindings.findChildViewById(rootView, id);
      if (settingCustomizeTabs == null) {
        break missingId;
      }

      id = R.id.setting_edit_profile;
      ActionCell settingEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (settingEditProfile == null) {
        break missingId;
      }

      id = R.id.setting_faq;
      ActionCell settingFaq = ViewBindings.findChildViewById(rootView, id);
      if (settingFaq == null) {
        break missingId;
      }

      id = R.id.setting_feedback;
      ActionCell settingFeedback = ViewBindings.findChildViewById(rootView, id);
      if (settingFeedback == null) {
        break missingId;
      }

      id = R.id.setting_help_how_to;
      ActionCell settingHelpHowTo = ViewBindings.findChildViewById(rootView, id);
      if (settingHelpHowTo == null) {
        break missingId;
      }

      id = R.id.settingLanguage;
      ActionCell settingLanguage = ViewBindings.findChildViewById(rootView, id);
      if (settingLanguage == null) {
        break missingId;
      }

      id = R.id.setting_manage_account;
      ActionCell settingManageAccount = ViewBindings.findChildViewById(rootView, id);
      if (settingManageAccount == null) {
        break missingId;
      }

      id = R.id.settingManageSubscriber;
      ActionCell settingManageSubscriber = ViewBindings.findChildViewById(rootView, id);
      if (settingManageSubscriber == null) {
        break missingId;
      }

      id = R.id.settingNotification;
      ActionCell settingNotification = ViewBindings.findChildViewById(rootView, id);
      if (settingNotification == null) {
        break missingId;
      }

      id = R.id.settingPDBPage;
      ActionCell settingPDBPage = ViewBindings.findChildViewById(rootView, id);
      if (settingPDBPage == null) {
        break missingId;
      }

      id = R.id.settingPolicy;
      ActionCell settingPolicy = ViewBindings.findChildViewById(rootView, id);
      if (settingPolicy == null) {
        break missingId;
      }

      id = R.id.settingRatePDB;
      ActionCell settingRatePDB = ViewBindings.findChildViewById(rootView, id);
      if (settingRatePDB == null) {
        break missingId;
      }

      id = R.id.setting_rules_guidelines;
      ActionCell settingRulesGuidelines = ViewBindings.findChildViewById(rootView, id);
      if (settingRulesGuidelines == null) {
        break missingId;
      }

      id = R.id.settingSharePDB;
      ActionCell settingSharePDB = ViewBindings.findChildViewById(rootView, id);
      if (settingSharePDB == null) {
        break missingId;
      }

      id = R.id.setting_suggestions;
      ActionCell settingSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (settingSuggestions == null) {
        break missingId;
      }

      id = R.id.setting_terms_service;
      ActionCell settingTermsService = ViewBindings.findChildViewById(rootView, id);
      if (settingTermsService == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      PBDTextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      PBDTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all 27 lookups succeeded; the cast to LinearLayout throws if the layout
      // root is another class.
      return new FragmentAppSettingBinding((LinearLayout) rootView, appTopBar, contentLayout,
          layoutModeration, moderationLabel, settingAIReplies, settingAppearance,
          settingCaptiainTools, settingCommunityReports, settingCreatePdbAppVideo,
          settingCustomizeTabs, settingEditProfile, settingFaq, settingFeedback,
          settingHelpHowTo, settingLanguage, settingManageAccount, settingManageSubscriber,
          settingNotification, settingPDBPage, settingPolicy, settingRatePDB,
          settingRulesGuidelines, settingSharePDB, settingSuggestions, settingTermsService,
          tvLogout, tvVersion);
    }
    // getResourceName gives the full package:type/entry name; only the first missing id is
    // reported, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
