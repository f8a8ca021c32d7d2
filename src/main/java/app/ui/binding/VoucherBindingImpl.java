/*
 * Data-binding implementation for a voucher entry screen with a toolbar, a text field, a proceed
 * button, a history card, two icons and a progress bar. mapBindings fills an 8-slot array using
 * the static ID table, and the constructor passes typed slots to the superclass. The constructor
 * keeps only the root layout locally and marks the binding dirty. Dirty state is a single long
 * guarded by the instance lock: invalidateAll sets it, hasPendingBindings reads it, and
 * executeBindings clears it without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class VoucherBindingImpl extends VoucherBinding  {

    // view id to binding index
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, is not in this table; mapBindings finds it from its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cgc.saudi.R.id.toolbar, 1);
        sViewsWithIds.put(cgc.saudi.R.id.etVoucher, 2);
        sViewsWithIds.put(cgc.saudi.R.id.btnProceed, 3);
        sViewsWithIds.put(cgc.saudi.R.id.cardVoucherRedemptionHistory, 4);
        sViewsWithIds.put(cgc.saudi.R.id.ivIcon2, 5);
        sViewsWithIds.put(cgc.saudi.R.id.ivArrowIcon, 6);
        sViewsWithIds.put(cgc.saudi.R.id.pbShowCenter, 7);
    }
    /**
     * -1L marks everything dirty until executeBindings() clears it.
     */
    private long mDirtyFlags = -1L;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public VoucherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 is the slot count: indices 0 to 7, one more than the highest index in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private VoucherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The slots after it follow the superclass
        // parameter order, not index order: for example, slot 3 (the button) comes first.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , bindings[1] != null ? ToolbarBinding.bind((android.view.View) bindings[1]) : null
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tag is cleared only after mapBindings has read it, which leaves the root with no
        // leftover tag.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from the view later.
        setRootTag(root);
        // Called last, after every field is set, because the rebind it requests may run
        // executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means pending. Only executeBindings sets it back to zero.
                mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock used by the writers, so the check sees their latest value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // For example, after construction hasPendingBindings returns true. After this runs it
            // returns false until invalidateAll is called again.
            mDirtyFlags = 0;
        }
    }
}
