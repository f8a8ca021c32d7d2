/*
 * Wraps an already inflated toolbar layout, keeping its FrameLayout root and the Toolbar inside
 * it; bind is the only way to build an instance.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;

/**
 * Binds auth_toolbar, the action bar of the web-view sign-in and account-management pages.
 */
public final class AuthToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private AuthToolbarBinding(@NonNull FrameLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthToolbarBinding bind(@NonNull View rootView) {
    // Looked up before the root cast, so a missing toolbar is reported before a root of the wrong
    // type.
    Toolbar toolbar = find(rootView, R.id.toolbar);
    return new AuthToolbarBinding((FrameLayout) rootView, toolbar);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // findChildViewById searches the root's children and their subtrees, never the root itself.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
