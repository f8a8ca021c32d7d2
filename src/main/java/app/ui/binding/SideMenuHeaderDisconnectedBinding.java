/*
 * Binds feature_side_menu_header_disconnected, whose LinearLayout root must contain the single
 * loginButton child. inflate can attach the new view to a parent. bind finds the button and throws
 * a NullPointerException naming its resource when it is absent.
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

/**
 * Views of feature_side_menu_header_disconnected.
 */
public final class SideMenuHeaderDisconnectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loginButton;

  private SideMenuHeaderDisconnectedBinding(@NonNull LinearLayout rootView, @NonNull Button loginButton) {
    this.rootView = rootView;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuHeaderDisconnectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by addView means a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.feature_side_menu_header_disconnected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuHeaderDisconnectedBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the error path can only ever name loginButton.
    missingId: {
      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException for a view that is not a LinearLayout, even
      // when the button was found.
      return new SideMenuHeaderDisconnectedBinding((LinearLayout) rootView, loginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
