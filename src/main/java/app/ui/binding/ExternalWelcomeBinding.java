/*
 * Wraps the welcome panel of external sign-in, a LinearLayout root holding a title text. bind
 * finds the title through find, which throws a NullPointerException with the resource name if it
 * is missing, then casts the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;

/**
 * Binds external_welcome, the first panel of the external sign-in screen.
 */
public final class ExternalWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView externalWelcomeTitle;

  private ExternalWelcomeBinding(@NonNull LinearLayout rootView, @NonNull TextView externalWelcomeTitle) {
    this.rootView = rootView;
    this.externalWelcomeTitle = externalWelcomeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExternalWelcomeBinding bind(@NonNull View rootView) {
    // Resolved before the root cast, so a missing title is reported even when the root type is
    // also wrong.
    TextView externalWelcomeTitle = find(rootView, R.id.externalWelcomeTitle);
    return new ExternalWelcomeBinding((LinearLayout) rootView, externalWelcomeTitle);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // Searches the root's descendants, not the root itself.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
