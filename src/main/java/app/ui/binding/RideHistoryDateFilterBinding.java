/*
 * Binds the date filter panel: start and end date fields and an apply button under a LinearLayout
 * root. bind takes the root itself as llmain, finds the three children by id and throws
 * NullPointerException naming the first one missing. The panel can be inflated on its own or bound
 * from an including layout, as RideHistoryBinding does.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;

/** Binds layout_ride_history_date_filter, the date range panel of the ride history. */
public final class RideHistoryDateFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, kept under a second name.
   */
  @NonNull
  public final LinearLayout llmain;

  @NonNull
  public final EditText startDateInput;

  @NonNull
  public final EditText endDateInput;

  @NonNull
  public final Button applyButton;

  private RideHistoryDateFilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llmain, @NonNull EditText startDateInput, @NonNull EditText endDateInput, @NonNull Button applyButton) {
    this.rootView = rootView;
    this.llmain = llmain;
    this.startDateInput = startDateInput;
    this.endDateInput = endDateInput;
    this.applyButton = applyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideHistoryDateFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideHistoryDateFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root its layout parameters from that parent.
    // A null parent with attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.layout_ride_history_date_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideHistoryDateFilterBinding bind(@NonNull View rootView) {
    // Taken by cast because find only searches descendants of rootView. A root of another type
    // fails here with ClassCastException.
    LinearLayout llmain = (LinearLayout) rootView;
    EditText startDateInput = find(rootView, R.id.startDateInput);
    EditText endDateInput = find(rootView, R.id.endDateInput);
    Button applyButton = find(rootView, R.id.applyButton);
    return new RideHistoryDateFilterBinding((LinearLayout) rootView, llmain, startDateInput, endDateInput, applyButton);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
