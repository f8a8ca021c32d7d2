/*
 * Gives typed access to the two PlannerFieldLayout children and the ImageButton of the
 * feature_planner layout. inflate attaches the layout into a caller's parent, and bind then
 * searches that parent, so the binding's root is the parent view. The three lookups run in a fixed
 * order, and the first absent id aborts with an exception carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cgc.saudi.R;

import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldLayout;

public final class PlannerBinding implements androidx.viewbinding.ViewBinding {
    private final View root;

    public final PlannerFieldLayout destinationPlannerFieldLayout;

    public final PlannerFieldLayout originPlannerFieldLayout;

    public final ImageButton plannerBackButton;

    private PlannerBinding(View root,
            PlannerFieldLayout destinationPlannerFieldLayout,
            PlannerFieldLayout originPlannerFieldLayout,
            ImageButton plannerBackButton) {
        this.root = root;
        this.destinationPlannerFieldLayout = destinationPlannerFieldLayout;
        this.originPlannerFieldLayout = originPlannerFieldLayout;
        this.plannerBackButton = plannerBackButton;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static PlannerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent. Unlike the item bindings
        // there is no attachToParent choice, and a null parent never reaches this call.
        inflater.inflate(R.layout.feature_planner, parent);
        return bind(parent);
    }

    public static PlannerBinding bind(View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.destinationPlannerFieldLayout;
            // findChildViewById infers its type from this assignment. If the view with this id has
            // another type, bind fails with ClassCastException here rather than with the
            // missing-view message.
            PlannerFieldLayout destinationPlannerFieldLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (destinationPlannerFieldLayout == null) {
                break missingId;
            }

            id = R.id.originPlannerFieldLayout;
            PlannerFieldLayout originPlannerFieldLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (originPlannerFieldLayout == null) {
                break missingId;
            }

            id = R.id.plannerBackButton;
            ImageButton plannerBackButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (plannerBackButton == null) {
                break missingId;
            }

            return new PlannerBinding(rootView, destinationPlannerFieldLayout,
                    originPlannerFieldLayout, plannerBackButton);
        }
        // Resolving the id to its resource name makes the message readable. For example, if only
        // the back button is missing, the text ends with the name of plannerBackButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
