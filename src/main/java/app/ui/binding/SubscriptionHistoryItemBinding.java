/*
 * Binds one row of the subscription history list: a LinearLayout root with a pickup/drop-off icon,
 * a location container and seven text views for drop, expiry, pickup, plan, price, redeem and
 * validity. inflate builds the subscriptionhistoryadapteritem layout against an optional parent
 * and attaches it only when asked, and bind checks all nine children before it builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cgc.saudi.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubscriptionHistoryItemBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final ImageView icon;

  public final RelativeLayout locationLayout;

  public final TextView dropText;

  public final TextView expiresText;

  public final TextView pickupText;

  public final TextView planText;

  public final TextView priceText;

  public final TextView redeemText;

  public final TextView validityText;

  private SubscriptionHistoryItemBinding(
      LinearLayout rootView,
      ImageView icon,
      RelativeLayout locationLayout,
      TextView dropText,
      TextView expiresText,
      TextView pickupText,
      TextView planText,
      TextView priceText,
      TextView redeemText,
      TextView validityText) {
    this.rootView = rootView;
    this.icon = icon;
    this.locationLayout = locationLayout;
    this.dropText = dropText;
    this.expiresText = expiresText;
    this.pickupText = pickupText;
    this.planText = planText;
    this.priceText = priceText;
    this.redeemText = redeemText;
    this.validityText = validityText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SubscriptionHistoryItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; with attachToParent true the row is added at once, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.subscriptionhistoryadapteritem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SubscriptionHistoryItemBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The lookup order here (icon, location layout, then texts) decides which id the exception
      // names when several views are missing.
      id = R.id.ridePickupDropoffIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.rlLocation;
      // locationLayout is a RelativeLayout and must be one; the generic lookup casts to this type,
      // so a view of another type under this id throws ClassCastException.
      RelativeLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.tvDrop;
      TextView dropText = ViewBindings.findChildViewById(rootView, id);
      if (dropText == null) {
        break missingId;
      }

      id = R.id.tvExpires;
      TextView expiresText = ViewBindings.findChildViewById(rootView, id);
      if (expiresText == null) {
        break missingId;
      }

      id = R.id.tvPickup;
      TextView pickupText = ViewBindings.findChildViewById(rootView, id);
      if (pickupText == null) {
        break missingId;
      }

      id = R.id.tvPlan;
      TextView planText = ViewBindings.findChildViewById(rootView, id);
      if (planText == null) {
        break missingId;
      }

      // tvPrice is also used by the plan row layout, but the search covers only this root's
      // subtree, so the two rows do not clash.
      id = R.id.tvPrice;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tvRedeem;
      TextView redeemText = ViewBindings.findChildViewById(rootView, id);
      if (redeemText == null) {
        break missingId;
      }

      id = R.id.tvValidity;
      TextView validityText = ViewBindings.findChildViewById(rootView, id);
      if (validityText == null) {
        break missingId;
      }

      // Succeeds only when the root is a LinearLayout and all nine lookups returned a view.
      return new SubscriptionHistoryItemBinding((LinearLayout) rootView, icon, locationLayout,
          dropText, expiresText, pickupText, planText, priceText, redeemText, validityText);
    }
    // id still holds the value set just before the failing lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
