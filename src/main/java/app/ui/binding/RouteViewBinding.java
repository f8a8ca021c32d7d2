/*
 * Binds the route view screen, a ScrollView holding the TextView routeStopsText. inflate parses
 * activity_route_view, and bind finds the text view by id, throwing NullPointerException that
 * names the id if it is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;

/** Binds activity_route_view, the stops of one vehicle route. */
public final class RouteViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView routeStopsText;

  private RouteViewBinding(@NonNull ScrollView rootView, @NonNull TextView routeStopsText) {
    this.rootView = rootView;
    this.routeStopsText = routeStopsText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_route_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteViewBinding bind(@NonNull View rootView) {
    TextView routeStopsText = find(rootView, R.id.routeStopsText);
    // A root other than a ScrollView fails this cast with ClassCastException.
    return new RouteViewBinding((ScrollView) rootView, routeStopsText);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // Searches only rootView's descendants and returns null on no match, which is turned into an
    // exception naming the resource.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
