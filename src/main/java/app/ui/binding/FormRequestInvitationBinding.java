/*
 * Wraps the invitation request form, whose root UserAccountFormLayout is also exposed as a named
 * field. bind looks up the text input layout and the edit text through find, which throws a
 * NullPointerException naming any missing id. It then passes the cast root for both the private
 * root and the public form layout field.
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
 * Binds form_request_invitation; the root is the form layout itself.
 */
public final class FormRequestInvitationBinding implements ViewBinding {
  @NonNull
  private final UserAccountFormLayout rootView;

  /**
   * Always the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final UserAccountFormLayout requestInvitationFormLayout;

  @NonNull
  public final UserAccountFormTextInputLayout requestInvitationTextInputLayout;

  @NonNull
  public final EditText requestInvitationEditText;

  private FormRequestInvitationBinding(@NonNull UserAccountFormLayout rootView, @NonNull UserAccountFormLayout requestInvitationFormLayout, @NonNull UserAccountFormTextInputLayout requestInvitationTextInputLayout, @NonNull EditText requestInvitationEditText) {
    this.rootView = rootView;
    this.requestInvitationFormLayout = requestInvitationFormLayout;
    this.requestInvitationTextInputLayout = requestInvitationTextInputLayout;
    this.requestInvitationEditText = requestInvitationEditText;
  }

  @Override
  @NonNull
  public UserAccountFormLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormRequestInvitationBinding bind(@NonNull View rootView) {
    // The form layout itself is not searched for: findChildViewById never returns the root, so an
    // id on the root could not be found that way.
    UserAccountFormTextInputLayout requestInvitationTextInputLayout = find(rootView, R.id.requestInvitationTextInputLayout);
    EditText requestInvitationEditText = find(rootView, R.id.requestInvitationEditText);
    // rootView fills both of the first two parameters, making requestInvitationFormLayout and
    // getRoot() return one view.
    return new FormRequestInvitationBinding((UserAccountFormLayout) rootView, (UserAccountFormLayout) rootView, requestInvitationTextInputLayout, requestInvitationEditText);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // Searches below rootView, never the root itself.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
