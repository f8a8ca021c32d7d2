/*
 * Holds typed references to the three child views of the item_add_payment_method layout, so
 * callers need no findViewById calls. inflate creates the layout and hands its root to bind. bind
 * looks up each child id in a fixed order. It either builds the immutable holder or throws, naming
 * the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cgc.saudi.R;

public final class AddPaymentMethodItemBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout root;

    public final ImageView arrowImage;

    public final ImageView iconImage;

    public final TextView labelTextView;

    private AddPaymentMethodItemBinding(ConstraintLayout root,
            ImageView arrowImage, ImageView iconImage,
            TextView labelTextView) {
        this.root = root;
        this.arrowImage = arrowImage;
        this.iconImage = iconImage;
        this.labelTextView = labelTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static AddPaymentMethodItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates against parent so the root gets layout params suited to that parent, but never
        // lets the inflater attach it; attaching happens through addView only when attachToParent
        // is true. parent may be null only when attachToParent is false, since addView is skipped
        // then.
        View root = inflater.inflate(R.layout.item_add_payment_method, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast: every child must be present below rootView. rootView itself must be a
     * ConstraintLayout, or the cast in the constructor call throws ClassCastException after all
     * three lookups have succeeded.
     */
    public static AddPaymentMethodItemBinding bind(View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.addPaymentMethodArrowImageView;
            ImageView arrowImage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = R.id.addPaymentMethodIconImageView;
            ImageView iconImage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.addPaymentMethodLabelTextView;
            TextView labelTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelTextView == null) {
                break missingId;
            }

            return new AddPaymentMethodItemBinding((ConstraintLayout) rootView, arrowImage, iconImage,
                    labelTextView);
        }
        // id still holds the value written just before the failed lookup. For example, if only the
        // label is absent, the message names addPaymentMethodLabelTextView rather than either
        // image.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
