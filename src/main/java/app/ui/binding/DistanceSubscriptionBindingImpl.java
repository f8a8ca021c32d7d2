/*
 * Data-binding implementation that gives the superclass typed views from a layout with a toolbar,
 * two place fields, result lists and a progress bar. mapBindings fills a 21-slot array from the
 * inflated tree, using the static table for views identified by ID. The constructor passes typed
 * slots to the superclass, keeps two container views and six included planner-field bindings
 * locally, and then marks everything dirty. A single long guarded by the instance lock holds the
 * dirty state: invalidateAll sets it and requests a rebind, hasPendingBindings reads it, and
 * executeBindings clears it without setting any view property.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class DistanceSubscriptionBindingImpl extends DistanceSubscriptionBinding  {

    // view id to binding index
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0, 1, 2 and 4 to 9 are not in this table; mapBindings finds them from tags on the
        // views instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cgc.saudi.R.id.toolbar, 3);
        sViewsWithIds.put(cgc.saudi.R.id.tvSubHeading, 10);
        sViewsWithIds.put(cgc.saudi.R.id.sourceIcon, 11);
        sViewsWithIds.put(cgc.saudi.R.id.autoSource, 12);
        sViewsWithIds.put(cgc.saudi.R.id.sourceclearFieldImageView, 13);
        sViewsWithIds.put(cgc.saudi.R.id.destinationIcon, 14);
        sViewsWithIds.put(cgc.saudi.R.id.autoDestination, 15);
        sViewsWithIds.put(cgc.saudi.R.id.destinationclearFieldImageView, 16);
        sViewsWithIds.put(cgc.saudi.R.id.shimmer_view_container, 17);
        sViewsWithIds.put(cgc.saudi.R.id.autocompleteRecyclerView, 18);
        sViewsWithIds.put(cgc.saudi.R.id.DistaneBasedsubscriptionRecycle, 19);
        sViewsWithIds.put(cgc.saudi.R.id.pbShowCenter, 20);
    }
    /**
     * -1L sets every bit, so hasPendingBindings() reports pending changes from construction until
     * executeBindings() clears the flags.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Kept only by this class; the superclass does not expose them.
     */
    private final android.widget.LinearLayout mboundView2;
    private final FeaturePlannerFieldBinding mboundView4;
    private final FeaturePlannerFieldBinding mboundView5;
    private final FeaturePlannerFieldBinding mboundView6;
    private final FeaturePlannerFieldBinding mboundView7;
    private final FeaturePlannerFieldBinding mboundView8;
    private final FeaturePlannerFieldBinding mboundView9;

    public DistanceSubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 21 is the slot count: indices 0 to 20, one more than the highest index in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }
    private DistanceSubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The slots after it must follow the
        // superclass constructor's parameter order, not index order. The toolbar include in slot 3
        // gets a ToolbarBinding only when it was found, otherwise null.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[17]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , bindings[3] != null ? ToolbarBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Tags are cleared only after mapBindings has read them, so the views end up with no
        // leftover tag values.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Each planner-field include that was found gets its own binding. An absent one leaves its
        // field null instead of throwing, unlike a bind-based lookup.
        this.mboundView4 = bindings[4] != null ? FeaturePlannerFieldBinding.bind((android.view.View) bindings[4]) : null;
        this.mboundView5 = bindings[5] != null ? FeaturePlannerFieldBinding.bind((android.view.View) bindings[5]) : null;
        this.mboundView6 = bindings[6] != null ? FeaturePlannerFieldBinding.bind((android.view.View) bindings[6]) : null;
        this.mboundView7 = bindings[7] != null ? FeaturePlannerFieldBinding.bind((android.view.View) bindings[7]) : null;
        this.mboundView8 = bindings[8] != null ? FeaturePlannerFieldBinding.bind((android.view.View) bindings[8]) : null;
        this.mboundView9 = bindings[9] != null ? FeaturePlannerFieldBinding.bind((android.view.View) bindings[9]) : null;
        // relativeLayout is the superclass field taken from slot 1. Its tag is cleared the same
        // way as the other tagged views.
        this.relativeLayout.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from the view later.
        setRootTag(root);
        // Runs last, after every field is assigned, because the rebind it requests may run
        // executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending. Only executeBindings() resets it to zero.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so the rebind it schedules does not run while the
        // lock is held here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings() write under, so the
            // check sees their latest value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // For example, after construction the flags are 1 and hasPendingBindings returns true.
            // Once this runs they are 0, and it returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
