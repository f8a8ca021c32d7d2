/*
 * Binds the two text views of layout_next_operational_hours after they have been inflated straight
 * into a caller-supplied parent. inflate adds the layout's views to parent and then binds against
 * parent itself, so getRoot returns that parent rather than a new view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cgc.saudi.R;

public final class NextOperationalHoursBinding implements androidx.viewbinding.ViewBinding {
    private final View root;

    public final TextView nextDateTextView;

    public final TextView nextTimesTextView;

    private NextOperationalHoursBinding(View root, TextView nextDateTextView,
            TextView nextTimesTextView) {
        this.root = root;
        this.nextDateTextView = nextDateTextView;
        this.nextTimesTextView = nextTimesTextView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static NextOperationalHoursBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        // A parent is required because the layout is attached to it on inflation and later
        // searched through it. A null parent fails here with the message parent, instead of
        // failing inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.layout_next_operational_hours, parent);
        return bind(parent);
    }

    /**
     * Works on any view whose subtree holds both ids. nextDateTextView is checked first, so if
     * both are absent the exception names it.
     */
    public static NextOperationalHoursBinding bind(View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.nextDateTextView;
            TextView nextDateTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (nextDateTextView == null) {
                break missingId;
            }

            id = R.id.nextTimesTextView;
            TextView nextTimesTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (nextTimesTextView == null) {
                break missingId;
            }

            return new NextOperationalHoursBinding(rootView, nextDateTextView, nextTimesTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
