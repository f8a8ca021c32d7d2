/*
 * Declares the typed view fields of the activity_distance_based_subscription screen for the data
 * binding library, which supplies the concrete instance when the layout is inflated. Callers use
 * the one-argument inflate, which forwards the default binding component to the deprecated
 * overload. That overload asks ViewDataBinding to inflate the layout detached from any parent. The
 * fields are final and set once in the constructor, so each binding object refers to a single
 * inflated view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cgc.saudi.R;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class DistanceSubscriptionBinding extends ViewDataBinding {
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

    /**
     * Binding object for the toolbar part of the screen; its views are reached through it rather
     * than as fields of this class.
     */
    public final ToolbarBinding toolbar;

    public final TextView titleTextView;

    /**
     * Protected on an abstract class, so instances come only from a subclass. The first three
     * arguments go unchanged to ViewDataBinding, and each view argument is stored as given.
     */
    protected DistanceSubscriptionBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RecyclerView recyclerView,
            EditText firstEditText, EditText secondEditText,
            RecyclerView secondRecyclerView, ImageView firstImage,
            ImageView secondImage, ProgressBar progressBar,
            RelativeLayout relativeLayout, ShimmerFrameLayout shimmerLayout,
            ImageView thirdImage, ImageView fourthImage,
            ToolbarBinding toolbar, TextView titleTextView) {
        super(_bindingComponent, _root, _localFieldCount);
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
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DistanceSubscriptionBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent and a false attach flag mean the returned root is detached. The caller
        // must place it, for example through setContentView, before it can be shown.
        return ViewDataBinding.<DistanceSubscriptionBinding>inflateInternal(inflater,
                R.layout.activity_distance_based_subscription, null, false, component);
    }
}
