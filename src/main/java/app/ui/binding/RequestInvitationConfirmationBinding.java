/*
 * Binds the invitation confirmation panel, a LinearLayout root holding a close button. bind finds
 * closeButton by id and stores the root twice: once as the root and once as confirmationLayout.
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
 * Binds request_invitation_confirmation; the root is the confirmation panel, hidden until a request succeeds.
 */
public final class RequestInvitationConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView. It is taken by cast because find searches only the root's
   * descendants.
   */
  @NonNull
  public final LinearLayout confirmationLayout;

  @NonNull
  public final ImageButton closeButton;

  private RequestInvitationConfirmationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout confirmationLayout, @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    this.confirmationLayout = confirmationLayout;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestInvitationConfirmationBinding bind(@NonNull View rootView) {
    ImageButton closeButton = find(rootView, R.id.closeButton);
    // A root that is not a LinearLayout fails here with ClassCastException.
    return new RequestInvitationConfirmationBinding((LinearLayout) rootView, (LinearLayout) rootView, closeButton);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
