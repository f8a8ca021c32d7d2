/*
 * Binds a constraint layout with a title, a button, a list, a divider view, a guideline and a
 * spacer. The inflate method builds the layout against a parent and attaches it only if asked,
 * then hands the root to bind. bind checks that every required child exists before it builds the
 * binding, and throws otherwise.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import cgc.saudi.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContinuedJourneyBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final View dividerView;

  public final Button positiveButton;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final Guideline guideline;

  public final Space topSpace;

  private ContinuedJourneyBinding(
      ConstraintLayout rootView,
      View dividerView,
      Button positiveButton,
      RecyclerView recyclerView,
      TextView titleText,
      Guideline guideline,
      Space topSpace) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.positiveButton = positiveButton;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.guideline = guideline;
    this.topSpace = topSpace;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null or addView throws; when it is false,
   * parent may be null.
   */
  public static ContinuedJourneyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params without adding
    // the view yet; the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.feature_continued_journey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContinuedJourneyBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The order of these lookups decides which id the error reports when more than one view is
      // missing: the first absent one wins.
      id = R.id.bottomBackground;
      // The field is called dividerView but is found under the bottomBackground id; the lookup
      // relies on the id, not on the field name.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.continuedJourneyPositiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.continuedJourneyRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.continuedJourneyTitleTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view tree whose root is of another type
      // throws ClassCastException here.
      return new ContinuedJourneyBinding((ConstraintLayout) rootView, dividerView, positiveButton,
          recyclerView, titleText, guideline, topSpace);
    }
    // Reached only through a break, so id still holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
