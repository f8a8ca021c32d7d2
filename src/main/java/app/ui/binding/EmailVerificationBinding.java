/*
 * Wraps the e-mail verification panel, whose LinearLayout root contains a close button. bind finds
 * that button through find, which throws a NullPointerException naming the id if it is absent,
 * then casts the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;

/**
 * Binds email_verification, the panel shown when the new account's e-mail is still unconfirmed.
 */
public final class EmailVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeEmailVerificationButton;

  private EmailVerificationBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeEmailVerificationButton) {
    this.rootView = rootView;
    this.closeEmailVerificationButton = closeEmailVerificationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailVerificationBinding bind(@NonNull View rootView) {
    // The only required child, so a layout without this id can never be bound.
    ImageButton closeEmailVerificationButton = find(rootView, R.id.closeEmailVerificationButton);
    // ClassCastException here if the given root is not a LinearLayout.
    return new EmailVerificationBinding((LinearLayout) rootView, closeEmailVerificationButton);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // Looks only below rootView; the root's own id never matches.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
