/*
 * Wraps the side_toolbar layout, whose root is itself a Toolbar with no child views bound, so bind
 * only casts the given view and never reports a missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * Views of side_toolbar.
 */
public final class SideToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  private SideToolbarBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static SideToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Added to parent only when asked; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.side_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideToolbarBinding bind(@NonNull View rootView) {
    // A view that is not a Toolbar fails this cast.
    return new SideToolbarBinding((Toolbar) rootView);
  }
}
