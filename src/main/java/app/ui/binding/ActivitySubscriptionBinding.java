/*
 * Holds the views of the subscription screen so callers can reach them as typed fields instead of
 * looking them up by id. The static inflate methods build the layout without a parent, find each
 * child by id under the new root and pass them all to the constructor in one call. The toolbar
 * include gets its own binding object from ToolbarBinding.bind. Callers use the returned object's
 * fields and getRoot, usually passing the root to the host as its content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import cgc.saudi.R;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binds activity_subscription; inflate looks the views up and passes them through the constructor,
 * the toolbar include as its own binding.
 */
public class ActivitySubscriptionBinding implements ViewBinding {
    /**
     * The inflated top-level view; getRoot hands it out so the caller can place the whole layout.
     */
    private final View root;

    @Override
    public View getRoot() {
        return root;
    }


  public final CardView cardView;

  public final ImageView topIcon;

  public final ImageView bottomIcon;

  public final LinearLayout contentLayout;

  public final RelativeLayout locationLayout;

  public final ShimmerFrameLayout shimmerLayout;

  public final RecyclerView historyRecyclerView;

  public final ToolbarBinding toolbarBinding;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView priceText;

  public final TextView dateText;

  public final TextView statusText;

  public final TextView actionText;

  public final TextView footerText;

  /**
   * Only root and the child views are kept; bindingComponent and localFieldCount are accepted but
   * never stored or read.
   */
  protected ActivitySubscriptionBinding(
      Object bindingComponent,
      View root,
      int localFieldCount,
      CardView cardView,
      ImageView topIcon,
      ImageView bottomIcon,
      LinearLayout contentLayout,
      RelativeLayout locationLayout,
      ShimmerFrameLayout shimmerLayout,
      RecyclerView historyRecyclerView,
      ToolbarBinding toolbarBinding,
      TextView titleText,
      TextView subtitleText,
      TextView priceText,
      TextView dateText,
      TextView statusText,
      TextView actionText,
      TextView footerText) {
    this.root = root;
    this.cardView = cardView;
    this.topIcon = topIcon;
    this.bottomIcon = bottomIcon;
    this.contentLayout = contentLayout;
    this.locationLayout = locationLayout;
    this.shimmerLayout = shimmerLayout;
    this.historyRecyclerView = historyRecyclerView;
    this.toolbarBinding = toolbarBinding;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.dateText = dateText;
    this.statusText = statusText;
    this.actionText = actionText;
    this.footerText = footerText;
  }

  /**
   * Convenience form that forwards to the two-argument inflate with a null component, so both
   * entry points build the binding the same way.
   */
  public static ActivitySubscriptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static ActivitySubscriptionBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Inflating with a null parent and attach set to false gives a detached root with no layout
    // params from any container; the caller must attach it.
    View root = inflater.inflate(R.layout.activity_subscription, null, false);
        // Each child is found by id only within this root, and the results go to the constructor
        // in the same order as its parameters, so a view added to the layout needs a matching
        // parameter at the same position.
        return new ActivitySubscriptionBinding(null, root, 0, ViewBindings.findChildViewById(root, R.id.cardView), ViewBindings.findChildViewById(root, R.id.topIcon), ViewBindings.findChildViewById(root, R.id.bottomIcon), ViewBindings.findChildViewById(root, R.id.contentLayout), ViewBindings.findChildViewById(root, R.id.locationLayout), ViewBindings.findChildViewById(root, R.id.shimmerLayout), ViewBindings.findChildViewById(root, R.id.historyRecyclerView), ToolbarBinding.bind(ViewBindings.findChildViewById(root, R.id.toolbarBinding)), ViewBindings.findChildViewById(root, R.id.titleText), ViewBindings.findChildViewById(root, R.id.subtitleText), ViewBindings.findChildViewById(root, R.id.priceText), ViewBindings.findChildViewById(root, R.id.dateText), ViewBindings.findChildViewById(root, R.id.statusText), ViewBindings.findChildViewById(root, R.id.actionText), ViewBindings.findChildViewById(root, R.id.footerText));
  }
}
