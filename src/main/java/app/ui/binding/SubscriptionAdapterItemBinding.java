/*
 * Binds one row of the subscription plan list: a LinearLayout root with a plan button, an info
 * icon and five text views for discount percent, discount price, price, name and validity. inflate
 * builds the subscriptionadapteritem layout against an optional parent and attaches it only when
 * asked, then bind finds the seven children in a fixed order. A list adapter would inflate one
 * binding per row.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cgc.saudi.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubscriptionAdapterItemBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final Button subscriptionPlanButton;

  public final ImageView infoIcon;

  public final TextView discountPercentText;

  public final TextView discountPriceText;

  public final TextView priceText;

  public final TextView subscriptionText;

  public final TextView validityText;

  private SubscriptionAdapterItemBinding(
      LinearLayout rootView,
      Button subscriptionPlanButton,
      ImageView infoIcon,
      TextView discountPercentText,
      TextView discountPriceText,
      TextView priceText,
      TextView subscriptionText,
      TextView validityText) {
    this.rootView = rootView;
    this.subscriptionPlanButton = subscriptionPlanButton;
    this.infoIcon = infoIcon;
    this.discountPercentText = discountPercentText;
    this.discountPriceText = discountPriceText;
    this.priceText = priceText;
    this.subscriptionText = subscriptionText;
    this.validityText = validityText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SubscriptionAdapterItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach false lets the parent supply layout params while leaving
    // attachment to the caller, as list adapters need; attachToParent true adds the row at once
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.subscriptionadapteritem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SubscriptionAdapterItemBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Lookups go button, icon, then the five texts in id order, so the error names the first of
      // these that is absent.
      id = R.id.btnSubscriptionPlan;
      Button subscriptionPlanButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanButton == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.tvDiscountPercent;
      TextView discountPercentText = ViewBindings.findChildViewById(rootView, id);
      if (discountPercentText == null) {
        break missingId;
      }

      // The discount price and the regular price are separate TextViews under tvDiscountPrice and
      // tvPrice, so each can be set or hidden on its own.
      id = R.id.tvDiscountPrice;
      TextView discountPriceText = ViewBindings.findChildViewById(rootView, id);
      if (discountPriceText == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tvSubscription;
      TextView subscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionText == null) {
        break missingId;
      }

      id = R.id.tvValidity;
      TextView validityText = ViewBindings.findChildViewById(rootView, id);
      if (validityText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and the seven children are passed in the same order as
      // the constructor parameters.
      return new SubscriptionAdapterItemBinding((LinearLayout) rootView, subscriptionPlanButton,
          infoIcon, discountPercentText, discountPriceText, priceText, subscriptionText,
          validityText);
    }
    // getResourceName gives the full resource name of the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
