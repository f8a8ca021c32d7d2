/*
 * Binds a layout whose only tracked child is a RecyclerView. Here inflate puts the layout's
 * children straight into the given parent, and then bind treats that parent as the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cgc.saudi.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BubblesFeatureBinding implements ViewBinding {

  private final View rootView;

  public final RecyclerView bubblesRecyclerView;

  private BubblesFeatureBinding(
      View rootView,
      RecyclerView bubblesRecyclerView) {
    this.rootView = rootView;
    this.bubblesRecyclerView = bubblesRecyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent fails at once with a NullPointerException whose message is "parent", because the
   * layout cannot be inflated into nothing.
   */
  public static BubblesFeatureBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the layout to the parent, so the
    // search that follows finds the child inside parent.
    inflater.inflate(R.layout.feature_bubbles, parent);
    // The binding's root is the parent passed in, not a separate inflated view.
    return bind(parent);
  }

  public static BubblesFeatureBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.bubblesRecyclerView;
      RecyclerView bubblesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bubblesRecyclerView == null) {
        break missingId;
      }

      return new BubblesFeatureBinding(rootView, bubblesRecyclerView);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the error names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
