/*
 * Binds the referral code form, whose root must itself be a UserAccountFormLayout holding the code
 * EditText and its input layout. bind looks up both children through find, which throws
 * NullPointerException naming the missing id. It then casts the root, so a view of another type
 * fails with ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;
import io.dortatia.connect.userAccount.base.view.UserAccountFormLayout;
import io.dortatia.connect.userAccount.base.view.UserAccountFormTextInputLayout;

/**
 * Binds form_referral_code (referral code step).
 */
public final class ReferralCodeFormBinding implements ViewBinding {
  @NonNull
  private final UserAccountFormLayout rootView;

  @NonNull
  public final EditText referralCodeEditText;

  @NonNull
  public final UserAccountFormTextInputLayout referralCodeLayout;

  private ReferralCodeFormBinding(@NonNull UserAccountFormLayout rootView, @NonNull EditText referralCodeEditText, @NonNull UserAccountFormTextInputLayout referralCodeLayout) {
    this.rootView = rootView;
    this.referralCodeEditText = referralCodeEditText;
    this.referralCodeLayout = referralCodeLayout;
  }

  @Override
  @NonNull
  public UserAccountFormLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralCodeFormBinding bind(@NonNull View rootView) {
    EditText referralCodeEditText = find(rootView, R.id.referralCodeEditText);
    UserAccountFormTextInputLayout referralCodeLayout = find(rootView, R.id.referralCodeLayout);
    // RegisterBinding passes the view with id referralCodeFormLayout here, so that view must be
    // the UserAccountFormLayout root of this form.
    return new ReferralCodeFormBinding((UserAccountFormLayout) rootView, referralCodeEditText, referralCodeLayout);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
