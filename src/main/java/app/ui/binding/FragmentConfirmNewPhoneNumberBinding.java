/*
 * Holds the views of the new-phone confirmation screen: the number label, the code and password
 * fields with their Material input layouts, the resend countdown and button, and the confirm
 * button. inflate builds the tree, optionally attaches it, then calls bind. bind checks the eight
 * children one by one in a labelled block and breaks out at the first missing view. It then throws
 * a NullPointerException naming that view's id, or casts the root to ScrollView and returns the
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * Views of fragment_confirm_new_phone_number.
 */
public final class FragmentConfirmNewPhoneNumberBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind sets it from the cast root, so the layout's top view must be a
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView phoneNumberText;

  /**
   * A Material TextInputLayout, unlike the form bindings, whose input layouts are
   * UserAccountFormTextInputLayout.
   */
  @NonNull
  public final TextInputLayout codeLayout;

  @NonNull
  public final EditText confirmationCodeEditText;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView resendCodeTimeText;

  @NonNull
  public final Button resendCodeButton;

  @NonNull
  public final Button confirmButton;

  private FragmentConfirmNewPhoneNumberBinding(@NonNull ScrollView rootView, @NonNull TextView phoneNumberText, @NonNull TextInputLayout codeLayout, @NonNull EditText confirmationCodeEditText, @NonNull TextInputLayout passwordLayout, @NonNull EditText passwordEditText, @NonNull TextView resendCodeTimeText, @NonNull Button resendCodeButton, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.phoneNumberText = phoneNumberText;
    this.codeLayout = codeLayout;
    this.confirmationCodeEditText = confirmationCodeEditText;
    this.passwordLayout = passwordLayout;
    this.passwordEditText = passwordEditText;
    this.resendCodeTimeText = resendCodeTimeText;
    this.resendCodeButton = resendCodeButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists; callers always choose the parent and whether to attach.
   */
  @NonNull
  public static FragmentConfirmNewPhoneNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the new root for bind, not the parent.
    View root = inflater.inflate(R.layout.fragment_confirm_new_phone_number, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmNewPhoneNumberBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so when a lookup breaks out, it holds the id that failed.
    int id;
    // The only normal exit from this block is the return at its end; every break jumps past it to
    // the throw.
    missingId: {
      id = R.id.phoneNumberText;
      TextView phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      // Lookups follow screen order, so if, for example, codeLayout and confirmButton are both
      // missing, codeLayout is the one reported.
      id = R.id.codeLayout;
      TextInputLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.confirmationCodeEditText;
      EditText confirmationCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCodeEditText == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // The password field is required, so this binding fails on a layout that has only the code
      // field.
      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.resendCodeTimeText;
      TextView resendCodeTimeText = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeTimeText == null) {
        break missingId;
      }

      id = R.id.resendCodeButton;
      Button resendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeButton == null) {
        break missingId;
      }

      // Last lookup; once it passes, every constructor argument is non-null.
      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The cast to ScrollView runs only after all eight children are found, and throws
      // ClassCastException for any other root type.
      return new FragmentConfirmNewPhoneNumberBinding((ScrollView) rootView, phoneNumberText, codeLayout, confirmationCodeEditText, passwordLayout, passwordEditText, resendCodeTimeText, resendCodeButton, confirmButton);
    }
    // Reached only by a break. id is then the first missing view, and getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
