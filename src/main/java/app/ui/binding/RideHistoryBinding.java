/*
 * Holds the ride history screen's views: back and filter buttons, a filter indicator with its
 * clear action, the date filter panel, the empty-state layout, a shimmer loading view, the ride
 * list and a load-more progress bar. inflate parses activity_ride_history and passes the root to
 * bind. bind finds each view by id in field order and wraps the two includes in their own
 * bindings. A missing id throws NullPointerException naming it, and a root that is not a
 * LinearLayout fails on the cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/** Binds activity_ride_history. */
public final class RideHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView filterButton;

  /**
   * Typed as a plain View, so any widget class under this id is accepted.
   */
  @NonNull
  public final View filterAppliedView;

  @NonNull
  public final TextView clearFilterButton;

  /**
   * RideHistoryDateFilterBinding.bind casts this include to LinearLayout and requires its start
   * date, end date and apply views.
   */
  @NonNull
  public final RideHistoryDateFilterBinding llDateFilter;

  @NonNull
  public final NoRidesBinding noRidesLayout;

  @NonNull
  public final ShimmerFrameLayout loadingView;

  @NonNull
  public final RecyclerView rideHistoryList;

  @NonNull
  public final ProgressBar loadMoreProgress;

  private RideHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull ImageView filterButton, @NonNull View filterAppliedView, @NonNull TextView clearFilterButton, @NonNull RideHistoryDateFilterBinding llDateFilter, @NonNull NoRidesBinding noRidesLayout, @NonNull ShimmerFrameLayout loadingView, @NonNull RecyclerView rideHistoryList, @NonNull ProgressBar loadMoreProgress) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.filterButton = filterButton;
    this.filterAppliedView = filterAppliedView;
    this.clearFilterButton = clearFilterButton;
    this.llDateFilter = llDateFilter;
    this.noRidesLayout = noRidesLayout;
    this.loadingView = loadingView;
    this.rideHistoryList = rideHistoryList;
    this.loadMoreProgress = loadMoreProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. With attachToParent true, a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_ride_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideHistoryBinding bind(@NonNull View rootView) {
    ImageView backButton = find(rootView, R.id.backButton);
    ImageView filterButton = find(rootView, R.id.filterButton);
    View filterAppliedView = find(rootView, R.id.filterAppliedView);
    TextView clearFilterButton = find(rootView, R.id.clearFilterButton);
    // The found view is passed on as a plain View and the nested bind then searches inside it, so
    // a failure here can name an id from the date filter layout.
    RideHistoryDateFilterBinding llDateFilter = RideHistoryDateFilterBinding.bind(find(rootView, R.id.llDateFilter));
    NoRidesBinding noRidesLayout = NoRidesBinding.bind(find(rootView, R.id.noRidesLayout));
    ShimmerFrameLayout loadingView = find(rootView, R.id.loadingView);
    RecyclerView rideHistoryList = find(rootView, R.id.rideHistoryList);
    ProgressBar loadMoreProgress = find(rootView, R.id.loadMoreProgress);
    return new RideHistoryBinding((LinearLayout) rootView, backButton, filterButton, filterAppliedView, clearFilterButton, llDateFilter, noRidesLayout, loadingView, rideHistoryList, loadMoreProgress);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // Searches rootView's descendants. T is fixed by the caller's variable, so a wrong widget
    // class fails with ClassCastException at that assignment.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
