/*
 * Binds the invitation request screen under a ConstraintLayout root: an action button, a back
 * button, the request form and the confirmation panel. bind resolves the two buttons and the two
 * included layouts by id and hands each include to its own binding. It throws NullPointerException
 * naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;
import io.dortatia.connect.utils.ui.SlidingAnimationButton;

/**
 * Binds activity_request_invitation: the request form and its confirmation panel.
 */
public final class RequestInvitationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SlidingAnimationButton requestInvitationActionButton;

  @NonNull
  public final ImageButton requestInvitationFormBackImageButton;

  /**
   * Nested binding for the form include; its inner views are reached through it rather than
   * through this class.
   */
  @NonNull
  public final FormRequestInvitationBinding formRequestInvitation;

  /**
   * Built by RequestInvitationConfirmationBinding.bind, which casts the included view to
   * LinearLayout and needs a closeButton inside it.
   */
  @NonNull
  public final RequestInvitationConfirmationBinding requestInvitationConfirmation;

  private RequestInvitationBinding(@NonNull ConstraintLayout rootView, @NonNull SlidingAnimationButton requestInvitationActionButton, @NonNull ImageButton requestInvitationFormBackImageButton, @NonNull FormRequestInvitationBinding formRequestInvitation, @NonNull RequestInvitationConfirmationBinding requestInvitationConfirmation) {
    this.rootView = rootView;
    this.requestInvitationActionButton = requestInvitationActionButton;
    this.requestInvitationFormBackImageButton = requestInvitationFormBackImageButton;
    this.formRequestInvitation = formRequestInvitation;
    this.requestInvitationConfirmation = requestInvitationConfirmation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestInvitationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. When attachToParent is true it must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_request_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestInvitationBinding bind(@NonNull View rootView) {
    SlidingAnimationButton requestInvitationActionButton = find(rootView, R.id.requestInvitationActionButton);
    ImageButton requestInvitationFormBackImageButton = find(rootView, R.id.requestInvitationFormBackImageButton);
    FormRequestInvitationBinding formRequestInvitation = FormRequestInvitationBinding.bind(find(rootView, R.id.formRequestInvitation));
    // This runs after the form is bound, so a missing form include is reported before any missing
    // confirmation view.
    RequestInvitationConfirmationBinding requestInvitationConfirmation = RequestInvitationConfirmationBinding.bind(find(rootView, R.id.requestInvitationConfirmation));
    return new RequestInvitationBinding((ConstraintLayout) rootView, requestInvitationActionButton, requestInvitationFormBackImageButton, formRequestInvitation, requestInvitationConfirmation);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // ViewBindings.findChildViewById looks only among rootView's descendants and returns null when
    // the id is absent. This method turns that null into an exception naming the resource.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
