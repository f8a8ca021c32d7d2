/*
 * Holds references to the 27 child views looked up by bind, plus the ScrollView root. There is no
 * inflate method: the caller supplies an existing view tree to bind. bind checks each id in a
 * fixed order and either builds the holder or throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cgc.saudi.R;

public final class RideDetailsBinding implements androidx.viewbinding.ViewBinding {
    private final ScrollView root;

    public final TextView amountPaidTextView;

    public final TextView bookingCodeTextView;

    public final TextView bookingDetailTextView;

    public final TextView discountTextView;

    public final TextView distanceTravelledTextView;

    public final TextView driverHeadingTextView;

    public final TextView driverNameTextView;

    public final TextView dropTextView;

    /**
     * Found under R.id.ivMap, the first id bind checks, so a tree missing every child fails with
     * ivMap in the message.
     */
    public final ImageView mapImage;

    public final TextView passengerCountTextView;

    public final TextView paymentDetailTextView;

    public final TextView paymentMethodTextView;

    public final TextView pickupTextView;

    /**
     * rideDateIcon, ridePickupDropoffIcon and mapImage are the only ImageView children; every
     * other child is a TextView or a plain View.
     */
    public final ImageView rideDateIcon;

    public final TextView rideDateTextView;

    public final TextView rideDropoffTextView;

    public final ImageView ridePickupDropoffIcon;

    public final TextView ridePickupTextView;

    public final TextView rideStatusTextView;

    /**
     * Not looked up by id: bind fills it by casting rootView, so it is the same object that
     * getRoot returns, not a child.
     */
    public final ScrollView scrollView;

    public final TextView timeTakenTextView;

    public final TextView totalTariffTextView;

    public final TextView vehicleNoTextView;

    /**
     * viewLine1 to viewLine5 are held as plain View, so a view of any type carrying these ids
     * satisfies bind.
     */
    public final View viewLine1;

    public final View viewLine2;

    public final View viewLine3;

    public final View viewLine4;

    public final View viewLine5;

    /**
     * Parameter order differs from field declaration order: mapImage and the ride views come
     * first, then the tv-id views, then the lines. Most parameters are TextView, so swapping two
     * arguments still compiles and silently binds the wrong views. The single call in bind must
     * follow this order exactly.
     */
    private RideDetailsBinding(ScrollView root, ImageView mapImage,
            ImageView rideDateIcon, TextView rideDateTextView,
            ScrollView scrollView, TextView rideDropoffTextView,
            ImageView ridePickupDropoffIcon, TextView ridePickupTextView,
            TextView rideStatusTextView, TextView amountPaidTextView,
            TextView bookingCodeTextView, TextView bookingDetailTextView,
            TextView discountTextView, TextView distanceTravelledTextView,
            TextView driverHeadingTextView, TextView driverNameTextView,
            TextView dropTextView, TextView passengerCountTextView,
            TextView paymentDetailTextView, TextView paymentMethodTextView,
            TextView pickupTextView, TextView timeTakenTextView,
            TextView totalTariffTextView, TextView vehicleNoTextView,
            View viewLine1, View viewLine2, View viewLine3,
            View viewLine4, View viewLine5) {
        this.root = root;
        this.amountPaidTextView = amountPaidTextView;
        this.bookingCodeTextView = bookingCodeTextView;
        this.bookingDetailTextView = bookingDetailTextView;
        this.discountTextView = discountTextView;
        this.distanceTravelledTextView = distanceTravelledTextView;
        this.driverHeadingTextView = driverHeadingTextView;
        this.driverNameTextView = driverNameTextView;
        this.dropTextView = dropTextView;
        this.mapImage = mapImage;
        this.passengerCountTextView = passengerCountTextView;
        this.paymentDetailTextView = paymentDetailTextView;
        this.paymentMethodTextView = paymentMethodTextView;
        this.pickupTextView = pickupTextView;
        this.rideDateIcon = rideDateIcon;
        this.rideDateTextView = rideDateTextView;
        this.rideDropoffTextView = rideDropoffTextView;
        this.ridePickupDropoffIcon = ridePickupDropoffIcon;
        this.ridePickupTextView = ridePickupTextView;
        this.rideStatusTextView = rideStatusTextView;
        this.scrollView = scrollView;
        this.timeTakenTextView = timeTakenTextView;
        this.totalTariffTextView = totalTariffTextView;
        this.vehicleNoTextView = vehicleNoTextView;
        this.viewLine1 = viewLine1;
        this.viewLine2 = viewLine2;
        this.viewLine3 = viewLine3;
        this.viewLine4 = viewLine4;
        this.viewLine5 = viewLine5;
    }

    /**
     * Narrows the ViewBinding return type to ScrollView, so callers get the scroll container
     * without casting; the value is the rootView passed to bind.
     */
    @Override
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Does no inflation and attaches nothing. rootView must already contain all 27 ids beneath it
     * and must itself be a ScrollView. Lookups go by id, so where each view sits inside the tree
     * does not matter.
     */
    public static RideDetailsBinding bind(View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // Each step writes id before its lookup, so on a break id names exactly the view that
            // failed.
            id = R.id.ivMap;
            ImageView mapImage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mapImage == null) {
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

            // The cast comes after three lookups. A root that is not a ScrollView is therefore
            // reported as a missing view if ivMap, rideDateIcon or rideDateTextView is absent, and
            // fails here with ClassCastException otherwise.
            ScrollView scrollView = (ScrollView) rootView;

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

            id = R.id.rideStatusTextView;
            TextView rideStatusTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rideStatusTextView == null) {
                break missingId;
            }

            // From here the ids carry a tv prefix while the fields use a TextView suffix;
            // amountPaidTextView, for example, is found under R.id.tvAmountPaid.
            id = R.id.tvAmountPaid;
            TextView amountPaidTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (amountPaidTextView == null) {
                break missingId;
            }

            id = R.id.tvBookingCode;
            TextView bookingCodeTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bookingCodeTextView == null) {
                break missingId;
            }

            id = R.id.tvBookingDetail;
            TextView bookingDetailTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bookingDetailTextView == null) {
                break missingId;
            }

            id = R.id.tvDiscount;
            TextView discountTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (discountTextView == null) {
                break missingId;
            }

            id = R.id.tvDistanceTravelled;
            TextView distanceTravelledTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (distanceTravelledTextView == null) {
                break missingId;
            }

            id = R.id.tvDriverHeading;
            TextView driverHeadingTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (driverHeadingTextView == null) {
                break missingId;
            }

            id = R.id.tvDriverName;
            TextView driverNameTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (driverNameTextView == null) {
                break missingId;
            }

            id = R.id.tvDrop;
            TextView dropTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dropTextView == null) {
                break missingId;
            }

            // Among the tv ids, this is the one whose field is not a plain rename: tvNoOfPassenger
            // fills passengerCountTextView.
            id = R.id.tvNoOfPassenger;
            TextView passengerCountTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (passengerCountTextView == null) {
                break missingId;
            }

            id = R.id.tvPaymentDetail;
            TextView paymentDetailTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (paymentDetailTextView == null) {
                break missingId;
            }

            id = R.id.tvPaymentMethod;
            TextView paymentMethodTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodTextView == null) {
                break missingId;
            }

            id = R.id.tvPickup;
            TextView pickupTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (pickupTextView == null) {
                break missingId;
            }

            id = R.id.tvTimeTaken;
            TextView timeTakenTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (timeTakenTextView == null) {
                break missingId;
            }

            id = R.id.tvTotalTariff;
            TextView totalTariffTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (totalTariffTextView == null) {
                break missingId;
            }

            id = R.id.tvVehicleNo;
            TextView vehicleNoTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vehicleNoTextView == null) {
                break missingId;
            }

            // The five line views are checked last, so a missing line is reported only when every
            // text and image view is present.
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

            id = R.id.viewLine3;
            View viewLine3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewLine3 == null) {
                break missingId;
            }

            id = R.id.viewLine4;
            View viewLine4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewLine4 == null) {
                break missingId;
            }

            id = R.id.viewLine5;
            View viewLine5 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewLine5 == null) {
                break missingId;
            }

            // rootView is cast again for the root argument. The scrollView local comes from the
            // earlier cast of the same object, so root and scrollView always match.
            return new RideDetailsBinding((ScrollView) rootView, mapImage, rideDateIcon,
                    rideDateTextView, scrollView, rideDropoffTextView, ridePickupDropoffIcon,
                    ridePickupTextView, rideStatusTextView, amountPaidTextView, bookingCodeTextView,
                    bookingDetailTextView, discountTextView, distanceTravelledTextView,
                    driverHeadingTextView, driverNameTextView, dropTextView, passengerCountTextView,
                    paymentDetailTextView, paymentMethodTextView, pickupTextView, timeTakenTextView,
                    totalTariffTextView, vehicleNoTextView, viewLine1, viewLine2, viewLine3,
                    viewLine4, viewLine5);
        }
        // Example: a tree with every view but tvTotalTariff passes 20 lookups and breaks on the
        // 21st. id then equals R.id.tvTotalTariff, and the exception text ends with that id's
        // resource name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
