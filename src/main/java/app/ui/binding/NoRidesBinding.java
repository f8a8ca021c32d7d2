/*
 * Binds layout_no_rides, whose LinearLayout root is also exposed as noRidesContainer, together
 * with a home button found beneath it. Both inflate overloads create the layout and pass its root
 * to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;

/** Binds layout_no_rides, the empty state of the ride history. */
public final class NoRidesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout noRidesContainer;

  @NonNull
  public final Button homeButton;

  private NoRidesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout noRidesContainer, @NonNull Button homeButton) {
    this.rootView = rootView;
    this.noRidesContainer = noRidesContainer;
    this.homeButton = homeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoRidesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoRidesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_no_rides, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoRidesBinding bind(@NonNull View rootView) {
    // The root is cast rather than looked up, because findChildViewById searches only below the
    // root and never returns the root itself.
    LinearLayout noRidesContainer = (LinearLayout) rootView;
    Button homeButton = find(rootView, R.id.homeButton);
    return new NoRidesBinding((LinearLayout) rootView, noRidesContainer, homeButton);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // The target type is inferred from the caller's variable. A view of another class under this
    // ID fails with ClassCastException at the caller's assignment, and a missing one throws here.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
