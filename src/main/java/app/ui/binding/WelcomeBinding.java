/*
 * Binds activity_welcome to six required views inside its ConstraintLayout root: three buttons,
 * two LinearLayout containers and a divider. Both inflate overloads build the tree and pass it to
 * bind, which fetches each view through find in declaration order. The first absent ID ends
 * binding with a NullPointerException that names it, and the root is cast only after every lookup
 * succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;

/**
 * Binds activity_welcome: the e-mail and social sign-in sections, hidden until the presenter shows them.
 */
public final class WelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button socialLoginButton;

  @NonNull
  public final LinearLayout emailContainer;

  @NonNull
  public final LinearLayout socialContainer;

  /**
   * Any View type satisfies this field, since only its presence is required.
   */
  @NonNull
  public final View divider;

  private WelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button signUpButton, @NonNull Button loginButton, @NonNull Button socialLoginButton, @NonNull LinearLayout emailContainer, @NonNull LinearLayout socialContainer, @NonNull View divider) {
    this.rootView = rootView;
    this.signUpButton = signUpButton;
    this.loginButton = loginButton;
    this.socialLoginButton = socialLoginButton;
    this.emailContainer = emailContainer;
    this.socialContainer = socialContainer;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so no container layout params are applied and the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is a separate addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    // Because loginButton is looked up before socialLoginButton, a layout missing both reports
    // loginButton.
    Button signUpButton = find(rootView, R.id.signUpButton);
    Button loginButton = find(rootView, R.id.loginButton);
    Button socialLoginButton = find(rootView, R.id.socialLoginButton);
    LinearLayout emailContainer = find(rootView, R.id.emailContainer);
    LinearLayout socialContainer = find(rootView, R.id.socialContainer);
    View divider = find(rootView, R.id.divider);
    return new WelcomeBinding((ConstraintLayout) rootView, signUpButton, loginButton, socialLoginButton, emailContainer, socialContainer, divider);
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
