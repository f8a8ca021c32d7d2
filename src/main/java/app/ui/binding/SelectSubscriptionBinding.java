/*
 * Gives typed access to the twenty-six required children of the activity_select_subscription
 * layout, whose root is a ConstraintLayout: three CardViews, image views, layouts, a ProgressBar,
 * a RecyclerView, ten TextViews and a nested ToolbarBinding. inflate builds the tree without
 * letting the inflater attach it, attaches it by hand if asked, and calls bind; a one-argument
 * overload inflates with no parent. bind checks the ids in a fixed order, recording each before
 * its lookup, wraps the toolbar view in its own binding, and either builds the full binding or
 * throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

public final class SelectSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Several field names differ from their ids, for example fromLayout from R.id.fromll,
   * radiusLayout from R.id.llradius and progressBar from R.id.pbShowCenter; see bind for the full
   * mapping.
   */
  @NonNull
  public final CardView activeCard;

  @NonNull
  public final CardView distanceBasedCard;

  @NonNull
  public final CardView fixedCard;

  @NonNull
  public final LinearLayout fromLayout;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final AppCompatImageView distanceBasedIcon;

  @NonNull
  public final AppCompatImageView fixedPriceIcon;

  @NonNull
  public final LinearLayout radiusLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView pickupDropoffIcon;

  @NonNull
  public final RelativeLayout locationLayout;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final RecyclerView subscriptionTypeRecycler;

  /**
   * Comes from R.id.toll and is a LinearLayout distinct from the toolbar binding below.
   */
  @NonNull
  public final LinearLayout toolbarLayout;

  /**
   * Holds a nested binding rather than a View; the toolbar's own views are reached through this
   * object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvAvailableRide;

  @NonNull
  public final TextView tvDiscountPercent;

  @NonNull
  public final TextView tvDiscountPrice;

  @NonNull
  public final TextView tvDrop;

  @NonNull
  public final TextView tvExpires;

  @NonNull
  public final TextView tvPickup;

  @NonNull
  public final TextView tvPlan;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRadius;

  @NonNull
  public final TextView tvValidity;

  private SelectSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView activeCard, @NonNull CardView distanceBasedCard,
      @NonNull CardView fixedCard, @NonNull LinearLayout fromLayout,
      @NonNull AppCompatImageView arrowIcon, @NonNull ImageView checkIcon,
      @NonNull AppCompatImageView distanceBasedIcon, @NonNull AppCompatImageView fixedPriceIcon,
      @NonNull LinearLayout radiusLayout, @NonNull ProgressBar progressBar,
      @NonNull ImageView pickupDropoffIcon, @NonNull RelativeLayout locationLayout,
      @NonNull RelativeLayout mainLayout, @NonNull RecyclerView subscriptionTypeRecycler,
      @NonNull LinearLayout toolbarLayout, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvAvailableRide, @NonNull TextView tvDiscountPercent,
      @NonNull TextView tvDiscountPrice, @NonNull TextView tvDrop, @NonNull TextView tvExpires,
      @NonNull TextView tvPickup, @NonNull TextView tvPlan, @NonNull TextView tvPrice,
      @NonNull TextView tvRadius, @NonNull TextView tvValidity) {
    this.rootView = rootView;
    this.activeCard = activeCard;
    this.distanceBasedCard = distanceBasedCard;
    this.fixedCard = fixedCard;
    this.fromLayout = fromLayout;
    this.arrowIcon = arrowIcon;
    this.checkIcon = checkIcon;
    this.distanceBasedIcon = distanceBasedIcon;
    this.fixedPriceIcon = fixedPriceIcon;
    this.radiusLayout = radiusLayout;
    this.progressBar = progressBar;
    this.pickupDropoffIcon = pickupDropoffIcon;
    this.locationLayout = locationLayout;
    this.mainLayout = mainLayout;
    this.subscriptionTypeRecycler = subscriptionTypeRecycler;
    this.toolbarLayout = toolbarLayout;
    this.toolbar = toolbar;
    this.tvAvailableRide = tvAvailableRide;
    this.tvDiscountPercent = tvDiscountPercent;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvDrop = tvDrop;
    this.tvExpires = tvExpires;
    this.tvPickup = tvPickup;
    this.tvPlan = tvPlan;
    this.tvPrice = tvPrice;
    this.tvRadius = tvRadius;
    this.tvValidity = tvValidity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): with no parent, no parent layout parameters are
   * applied to the root and nothing is attached.
   */
  @NonNull
  public static SelectSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly after inflation.
    View root = inflater.inflate(R.layout.activity_select_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectSubscriptionBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first view that is missing.
    int id;
    // Every break jumps past the return to the throw below, so the return at the end of the block
    // is the only normal exit; a new child needs its own id assignment, lookup and null check
    // inside it.
    missingId: {
      id = R.id.activeCard;
      CardView activeCard = ViewBindings.findChildViewById(rootView, id);
      if (activeCard == null) {
        break missingId;
      }

      id = R.id.distanceBasedCard;
      CardView distanceBasedCard = ViewBindings.findChildViewById(rootView, id);
      if (distanceBasedCard == null) {
        break missingId;
      }

      id = R.id.fixedCard;
      CardView fixedCard = ViewBindings.findChildViewById(rootView, id);
      if (fixedCard == null) {
        break missingId;
      }

      // Field names follow the variables, not the ids: R.id.fromll becomes fromLayout,
      // R.id.ivArrowIcon arrowIcon, R.id.ivDistanceBases distanceBasedIcon, R.id.ivFixedprice
      // fixedPriceIcon and R.id.subscriptionTypeRecycle subscriptionTypeRecycler.
      id = R.id.fromll;
      LinearLayout fromLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromLayout == null) {
        break missingId;
      }

      id = R.id.ivArrowIcon;
      // findChildViewById returns the view cast to the declared type, so a view with this id that
      // is not an AppCompatImageView throws ClassCastException at this assignment rather than
      // producing the missing-view message.
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.ivDistanceBases;
      AppCompatImageView distanceBasedIcon = ViewBindings.findChildViewById(rootView, id);
      if (distanceBasedIcon == null) {
        break missingId;
      }

      id = R.id.ivFixedprice;
      AppCompatImageView fixedPriceIcon = ViewBindings.findChildViewById(rootView, id);
      if (fixedPriceIcon == null) {
        break missingId;
      }

      id = R.id.llradius;
      LinearLayout radiusLayout = ViewBindings.findChildViewById(rootView, id);
      if (radiusLayout == null) {
        break missingId;
      }

      id = R.id.pbShowCenter;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ridePickupDropoffIcon;
      ImageView pickupDropoffIcon = ViewBindings.findChildViewById(rootView, id);
      if (pickupDropoffIcon == null) {
        break missingId;
      }

      id = R.id.rlLocation;
      RelativeLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.rlmain;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.subscriptionTypeRecycle;
      RecyclerView subscriptionTypeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTypeRecycler == null) {
        break missingId;
      }

      id = R.id.toll;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only its presence is checked here; its typed children
      // are bound by ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built before the ten text view lookups, so it is created even when a
      // later lookup fails and the whole bind throws.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvAvailableRide;
      TextView tvAvailableRide = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableRide == null) {
        break missingId;
      }

      id = R.id.tvDiscountPercent;
      TextView tvDiscountPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPercent == null) {
        break missingId;
      }

      id = R.id.tvDiscountPrice;
      TextView tvDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPrice == null) {
        break missingId;
      }

      id = R.id.tvDrop;
      TextView tvDrop = ViewBindings.findChildViewById(rootView, id);
      if (tvDrop == null) {
        break missingId;
      }

      id = R.id.tvExpires;
      TextView tvExpires = ViewBindings.findChildViewById(rootView, id);
      if (tvExpires == null) {
        break missingId;
      }

      id = R.id.tvPickup;
      TextView tvPickup = ViewBindings.findChildViewById(rootView, id);
      if (tvPickup == null) {
        break missingId;
      }

      id = R.id.tvPlan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvRadius;
      TextView tvRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius == null) {
        break missingId;
      }

      id = R.id.tvValidity;
      TextView tvValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }

      // Twenty-seven arguments in constructor order; the ten adjacent TextViews share a type, so
      // swapping two of them still compiles but binds the wrong text views.
      return new SelectSubscriptionBinding((ConstraintLayout) rootView, activeCard,
          distanceBasedCard, fixedCard, fromLayout, arrowIcon, checkIcon, distanceBasedIcon,
          fixedPriceIcon, radiusLayout, progressBar, pickupDropoffIcon, locationLayout, mainLayout,
          subscriptionTypeRecycler, toolbarLayout, binding_toolbar, tvAvailableRide,
          tvDiscountPercent, tvDiscountPrice, tvDrop, tvExpires, tvPickup, tvPlan, tvPrice,
          tvRadius, tvValidity);
    }
    // Example: if tvExpires is missing, the twenty lookups before it succeed, id is R.id.tvExpires
    // at the break, the five later ids are never checked, and the message ends with that id's
    // resource name in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
