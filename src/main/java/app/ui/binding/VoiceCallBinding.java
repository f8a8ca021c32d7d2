/*
 * Binds activity_voice_call, a ConstraintLayout holding fifteen required views: text fields, an
 * info container, a chronometer, an indicator view and several image buttons with labels. Both
 * inflate overloads build the tree and call bind. bind resolves every child through find in
 * declaration order and throws a NullPointerException naming the first missing ID. Only when all
 * fifteen resolve does it cast the root and construct the binding, so a layout that drops or
 * renames a view fails at binding time rather than later.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;

/** Binds activity_voice_call. */
public final class VoiceCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView incomingCallHeader;

  @NonNull
  public final TextView driverNameText;

  @NonNull
  public final LinearLayout incomingCallInfo;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView vehicleInformationText;

  /**
   * Typed as plain View, so the layout may use any widget for this ID without changing this class.
   */
  @NonNull
  public final View ongoingCallIndicator;

  @NonNull
  public final Chronometer callDurationChronometer;

  @NonNull
  public final TextView callStatusText;

  @NonNull
  public final ImageButton muteButton;

  @NonNull
  public final ImageButton speakerButton;

  @NonNull
  public final ImageButton mapButton;

  @NonNull
  public final ImageButton endCallButton;

  @NonNull
  public final TextView endCallLabel;

  @NonNull
  public final ImageButton acceptCallButton;

  @NonNull
  public final TextView acceptCallLabel;

  private VoiceCallBinding(@NonNull ConstraintLayout rootView, @NonNull TextView incomingCallHeader, @NonNull TextView driverNameText, @NonNull LinearLayout incomingCallInfo, @NonNull Button actionButton, @NonNull TextView vehicleInformationText, @NonNull View ongoingCallIndicator, @NonNull Chronometer callDurationChronometer, @NonNull TextView callStatusText, @NonNull ImageButton muteButton, @NonNull ImageButton speakerButton, @NonNull ImageButton mapButton, @NonNull ImageButton endCallButton, @NonNull TextView endCallLabel, @NonNull ImageButton acceptCallButton, @NonNull TextView acceptCallLabel) {
    this.rootView = rootView;
    this.incomingCallHeader = incomingCallHeader;
    this.driverNameText = driverNameText;
    this.incomingCallInfo = incomingCallInfo;
    this.actionButton = actionButton;
    this.vehicleInformationText = vehicleInformationText;
    this.ongoingCallIndicator = ongoingCallIndicator;
    this.callDurationChronometer = callDurationChronometer;
    this.callStatusText = callStatusText;
    this.muteButton = muteButton;
    this.speakerButton = speakerButton;
    this.mapButton = mapButton;
    this.endCallButton = endCallButton;
    this.endCallLabel = endCallLabel;
    this.acceptCallButton = acceptCallButton;
    this.acceptCallLabel = acceptCallLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no container layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens separately after inflation, so attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_voice_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceCallBinding bind(@NonNull View rootView) {
    // Order matters only for errors: if both muteButton and mapButton are missing, the exception
    // names muteButton because its lookup runs first.
    TextView incomingCallHeader = find(rootView, R.id.incomingCallHeader);
    TextView driverNameText = find(rootView, R.id.driverNameText);
    LinearLayout incomingCallInfo = find(rootView, R.id.incomingCallInfo);
    Button actionButton = find(rootView, R.id.actionButton);
    TextView vehicleInformationText = find(rootView, R.id.vehicleInformationText);
    View ongoingCallIndicator = find(rootView, R.id.ongoingCallIndicator);
    Chronometer callDurationChronometer = find(rootView, R.id.callDurationChronometer);
    TextView callStatusText = find(rootView, R.id.callStatusText);
    ImageButton muteButton = find(rootView, R.id.muteButton);
    ImageButton speakerButton = find(rootView, R.id.speakerButton);
    ImageButton mapButton = find(rootView, R.id.mapButton);
    ImageButton endCallButton = find(rootView, R.id.endCallButton);
    TextView endCallLabel = find(rootView, R.id.endCallLabel);
    ImageButton acceptCallButton = find(rootView, R.id.acceptCallButton);
    TextView acceptCallLabel = find(rootView, R.id.acceptCallLabel);
    // The root cast runs after all lookups, so a missing child is reported before a wrong root
    // type.
    return new VoiceCallBinding((ConstraintLayout) rootView, incomingCallHeader, driverNameText, incomingCallInfo, actionButton, vehicleInformationText, ongoingCallIndicator, callDurationChronometer, callStatusText, muteButton, speakerButton, mapButton, endCallButton, endCallLabel, acceptCallButton, acceptCallLabel);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName runs only on failure, turning the integer ID into its resource name for
      // the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
