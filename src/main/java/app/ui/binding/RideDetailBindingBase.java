package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Data-binding holder of the ride-detail layout (activity_ride_detail), whose binding class is
 * RideDetailBinding: the toolbar and the ride_detail_item include are nested bindings.
 */
public abstract class RideDetailBindingBase extends ViewDataBinding {
    public final RideDetailsBinding rideDetailItem;

    public final ToolbarBinding toolbar;

    protected RideDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            RideDetailsBinding rideDetailItem, ToolbarBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rideDetailItem = rideDetailItem;
        this.toolbar = toolbar;
    }
}
