/*
 * Ties the views of the forgot-password layout to typed fields. inflate builds the layout and
 * passes its root to bind. bind looks up each required view by id, wraps the two included layouts
 * with their own bind, and builds the instance through the private constructor. A missing id fails
 * at once with a NullPointerException naming the resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;
import io.dortatia.connect.utils.ui.SlidingAnimationButton;

/**
 * Binds activity_forgot_password: the e-mail form and the success panel, which starts hidden.
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the view it is given to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SlidingAnimationButton forgotPasswordActionButton;

  @NonNull
  public final ImageView forgotPasswordFormBackImageView;

  /**
   * Binding of the included e-mail form.
   */
  @NonNull
  public final EmailFormBinding forgetPassword;

  /**
   * Binding of the included success panel.
   */
  @NonNull
  public final ForgotPasswordSuccessBinding forgetPasswordSuccess;

  /**
   * Reached only through bind, so every field is set from views that were found.
   */
  private ActivityForgotPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull SlidingAnimationButton forgotPasswordActionButton, @NonNull ImageView forgotPasswordFormBackImageView, @NonNull EmailFormBinding forgetPassword, @NonNull ForgotPasswordSuccessBinding forgetPasswordSuccess) {
    this.rootView = rootView;
    this.forgotPasswordActionButton = forgotPasswordActionButton;
    this.forgotPasswordFormBackImageView = forgotPasswordFormBackImageView;
    this.forgetPassword = forgetPassword;
    this.forgetPasswordSuccess = forgetPasswordSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from one and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand keeps root the layout's own root, not the
    // parent. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    SlidingAnimationButton forgotPasswordActionButton = find(rootView, R.id.forgotPasswordActionButton);
    ImageView forgotPasswordFormBackImageView = find(rootView, R.id.forgotPasswordFormBackImageView);
    // An included layout is found by its include id, and its own bind maps the views inside it.
    EmailFormBinding forgetPassword = EmailFormBinding.bind(find(rootView, R.id.forgetPassword));
    ForgotPasswordSuccessBinding forgetPasswordSuccess = ForgotPasswordSuccessBinding.bind(find(rootView, R.id.forgetPasswordSuccess));
    // A root that is not a ConstraintLayout throws a ClassCastException here.
    return new ActivityForgotPasswordBinding((ConstraintLayout) rootView, forgotPasswordActionButton, forgotPasswordFormBackImageView, forgetPassword, forgetPasswordSuccess);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // Searches the descendants of rootView for the id.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // The message carries the resource name of the missing id, such as one ending in
      // "id/forgetPassword".
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
