/*
 * Binds the edit-email form: an email field and a password field, each with its own input layout,
 * a confirm button, and a pending-verification image, progress bar and text. inflate builds
 * fragment_edit_email against an optional parent and attaches it only if asked, then bind checks
 * the ten required children in a fixed order. The constructor runs only after all ten are found;
 * otherwise a NullPointerException names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cgc.saudi.R;

import io.dortatia.connect.userAccount.base.view.UserAccountFormTextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditEmailFragmentBinding implements ViewBinding {

  /**
   * The top-level view is a ScrollView, and rootLayout is a separate ConstraintLayout found inside
   * it.
   */
  private final ScrollView rootView;

  public final Button confirmButton;

  public final EditText emailEditText;

  public final UserAccountFormTextInputLayout emailLayout;

  public final TextView passwordPromptText;

  public final EditText passwordEditText;

  public final UserAccountFormTextInputLayout passwordLayout;

  public final ImageView pendingImage;

  public final ProgressBar pendingProgress;

  public final TextView pendingText;

  public final ConstraintLayout rootLayout;

  private EditEmailFragmentBinding(
      ScrollView rootView,
      Button confirmButton,
      EditText emailEditText,
      UserAccountFormTextInputLayout emailLayout,
      TextView passwordPromptText,
      EditText passwordEditText,
      UserAccountFormTextInputLayout passwordLayout,
      ImageView pendingImage,
      ProgressBar pendingProgress,
      TextView pendingText,
      ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.emailEditText = emailEditText;
    this.emailLayout = emailLayout;
    this.passwordPromptText = passwordPromptText;
    this.passwordEditText = passwordEditText;
    this.passwordLayout = passwordLayout;
    this.pendingImage = pendingImage;
    this.pendingProgress = pendingProgress;
    this.pendingText = pendingText;
    this.rootLayout = rootLayout;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static EditEmailFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attachment happens just below and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditEmailFragmentBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // findChildViewById is generic, so each result is cast to the declared local type; a view of
      // another type under that id throws ClassCastException instead of reaching the null check.
      id = R.id.editEmailConfirmActionButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.editEmailEmailAddressEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.editEmailEmailAddressTextInputLayout;
      UserAccountFormTextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.editEmailEnterPasswordTextView;
      TextView passwordPromptText = ViewBindings.findChildViewById(rootView, id);
      if (passwordPromptText == null) {
        break missingId;
      }

      // passwordEditText is an EditText found under the editEmailPasswordEditLayout id, while the
      // input layout around it uses editEmailPasswordTextInputLayout.
      id = R.id.editEmailPasswordEditLayout;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.editEmailPasswordTextInputLayout;
      UserAccountFormTextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.editEmailPendingVerificationImageView;
      ImageView pendingImage = ViewBindings.findChildViewById(rootView, id);
      if (pendingImage == null) {
        break missingId;
      }

      id = R.id.editEmailPendingVerificationProgressIndicator;
      ProgressBar pendingProgress = ViewBindings.findChildViewById(rootView, id);
      if (pendingProgress == null) {
        break missingId;
      }

      id = R.id.editEmailPendingVerificationTextView;
      TextView pendingText = ViewBindings.findChildViewById(rootView, id);
      if (pendingText == null) {
        break missingId;
      }

      // The inner ConstraintLayout is looked up like any other child, so it must carry this id
      // under the ScrollView root.
      id = R.id.fragmentEditEmailRootConstraintLayout;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ScrollView; the ten views go to the
      // constructor in parameter order.
      return new EditEmailFragmentBinding((ScrollView) rootView, confirmButton, emailEditText,
          emailLayout, passwordPromptText, passwordEditText, passwordLayout, pendingImage,
          pendingProgress, pendingText, rootLayout);
    }
    // id holds the last id assigned before the break, which is the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
