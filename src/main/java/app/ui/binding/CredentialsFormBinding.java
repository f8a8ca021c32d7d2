/*
 * Exposes the e-mail and password fields, their input layouts and a general error label of the
 * credentials form. bind resolves the five children in order through find, failing on the first
 * one that is absent, then casts the root to UserAccountFormLayout. No inflate method is offered,
 * so the view must already exist.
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

/**
 * Binds form_credentials (e-mail and password step).
 */
public final class CredentialsFormBinding implements ViewBinding {
  @NonNull
  private final UserAccountFormLayout rootView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final UserAccountFormTextInputLayout emailLayout;

  @NonNull
  public final UserAccountFormTextInputLayout passwordLayout;

  @NonNull
  public final TextView generalErrorText;

  private CredentialsFormBinding(@NonNull UserAccountFormLayout rootView, @NonNull EditText emailEditText, @NonNull EditText passwordEditText, @NonNull UserAccountFormTextInputLayout emailLayout, @NonNull UserAccountFormTextInputLayout passwordLayout, @NonNull TextView generalErrorText) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.passwordEditText = passwordEditText;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
    this.generalErrorText = generalErrorText;
  }

  @Override
  @NonNull
  public UserAccountFormLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CredentialsFormBinding bind(@NonNull View rootView) {
    // Lookups run in field order: e-mail field, password field, then their layouts, then the error
    // text. If several are absent, the first missing one in this order is reported.
    EditText emailEditText = find(rootView, R.id.emailEditText);
    EditText passwordEditText = find(rootView, R.id.passwordEditText);
    UserAccountFormTextInputLayout emailLayout = find(rootView, R.id.emailLayout);
    UserAccountFormTextInputLayout passwordLayout = find(rootView, R.id.passwordLayout);
    // generalErrorText is required like the others, so a layout without it cannot be bound.
    TextView generalErrorText = find(rootView, R.id.generalErrorText);
    // The constructor order differs from lookup order only in naming; each argument matches the
    // field of the same name.
    return new CredentialsFormBinding((UserAccountFormLayout) rootView, emailEditText, passwordEditText, emailLayout, passwordLayout, generalErrorText);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // Searches below rootView only, so an id placed on the root itself is never matched.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
