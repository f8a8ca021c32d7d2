/*
 * Binds the email form layout, whose root is a UserAccountFormLayout, to its single EditText. Only
 * bind is offered, so the caller must already have an inflated view tree; bind returns the binding
 * or throws a NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

import io.dortatia.connect.userAccount.base.view.UserAccountFormLayout;

public final class EmailFormBinding implements ViewBinding {
  @NonNull
  private final UserAccountFormLayout rootView;

  @NonNull
  public final EditText emailEditText;

  /**
   * Refers to the same object as the private rootView, exposing the root under a public field
   * name.
   */
  @NonNull
  public final UserAccountFormLayout formLayout;

  private EmailFormBinding(@NonNull UserAccountFormLayout rootView,
      @NonNull EditText emailEditText, @NonNull UserAccountFormLayout formLayout) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.formLayout = formLayout;
  }

  @Override
  @NonNull
  public UserAccountFormLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailFormBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.emailEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      // No id is looked up for the root itself, so id still holds R.id.emailEditText; a root of
      // another class fails with ClassCastException here, not with the missing-view message.
      UserAccountFormLayout formLayout = (UserAccountFormLayout) rootView;

      return new EmailFormBinding((UserAccountFormLayout) rootView, emailEditText, formLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
