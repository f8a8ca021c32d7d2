/*
 * Binds the views that feature_map, a merge layout, adds to an existing parent: a Google Maps
 * MapView, a recenter button, a progress loader and an empty-state text. inflate merges the
 * layout's children straight into the parent and then binds the parent itself. getRoot therefore
 * returns that parent rather than a new view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;
import com.google.android.gms.maps.MapView;

/**
 * Binding of feature_map, a merge layout inflated into the map feature layout (the bound root).
 */
public final class MapFeatureBinding implements ViewBinding {

  private final View rootView;

  public final MapView mapView;

  public final ImageButton recenterButton;

  public final ProgressBar mapLoader;

  public final TextView mapEmptyState;

  private MapFeatureBinding(View rootView, MapView mapView, ImageButton recenterButton,
      ProgressBar mapLoader, TextView mapEmptyState) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.recenterButton = recenterButton;
    this.mapLoader = mapLoader;
    this.mapEmptyState = mapEmptyState;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static MapFeatureBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A merge layout has no root of its own and must be inflated into a parent, so a null parent
    // is rejected before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.feature_map, parent);
    return bind(parent);
  }

  public static MapFeatureBinding bind(View rootView) {
    // The nested checks keep id on the first view not found. For example, a missing mapLoader
    // leaves id at R.id.mapLoader for the message.
    int id = R.id.mapView;
    MapView mapView = ViewBindings.findChildViewById(rootView, id);
    if (mapView != null) {
      id = R.id.recenterButton;
      ImageButton recenterButton = ViewBindings.findChildViewById(rootView, id);
      if (recenterButton != null) {
        id = R.id.mapLoader;
        ProgressBar mapLoader = ViewBindings.findChildViewById(rootView, id);
        if (mapLoader != null) {
          id = R.id.mapEmptyState;
          TextView mapEmptyState = ViewBindings.findChildViewById(rootView, id);
          if (mapEmptyState != null) {
            return new MapFeatureBinding(rootView, mapView, recenterButton, mapLoader, mapEmptyState);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
