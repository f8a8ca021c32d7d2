/*
 * Binds the splash screen layout: a ConstraintLayout root holding one Lottie animation view. Both
 * inflate forms end in bind, which checks that the animation view exists and throws a
 * NullPointerException naming its id when it does not.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import cgc.saudi.R;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SplashScreenBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final LottieAnimationView animationView;

  private SplashScreenBinding(
      ConstraintLayout rootView,
      LottieAnimationView animationView) {
    this.rootView = rootView;
    this.animationView = animationView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent and no attaching, the root is built without container layout params and is left
   * for the caller to place, for example as the content view.
   */
  public static SplashScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SplashScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent is only a source of layout params here; the view is added to it below just when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SplashScreenBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.splashScreenAnimationView;
      // This is the only required child, so a missing animation view is the only case that reaches
      // the exception.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new SplashScreenBinding((ConstraintLayout) rootView, animationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
