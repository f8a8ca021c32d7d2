/*
 * Data-binding class for the ride detail layout with no variables to bind. The constructor maps
 * the layout's views into a four-slot array and binds the toolbar and ride_detail_item includes
 * through their own classes, passing null for any that is absent. It then hands these to
 * RideDetailBindingBase and marks itself dirty.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cgc.saudi.R;

public class RideDetailBinding extends RideDetailBindingBase {

    /**
     * Places the two include ids in slots 2 and 3 of the mapBindings array. Slots 0 and 1 are read
     * as the root ConstraintLayout and the content LinearLayout.
     */
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final ConstraintLayout rootLayout;
    private final LinearLayout contentLayout;

    static {
        sViewIdMap.put(R.id.toolbar, 2);
        sViewIdMap.put(R.id.ride_detail_item, 3);
    }

    public RideDetailBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, sViewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, executing the bindings only clears the flags, which makes
            // hasPendingBindings return false.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    private RideDetailBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, bindings[3] != null ? RideDetailsBinding.bind((View)bindings[3]) : null, bindings[2] != null ? ToolbarBinding.bind((View)bindings[2]) : null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout)bindings[1];
        this.contentLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }
}
