/*
 * Binds the feature_side_menu_debug layout, a LinearLayout holding two buttons and a switch. It
 * can do this after inflating the layout or, as SideMenuBinding does, over a view already present
 * in a larger tree. bind requires all three children and throws a NullPointerException naming the
 * first one missing; otherwise it wraps them with the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * Views of feature_side_menu_debug.
 */
public final class SideMenuDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonD;

  @NonNull
  public final Button buttonB;

  /**
   * Declared as CompoundButton, so the layout may use any checkable subclass; a view of another
   * type fails the cast when bind assigns it.
   */
  @NonNull
  public final CompoundButton heatmapSwitch;

  private SideMenuDebugBinding(@NonNull LinearLayout rootView, @NonNull Button buttonD, @NonNull Button buttonB, @NonNull CompoundButton heatmapSwitch) {
    this.rootView = rootView;
    this.buttonD = buttonD;
    this.buttonB = buttonB;
    this.heatmapSwitch = heatmapSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached only after inflation, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.feature_side_menu_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuDebugBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonD;
      Button buttonD = ViewBindings.findChildViewById(rootView, id);
      if (buttonD == null) {
        break missingId;
      }

      id = R.id.buttonB;
      Button buttonB = ViewBindings.findChildViewById(rootView, id);
      if (buttonB == null) {
        break missingId;
      }

      id = R.id.heatmapSwitch;
      CompoundButton heatmapSwitch = ViewBindings.findChildViewById(rootView, id);
      if (heatmapSwitch == null) {
        break missingId;
      }

      // Casting the root fails if the bound view is not a LinearLayout.
      return new SideMenuDebugBinding((LinearLayout) rootView, buttonD, buttonB, heatmapSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
