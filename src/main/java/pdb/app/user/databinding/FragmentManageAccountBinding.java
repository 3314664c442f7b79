/*
 * Holds typed references to the views of the fragment_manage_account layout under a RelativeLayout
 * root: a top bar, a loading FrameLayout, six ActionCell rows and a delete-account text view. The
 * inflate overloads build the tree and call bind. bind finds each of the nine children by ID in a
 * fixed order and constructs the binding only when all of them are present. Otherwise it throws,
 * naming the first missing ID.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.ActionCell;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

public final class FragmentManageAccountBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final ActionCell settingAccountEmail;

  @NonNull
  public final ActionCell settingConnectGoogleAccount;

  @NonNull
  public final ActionCell settingDownloadData;

  @NonNull
  public final ActionCell settingPersonalInfo;

  @NonNull
  public final ActionCell settingUserId;

  @NonNull
  public final ActionCell settingUserRegion;

  @NonNull
  public final PBDTextView tvDeleteAccount;

  public FragmentManageAccountBinding(@NonNull RelativeLayout rootView, @NonNull AppTopBar appTopBar,
      @NonNull FrameLayout layoutLoading, @NonNull ActionCell settingAccountEmail,
      @NonNull ActionCell settingConnectGoogleAccount, @NonNull ActionCell settingDownloadData,
      @NonNull ActionCell settingPersonalInfo, @NonNull ActionCell settingUserId,
      @NonNull ActionCell settingUserRegion, @NonNull PBDTextView tvDeleteAccount) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.layoutLoading = layoutLoading;
    this.settingAccountEmail = settingAccountEmail;
    this.settingConnectGoogleAccount = settingConnectGoogleAccount;
    this.settingDownloadData = settingDownloadData;
    this.settingPersonalInfo = settingPersonalInfo;
    this.settingUserId = settingUserId;
    this.settingUserRegion = settingUserRegion;
    this.tvDeleteAccount = tvDeleteAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, so the returned View is always the layout's own
    // root, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_manage_account, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageAccountBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block takes the place of nested ifs: a break skips straight to the error path,
    // with id naming the lookup that failed.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      // Snake-case layout IDs such as setting_account_email still map to camelCase fields; the
      // field name does not change which ID is searched.
      id = R.id.setting_account_email;
      ActionCell settingAccountEmail = ViewBindings.findChildViewById(rootView, id);
      if (settingAccountEmail == null) {
        break missingId;
      }

      id = R.id.setting_connect_google_account;
      ActionCell settingConnectGoogleAccount = ViewBindings.findChildViewById(rootView, id);
      if (settingConnectGoogleAccount == null) {
        break missingId;
      }

      id = R.id.setting_download_data;
      ActionCell settingDownloadData = ViewBindings.findChildViewById(rootView, id);
      if (settingDownloadData == null) {
        break missingId;
      }

      id = R.id.setting_personal_info;
      ActionCell settingPersonalInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingPersonalInfo == null) {
        break missingId;
      }

      id = R.id.settingUserId;
      ActionCell settingUserId = ViewBindings.findChildViewById(rootView, id);
      if (settingUserId == null) {
        break missingId;
      }

      id = R.id.settingUserRegion;
      ActionCell settingUserRegion = ViewBindings.findChildViewById(rootView, id);
      if (settingUserRegion == null) {
        break missingId;
      }

      id = R.id.tvDeleteAccount;
      PBDTextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      // All nine lookups must succeed before this runs; the cast assumes the inflated root is a
      // RelativeLayout.
      return new FragmentManageAccountBinding((RelativeLayout) rootView, appTopBar, layoutLoading,
          settingAccountEmail, settingConnectGoogleAccount, settingDownloadData,
          settingPersonalInfo, settingUserId, settingUserRegion, tvDeleteAccount);
    }
    // For example, if appTopBar through setting_download_data are found but setting_personal_info
    // is not, id still holds R.id.setting_personal_info and the thrown message ends with
    // id/setting_personal_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
