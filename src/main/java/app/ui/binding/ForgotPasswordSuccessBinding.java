/*
 * Binds the forgot-password success layout: bind requires one close ImageView below the root and
 * wraps the root LinearLayout. The class offers only bind, so callers inflate the layout
 * themselves and pass its root view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 *
 * This class holds all the views of the forgot password success layout
 *
 */

public final class ForgotPasswordSuccessBinding implements ViewBinding {
  @NonNull
  public final ImageView closeForgotPasswordSuccessImageView;

  @NonNull
  public final LinearLayout contentLayout;

  private final LinearLayout rootLayout;

  private ForgotPasswordSuccessBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView closeForgotPasswordSuccessImageView, @NonNull LinearLayout contentLayout) {
    this.rootLayout = rootLayout;
    this.closeForgotPasswordSuccessImageView = closeForgotPasswordSuccessImageView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ForgotPasswordSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeForgotPasswordSuccessImageView;
      ImageView closeForgotPasswordSuccessImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeForgotPasswordSuccessImageView == null) {
        break missingId;
      }

      // contentLayout is the root view itself, cast, so it is the same LinearLayout that getRoot
      // returns. A root of another class throws ClassCastException here.
      LinearLayout contentLayout = (LinearLayout) rootView;

      return new ForgotPasswordSuccessBinding((LinearLayout) rootView,
          closeForgotPasswordSuccessImageView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
