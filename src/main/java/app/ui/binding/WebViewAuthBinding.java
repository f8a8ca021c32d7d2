/*
 * Binds activity_web_view_auth: a ConstraintLayout root with a WebView, a progress bar, a loading
 * overlay and an included toolbar layout. bind looks up each required view through find and stops
 * with a NullPointerException naming the first missing ID. The toolbar view is found first and
 * then wrapped in its own AuthToolbarBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;

/**
 * Binds activity_web_view_auth, shared by the web-view login and the account-management web page.
 */
public final class WebViewAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view, built from the view whose ID is toolbarLayout.
   */
  @NonNull
  public final AuthToolbarBinding toolbarLayout;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View loadingOverlay;

  private WebViewAuthBinding(@NonNull ConstraintLayout rootView, @NonNull AuthToolbarBinding toolbarLayout, @NonNull WebView webView, @NonNull ProgressBar progressBar, @NonNull View loadingOverlay) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.webView = webView;
    this.progressBar = progressBar;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_web_view_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewAuthBinding bind(@NonNull View rootView) {
    // The outer find checks only that the toolbarLayout view exists before it is passed to
    // AuthToolbarBinding.bind.
    AuthToolbarBinding toolbarLayout = AuthToolbarBinding.bind(find(rootView, R.id.toolbarLayout));
    WebView webView = find(rootView, R.id.webView);
    ProgressBar progressBar = find(rootView, R.id.progressBar);
    View loadingOverlay = find(rootView, R.id.loadingOverlay);
    // Casting the root last means missing children are reported before a wrong root type.
    return new WebViewAuthBinding((ConstraintLayout) rootView, toolbarLayout, webView, progressBar, loadingOverlay);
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
