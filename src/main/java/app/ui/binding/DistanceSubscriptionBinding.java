package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import cgc.saudi.R;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Abstract data-binding holder for activity_distance_based_subscription. Its fields are fixed at
 * construction, and toolbar is a nested binding rather than a View.
 */
public class DistanceSubscriptionBinding implements ViewBinding {
    private final View root;

    @Override
    public View getRoot() {
        return root;
    }

    public final RecyclerView recyclerView;

    public final EditText firstEditText;

    public final EditText secondEditText;

    public final RecyclerView secondRecyclerView;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ProgressBar progressBar;

    public final RelativeLayout relativeLayout;

    public final ShimmerFrameLayout shimmerLayout;

    public final ImageView thirdImage;

    public final ImageView fourthImage;

    public final ToolbarBinding toolbar;

    public final TextView titleTextView;

    protected DistanceSubscriptionBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RecyclerView recyclerView,
            EditText firstEditText, EditText secondEditText,
            RecyclerView secondRecyclerView, ImageView firstImage,
            ImageView secondImage, ProgressBar progressBar,
            RelativeLayout relativeLayout, ShimmerFrameLayout shimmerLayout,
            ImageView thirdImage, ImageView fourthImage,
            ToolbarBinding toolbar, TextView titleTextView) {
        // _localFieldCount is handed to ViewDataBinding unchanged.
        this.root = _root;
        this.recyclerView = recyclerView;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.secondRecyclerView = secondRecyclerView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.progressBar = progressBar;
        this.relativeLayout = relativeLayout;
        this.shimmerLayout = shimmerLayout;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.toolbar = toolbar;
        this.titleTextView = titleTextView;
    }

    public static DistanceSubscriptionBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component held by DataBindingUtil.
        return inflate(inflater, null);
    }

    @Deprecated
    public static DistanceSubscriptionBinding inflate(LayoutInflater inflater, Object component) {
        // The layout is inflated with no parent and is not attached. The root gets no layout
        // params from a container, and the caller places it.
        View root = inflater.inflate(R.layout.activity_distance_based_subscription, null, false);
        // field name = view id (ViewBinding style); the data-binding compiler made no class here
        return new DistanceSubscriptionBinding(null, root, 0, ViewBindings.findChildViewById(root, R.id.recyclerView), ViewBindings.findChildViewById(root, R.id.firstEditText), ViewBindings.findChildViewById(root, R.id.secondEditText), ViewBindings.findChildViewById(root, R.id.secondRecyclerView), ViewBindings.findChildViewById(root, R.id.firstImage), ViewBindings.findChildViewById(root, R.id.secondImage), ViewBindings.findChildViewById(root, R.id.progressBar), ViewBindings.findChildViewById(root, R.id.relativeLayout), ViewBindings.findChildViewById(root, R.id.shimmerLayout), ViewBindings.findChildViewById(root, R.id.thirdImage), ViewBindings.findChildViewById(root, R.id.fourthImage), ToolbarBinding.bind(ViewBindings.findChildViewById(root, R.id.toolbar)), ViewBindings.findChildViewById(root, R.id.titleTextView));
    }
}
