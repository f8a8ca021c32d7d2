/*
 * Binds the fragment_edit_password_success layout, whose ScrollView root holds one sliding
 * animation button. inflate builds that layout, and bind fetches the button by the ID
 * obveVanButton into doneButton.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import io.dortatia.connect.utils.ui.SlidingAnimationButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * Views of fragment_edit_password_success.
 */
public final class FragmentObveVanBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SlidingAnimationButton doneButton;

  private FragmentObveVanBinding(@NonNull ScrollView rootView, @NonNull SlidingAnimationButton doneButton) {
    this.rootView = rootView;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObveVanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated here is fragment_edit_password_success, and bind expects obveVanButton
    // among its descendants. Without that view, bind throws a NullPointerException naming
    // obveVanButton.
    View root = inflater.inflate(R.layout.fragment_edit_password_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentObveVanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.obveVanButton;
      SlidingAnimationButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // This is reached only after the button was found. The root cast throws if the root is not a
      // ScrollView.
      return new FragmentObveVanBinding((ScrollView) rootView, doneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
