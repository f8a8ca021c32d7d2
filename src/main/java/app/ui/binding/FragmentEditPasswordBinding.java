/*
 * Binds the fragment_edit_password layout. Under a ScrollView root it fetches three pairs of an
 * input layout and its edit text, for the current password, the new password and the re-entered
 * new password, plus a submit button. inflate creates the view tree from the layout and passes it
 * to bind. bind does the seven lookups in order and calls the private constructor only when all of
 * them succeed. The fields are public and final, so after one bind callers read the views straight
 * from the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import io.dortatia.connect.userAccount.base.view.UserAccountFormTextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * Views of fragment_edit_password.
 */
public final class FragmentEditPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final UserAccountFormTextInputLayout editPasswordCurrentPasswordLayout;

  @NonNull
  public final EditText editPasswordCurrentPasswordEditText;

  @NonNull
  public final UserAccountFormTextInputLayout editPasswordNewPasswordLayout;

  @NonNull
  public final EditText editPasswordNewPasswordEditText;

  @NonNull
  public final UserAccountFormTextInputLayout editPasswordReEnterNewPasswordLayout;

  @NonNull
  public final EditText editPasswordReEnterNewPasswordEditText;

  @NonNull
  public final Button editPasswordSubmitButton;

  /**
   * Only bind calls this, and only with views it has already checked to be non-null.
   */
  private FragmentEditPasswordBinding(@NonNull ScrollView rootView, @NonNull UserAccountFormTextInputLayout editPasswordCurrentPasswordLayout, @NonNull EditText editPasswordCurrentPasswordEditText, @NonNull UserAccountFormTextInputLayout editPasswordNewPasswordLayout, @NonNull EditText editPasswordNewPasswordEditText, @NonNull UserAccountFormTextInputLayout editPasswordReEnterNewPasswordLayout, @NonNull EditText editPasswordReEnterNewPasswordEditText, @NonNull Button editPasswordSubmitButton) {
    this.rootView = rootView;
    this.editPasswordCurrentPasswordLayout = editPasswordCurrentPasswordLayout;
    this.editPasswordCurrentPasswordEditText = editPasswordCurrentPasswordEditText;
    this.editPasswordNewPasswordLayout = editPasswordNewPasswordLayout;
    this.editPasswordNewPasswordEditText = editPasswordNewPasswordEditText;
    this.editPasswordReEnterNewPasswordLayout = editPasswordReEnterNewPasswordLayout;
    this.editPasswordReEnterNewPasswordEditText = editPasswordReEnterNewPasswordEditText;
    this.editPasswordSubmitButton = editPasswordSubmitButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params for that parent.
    // addView then attaches it only when attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_edit_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id keeps the last one tried. If the current-password views
    // exist but editPasswordNewPasswordLayout does not, the break leaves id on
    // editPasswordNewPasswordLayout and the remaining four are never searched.
    missingId: {
      id = R.id.editPasswordCurrentPasswordLayout;
      UserAccountFormTextInputLayout editPasswordCurrentPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordCurrentPasswordLayout == null) {
        break missingId;
      }

      id = R.id.editPasswordCurrentPasswordEditText;
      EditText editPasswordCurrentPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordCurrentPasswordEditText == null) {
        break missingId;
      }

      id = R.id.editPasswordNewPasswordLayout;
      UserAccountFormTextInputLayout editPasswordNewPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordNewPasswordLayout == null) {
        break missingId;
      }

      id = R.id.editPasswordNewPasswordEditText;
      EditText editPasswordNewPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordNewPasswordEditText == null) {
        break missingId;
      }

      id = R.id.editPasswordReEnterNewPasswordLayout;
      UserAccountFormTextInputLayout editPasswordReEnterNewPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordReEnterNewPasswordLayout == null) {
        break missingId;
      }

      id = R.id.editPasswordReEnterNewPasswordEditText;
      // findChildViewById searches the whole subtree below the root, so each edit text is found by
      // its own ID, not through its input layout.
      EditText editPasswordReEnterNewPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordReEnterNewPasswordEditText == null) {
        break missingId;
      }

      id = R.id.editPasswordSubmitButton;
      Button editPasswordSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordSubmitButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ScrollView.
      return new FragmentEditPasswordBinding((ScrollView) rootView, editPasswordCurrentPasswordLayout, editPasswordCurrentPasswordEditText, editPasswordNewPasswordLayout, editPasswordNewPasswordEditText, editPasswordReEnterNewPasswordLayout, editPasswordReEnterNewPasswordEditText, editPasswordSubmitButton);
    }
    // This is reached only through a break. The message carries the full resource name of the
    // missing ID rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
