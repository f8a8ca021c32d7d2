/*
 * Holds typed references to the views of the inflated login screen, with the included login form
 * wrapped in its own binding. inflate builds the view tree, attaches it to the parent if asked,
 * and passes the root to bind. bind resolves each child through find, which throws a
 * NullPointerException naming the first missing id, then casts the root to ConstraintLayout.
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
 * Binds activity_login: the back button, the submit button and the included login form.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SlidingAnimationButton loginActionButton;

  @NonNull
  public final ImageButton loginFormBackButton;

  @NonNull
  public final LoginFormBinding layoutLogin;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull SlidingAnimationButton loginActionButton, @NonNull ImageButton loginFormBackButton, @NonNull LoginFormBinding layoutLogin) {
    this.rootView = rootView;
    this.loginActionButton = loginActionButton;
    this.loginFormBackButton = loginFormBackButton;
    this.layoutLogin = layoutLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach so the inflater returns the new root rather than the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    SlidingAnimationButton loginActionButton = find(rootView, R.id.loginActionButton);
    ImageButton loginFormBackButton = find(rootView, R.id.loginFormBackButton);
    // The view found under layoutLogin becomes the root handed to LoginFormBinding.bind, which
    // then resolves its own children below it.
    LoginFormBinding layoutLogin = LoginFormBinding.bind(find(rootView, R.id.layoutLogin));
    // The cast runs after every lookup, so a root of another type fails with ClassCastException
    // only once all children are found.
    return new ActivityLoginBinding((ConstraintLayout) rootView, loginActionButton, loginFormBackButton, layoutLogin);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // T is erased here, so a view of the wrong class passes this method and fails with
    // ClassCastException at the caller's assignment.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
