/*
 * Exposes the invitation-code form: the code field, its input layout and a skip text, under a
 * UserAccountFormLayout root. bind resolves the three children through find in that order, failing
 * on the first absent id, then casts the root. The layout must already be inflated.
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
 * Binds form_add_your_code (invitation code step).
 */
public final class FormAddYourCodeBinding implements ViewBinding {
  @NonNull
  private final UserAccountFormLayout rootView;

  @NonNull
  public final EditText addYourCodeEditText;

  @NonNull
  public final UserAccountFormTextInputLayout addYourCodeLayout;

  @NonNull
  public final TextView skipTextView;

  private FormAddYourCodeBinding(@NonNull UserAccountFormLayout rootView, @NonNull EditText addYourCodeEditText, @NonNull UserAccountFormTextInputLayout addYourCodeLayout, @NonNull TextView skipTextView) {
    this.rootView = rootView;
    this.addYourCodeEditText = addYourCodeEditText;
    this.addYourCodeLayout = addYourCodeLayout;
    this.skipTextView = skipTextView;
  }

  @Override
  @NonNull
  public UserAccountFormLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormAddYourCodeBinding bind(@NonNull View rootView) {
    // The edit text is found first, so it is the one reported when both it and its layout are
    // absent.
    EditText addYourCodeEditText = find(rootView, R.id.addYourCodeEditText);
    UserAccountFormTextInputLayout addYourCodeLayout = find(rootView, R.id.addYourCodeLayout);
    // skipTextView is required, so the layout must contain it even when skipping is not offered.
    TextView skipTextView = find(rootView, R.id.skipTextView);
    // The root cast comes last; a root of another type fails only after all three children are
    // found.
    return new FormAddYourCodeBinding((UserAccountFormLayout) rootView, addYourCodeEditText, addYourCodeLayout, skipTextView);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // Matches descendants of rootView only.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
