/*
 * Inflates the bookings button layout, whose root is a RelativeLayout, and finds its one required
 * Button so callers get typed access without searching the tree themselves. inflate builds the
 * view tree, attaches it only on request, and hands it to bind, which either returns the filled
 * binding or throws a NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

public final class BookingsButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bookingsButton;

  private BookingsButtonBinding(@NonNull RelativeLayout rootView, @NonNull Button bookingsButton) {
    this.rootView = rootView;
    this.bookingsButton = bookingsButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout parameters, but the inflater is always told not
    // to attach; attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.feature_bookings_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingsButtonBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bookingsButton;
      Button bookingsButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingsButton == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a RelativeLayout; a root of another class
      // fails here with ClassCastException rather than the missing-view message.
      return new BookingsButtonBinding((RelativeLayout) rootView, bookingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
