/*
 * Binds feature_side_menu_header_connected: three TextViews under a LinearLayout root, found by ID
 * and kept in final fields. inflate creates the tree and may add it to a parent. bind does the
 * lookups in order and returns a binding only when all three are present; otherwise it throws a
 * NullPointerException that names the missing view by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * Views of feature_side_menu_header_connected.
 */
public final class SideMenuHeaderConnectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView creditTextView;

  private SideMenuHeaderConnectedBinding(@NonNull LinearLayout rootView, @NonNull TextView nameTextView, @NonNull TextView emailTextView, @NonNull TextView creditTextView) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.emailTextView = emailTextView;
    this.creditTextView = creditTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuHeaderConnectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the view afterwards keeps parent's layout params while leaving
    // attaching to the caller; with attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.feature_side_menu_header_connected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuHeaderConnectedBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out with id holding its ID. For example, with
    // emailTextView absent, binding stops after nameTextView and the message names emailTextView.
    missingId: {
      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.creditTextView;
      TextView creditTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditTextView == null) {
        break missingId;
      }

      return new SideMenuHeaderConnectedBinding((LinearLayout) rootView, nameTextView, emailTextView, creditTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
