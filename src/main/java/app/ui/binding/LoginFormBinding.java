/*
 * Binds the login form layout, a UserAccountFormLayout root with two
 * UserAccountFormTextInputLayouts, two EditTexts and a TextView. Only bind is offered, so the
 * caller supplies an already inflated tree. bind checks five child ids in a fixed order, uses the
 * root itself as formLayout, and throws a NullPointerException naming the first child that cannot
 * be found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

import io.dortatia.connect.userAccount.base.view.UserAccountFormLayout;
import io.dortatia.connect.userAccount.base.view.UserAccountFormTextInputLayout;

public final class LoginFormBinding implements ViewBinding {
  @NonNull
  private final UserAccountFormLayout rootView;

  @NonNull
  public final UserAccountFormTextInputLayout emailInputLayout;

  @NonNull
  public final TextView forgotPasswordText;

  @NonNull
  public final EditText loginEmailEditText;

  /**
   * The same object as rootView, not a separate child found by id.
   */
  @NonNull
  public final UserAccountFormLayout formLayout;

  @NonNull
  public final EditText loginPasswordEditText;

  @NonNull
  public final UserAccountFormTextInputLayout passwordInputLayout;

  private LoginFormBinding(@NonNull UserAccountFormLayout rootView,
      @NonNull UserAccountFormTextInputLayout emailInputLayout,
      @NonNull TextView forgotPasswordText, @NonNull EditText loginEmailEditText,
      @NonNull UserAccountFormLayout formLayout, @NonNull EditText loginPasswordEditText,
      @NonNull UserAccountFormTextInputLayout passwordInputLayout) {
    this.rootView = rootView;
    this.emailInputLayout = emailInputLayout;
    this.forgotPasswordText = forgotPasswordText;
    this.loginEmailEditText = loginEmailEditText;
    this.formLayout = formLayout;
    this.loginPasswordEditText = loginPasswordEditText;
    this.passwordInputLayout = passwordInputLayout;
  }

  @Override
  @NonNull
  public UserAccountFormLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFormBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.emailTextInputLayout;
      UserAccountFormTextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.forgotPasswordTextView;
      TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.loginEmailEditText;
      EditText loginEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailEditText == null) {
        break missingId;
      }

      // The root is cast here between lookups and id is left unchanged; a root that is not a
      // UserAccountFormLayout throws ClassCastException at this line, after the first three
      // children were already found.
      UserAccountFormLayout formLayout = (UserAccountFormLayout) rootView;

      id = R.id.loginPasswordEditText;
      EditText loginPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditText == null) {
        break missingId;
      }

      // Example: if only the password input layout is missing, the four earlier lookups and the
      // root cast succeed, id is R.id.passwordTextInputLayout at the break, and the message names
      // that id.
      id = R.id.passwordTextInputLayout;
      UserAccountFormTextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      // rootView and formLayout receive the same object, so getRoot() and formLayout always agree.
      return new LoginFormBinding((UserAccountFormLayout) rootView, emailInputLayout,
          forgotPasswordText, loginEmailEditText, formLayout, loginPasswordEditText,
          passwordInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
