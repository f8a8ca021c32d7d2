/*
 * Collects the views of the confirmation-code form under a UserAccountFormLayout root: the code
 * field and its input layout, the resend button with its countdown text, and the phone number
 * label. Instances come only from bind, so the caller must inflate the layout first. bind resolves
 * the five children in a fixed order through find, so when several ids are absent, the one named
 * in the thrown NullPointerException is the first in that order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;
import io.dortatia.connect.userAccount.base.view.UserAccountFormLayout;
import io.dortatia.connect.userAccount.base.view.UserAccountFormTextInputLayout;

/**
 * Binds form_confirm_phone_number (SMS code step).
 */
public final class ConfirmPhoneNumberFormBinding implements ViewBinding {
  @NonNull
  private final UserAccountFormLayout rootView;

  @NonNull
  public final EditText confirmationCodeEditText;

  @NonNull
  public final UserAccountFormTextInputLayout confirmationCodeLayout;

  @NonNull
  public final Button resendCodeButton;

  @NonNull
  public final TextView resendCodeTimeText;

  @NonNull
  public final TextView phoneNumberTextView;

  private ConfirmPhoneNumberFormBinding(@NonNull UserAccountFormLayout rootView, @NonNull EditText confirmationCodeEditText, @NonNull UserAccountFormTextInputLayout confirmationCodeLayout, @NonNull Button resendCodeButton, @NonNull TextView resendCodeTimeText, @NonNull TextView phoneNumberTextView) {
    this.rootView = rootView;
    this.confirmationCodeEditText = confirmationCodeEditText;
    this.confirmationCodeLayout = confirmationCodeLayout;
    this.resendCodeButton = resendCodeButton;
    this.resendCodeTimeText = resendCodeTimeText;
    this.phoneNumberTextView = phoneNumberTextView;
  }

  @Override
  @NonNull
  public UserAccountFormLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPhoneNumberFormBinding bind(@NonNull View rootView) {
    EditText confirmationCodeEditText = find(rootView, R.id.confirmationCodeEditText);
    // The input layout is a separate lookup from the edit text, so each of the two ids must
    // resolve on its own.
    UserAccountFormTextInputLayout confirmationCodeLayout = find(rootView, R.id.confirmationCodeLayout);
    Button resendCodeButton = find(rootView, R.id.resendCodeButton);
    TextView resendCodeTimeText = find(rootView, R.id.resendCodeTimeText);
    TextView phoneNumberTextView = find(rootView, R.id.phoneNumberTextView);
    // The root is cast only after all five lookups succeed; a root that is not a
    // UserAccountFormLayout then fails with ClassCastException.
    return new ConfirmPhoneNumberFormBinding((UserAccountFormLayout) rootView, confirmationCodeEditText, confirmationCodeLayout, resendCodeButton, resendCodeTimeText, phoneNumberTextView);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // Returns null when no descendant below rootView has the id; the check below turns that into
    // an exception naming the id.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName maps the numeric id to its full resource name, so the message names the id
      // rather than showing a number.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
