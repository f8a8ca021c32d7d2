/*
 * Holds the 15 child views of one your_rides_item row, each typed to match the layout, under a
 * LinearLayout root. inflate creates a row against an optional parent and passes it to bind. bind
 * checks each id in a fixed order and either builds the holder or throws, naming the first id not
 * found. Each call to inflate creates a new row view and a new holder tied to it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cgc.saudi.R;

public final class RideItemBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout root;

    /**
     * cardIcon is the first id bind checks, so an empty or unrelated view tree fails with cardIcon
     * in the message.
     */
    public final ImageView cardIcon;

    public final ImageView rideDateIcon;

    public final TextView rideDateTextView;

    public final TextView rideDropoffTextView;

    public final ImageView ridePickupDropoffIcon;

    public final TextView ridePickupTextView;

    public final TextView ridePriceTextView;

    public final TextView rideStatusTextView;

    public final ImageView rideTimeIcon;

    public final TextView rideTimeTextView;

    /**
     * tvDrop, tvPickup and tvViewDetails keep their id names as field names. They are separate
     * views with their own ids, distinct from rideDropoffTextView and ridePickupTextView.
     */
    public final TextView tvDrop;

    public final TextView tvPickup;

    public final TextView tvViewDetails;

    public final View viewLine1;

    public final View viewLine2;

    /**
     * Here the parameters follow field declaration order, and the single call in bind passes its
     * arguments in that same order.
     */
    private RideItemBinding(LinearLayout root, ImageView cardIcon,
            ImageView rideDateIcon, TextView rideDateTextView,
            TextView rideDropoffTextView, ImageView ridePickupDropoffIcon,
            TextView ridePickupTextView, TextView ridePriceTextView,
            TextView rideStatusTextView, ImageView rideTimeIcon,
            TextView rideTimeTextView, TextView tvDrop, TextView tvPickup,
            TextView tvViewDetails, View viewLine1, View viewLine2) {
        this.root = root;
        this.cardIcon = cardIcon;
        this.rideDateIcon = rideDateIcon;
        this.rideDateTextView = rideDateTextView;
        this.rideDropoffTextView = rideDropoffTextView;
        this.ridePickupDropoffIcon = ridePickupDropoffIcon;
        this.ridePickupTextView = ridePickupTextView;
        this.ridePriceTextView = ridePriceTextView;
        this.rideStatusTextView = rideStatusTextView;
        this.rideTimeIcon = rideTimeIcon;
        this.rideTimeTextView = rideTimeTextView;
        this.tvDrop = tvDrop;
        this.tvPickup = tvPickup;
        this.tvViewDetails = tvViewDetails;
        this.viewLine1 = viewLine1;
        this.viewLine2 = viewLine2;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static RideItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent serves only to build layout params during inflation, and attachToRoot is false,
        // so the inflater never attaches. A null parent works only with attachToParent false; the
        // row then has no layout params until a container supplies them.
        View root = inflater.inflate(R.layout.your_rides_item, parent, false);
        if (attachToParent) {
            // Attaching here, rather than through the inflater, keeps the binding's root the
            // inflated row. Inflating with attach set to true would return parent instead.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Does not inflate. Any view whose subtree holds all 15 ids can be bound, but the final cast
     * requires rootView itself to be a LinearLayout.
     */
    public static RideItemBinding bind(View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // id is reassigned before every lookup, so after a break it still holds the id of the
            // lookup that returned null.
            id = R.id.cardIcon;
            ImageView cardIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cardIcon == null) {
                break missingId;
            }

            id = R.id.rideDateIcon;
            ImageView rideDateIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rideDateIcon == null) {
                break missingId;
            }

            id = R.id.rideDateTextView;
            TextView rideDateTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rideDateTextView == null) {
                break missingId;
            }

            id = R.id.rideDropoffTextView;
            TextView rideDropoffTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rideDropoffTextView == null) {
                break missingId;
            }

            id = R.id.ridePickupDropoffIcon;
            ImageView ridePickupDropoffIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ridePickupDropoffIcon == null) {
                break missingId;
            }

            id = R.id.ridePickupTextView;
            TextView ridePickupTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ridePickupTextView == null) {
                break missingId;
            }

            id = R.id.ridePriceTextView;
            TextView ridePriceTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ridePriceTextView == null) {
                break missingId;
            }

            id = R.id.rideStatusTextView;
            TextView rideStatusTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rideStatusTextView == null) {
                break missingId;
            }

            id = R.id.rideTimeIcon;
            ImageView rideTimeIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rideTimeIcon == null) {
                break missingId;
            }

            id = R.id.rideTimeTextView;
            TextView rideTimeTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rideTimeTextView == null) {
                break missingId;
            }

            id = R.id.tvDrop;
            TextView tvDrop = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvDrop == null) {
                break missingId;
            }

            id = R.id.tvPickup;
            TextView tvPickup = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvPickup == null) {
                break missingId;
            }

            id = R.id.tvViewDetails;
            TextView tvViewDetails = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvViewDetails == null) {
                break missingId;
            }

            // viewLine1 and viewLine2 are requested as View, so only their presence is checked,
            // not their type.
            id = R.id.viewLine1;
            View viewLine1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewLine1 == null) {
                break missingId;
            }

            id = R.id.viewLine2;
            View viewLine2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewLine2 == null) {
                break missingId;
            }

            // Reached only when none of the 15 lookups returned null; the cast to LinearLayout is
            // the last step that can still fail.
            return new RideItemBinding((LinearLayout) rootView, cardIcon, rideDateIcon,
                    rideDateTextView, rideDropoffTextView, ridePickupDropoffIcon, ridePickupTextView,
                    ridePriceTextView, rideStatusTextView, rideTimeIcon, rideTimeTextView, tvDrop,
                    tvPickup, tvViewDetails, viewLine1, viewLine2);
        }
        // Example: a row with cardIcon but no rideDateIcon breaks on the second lookup, so the
        // message names rideDateIcon even if later ids are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
