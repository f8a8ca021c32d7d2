// Stand-in for androidx.databinding.ViewDataBinding of the data-binding runtime
// (androidx.databinding:databinding-runtime), which no registry here serves. Only the members the app's
// data-binding classes call. Bindings run at once (no frame callback), and inflateInternal also does the
// part of the mapper the data-binding compiler generates: which binding class serves which layout.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.ui.binding.DistanceSubscriptionBindingImpl;
import app.ui.binding.VoucherBindingImpl;
import cgc.saudi.R;

public abstract class ViewDataBinding implements ViewBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    protected void requestRebind() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    /**
     * Slot 0 is the root; a view tagged "binding_N" takes slot N, and a view whose id viewsWithIds maps
     * takes that slot. The first view found for a slot keeps it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            Object includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = tag instanceof String && ((String) tag).startsWith(BINDING_TAG_PREFIX)
                ? Integer.parseInt(((String) tag).substring(BINDING_TAG_PREFIX.length()))
                : viewsWithIds.get(view.getId(), -1);
        if (index > 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        DataBindingComponent component = (DataBindingComponent) bindingComponent;
        if (layoutId == R.layout.activity_voucher) {
            return (T) new VoucherBindingImpl(component, root);
        }
        if (layoutId == R.layout.activity_distance_based_subscription) {
            return (T) new DistanceSubscriptionBindingImpl(component, root);
        }
        throw new IllegalArgumentException("No data binding for layout " + layoutId);
    }
}
