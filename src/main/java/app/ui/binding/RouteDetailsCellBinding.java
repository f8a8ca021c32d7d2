/*
 * Binds one route details cell, inflated from route_details_cell_main, to fields for its clickable
 * area, expand button, time and segment texts, stop count views and a TouchIgnoringRecyclerView of
 * stops. inflate creates the layout and passes it to bind. bind searches 9 ids in order and either
 * builds the instance through the private constructor or throws, naming the first id not found. No
 * parameter or field here carries @NonNull, but bind still null-checks each view before
 * construction, so every field is non-null in any instance it returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

import io.dortatia.connect.mainScreen.features.routes.view.TouchIgnoringRecyclerView;

/**
 * This class holds all the views from route_details_cell_main.xml layout
 *
 */

public final class RouteDetailsCellBinding implements ViewBinding {

  /**
   * The LinearLayout passed to bind, kept private and exposed through getRoot.
   */
  private final LinearLayout rootLayout;
  public final LinearLayout clickableAreaLayout;
  public final ImageView expandButton;
  public final TextView mainTimeTextView;
  public final FrameLayout mainVerticalLineLayout;
  public final LinearLayout numberOfStopsLayout;
  public final TextView numberOfStopsTextView;
  public final TextView segmentNameTextView;
  public final TextView segmentStopNameTextView;
  /**
   * The view under R.id.stopsRecyclerView must be a TouchIgnoringRecyclerView or a subclass of it.
   * A plain RecyclerView there makes bind throw ClassCastException at the cast.
   */
  public final TouchIgnoringRecyclerView stopsRecyclerView;

  private RouteDetailsCellBinding(
      LinearLayout rootLayout,
      LinearLayout clickableAreaLayout,
      ImageView expandButton,
      TextView mainTimeTextView,
      FrameLayout mainVerticalLineLayout,
      LinearLayout numberOfStopsLayout,
      TextView numberOfStopsTextView,
      TextView segmentNameTextView,
      TextView segmentStopNameTextView,
      TouchIgnoringRecyclerView stopsRecyclerView) {
    this.rootLayout = rootLayout;
    this.clickableAreaLayout = clickableAreaLayout;
    this.expandButton = expandButton;
    this.mainTimeTextView = mainTimeTextView;
    this.mainVerticalLineLayout = mainVerticalLineLayout;
    this.numberOfStopsLayout = numberOfStopsLayout;
    this.numberOfStopsTextView = numberOfStopsTextView;
    this.segmentNameTextView = segmentNameTextView;
    this.segmentStopNameTextView = segmentStopNameTextView;
    this.stopsRecyclerView = stopsRecyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates without attaching so the returned view is the cell's own root, then adds it to parent
   * only when attachToParent is true, which requires a non-null parent.
   */
  public static RouteDetailsCellBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.route_details_cell_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Sets id before each search so that a break leaves it on the missing view. Example: with
   * segmentNameTextView absent, the first six lookups pass, the seventh breaks, the last two are
   * never searched, and the NullPointerException message ends in id/segmentNameTextView.
   */
  public static RouteDetailsCellBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.clickableAreaLayout;
      LinearLayout clickableAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (clickableAreaLayout == null) {
        break missingId;
      }

      id = R.id.expandButton;
      ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.mainTimeTextView;
      TextView mainTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainTimeTextView == null) {
        break missingId;
      }

      id = R.id.mainVerticalLineLayout;
      FrameLayout mainVerticalLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainVerticalLineLayout == null) {
        break missingId;
      }

      id = R.id.numberOfStopsLayout;
      LinearLayout numberOfStopsLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberOfStopsLayout == null) {
        break missingId;
      }

      id = R.id.numberOfStopsTextView;
      TextView numberOfStopsTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberOfStopsTextView == null) {
        break missingId;
      }

      id = R.id.segmentNameTextView;
      TextView segmentNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (segmentNameTextView == null) {
        break missingId;
      }

      id = R.id.segmentStopNameTextView;
      TextView segmentStopNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (segmentStopNameTextView == null) {
        break missingId;
      }

      id = R.id.stopsRecyclerView;
      TouchIgnoringRecyclerView stopsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stopsRecyclerView == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so a cell root of another class throws
      // ClassCastException even when all nine children are present.
      return new RouteDetailsCellBinding((LinearLayout) rootView, clickableAreaLayout, expandButton,
          mainTimeTextView, mainVerticalLineLayout, numberOfStopsLayout, numberOfStopsTextView,
          segmentNameTextView, segmentStopNameTextView, stopsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
