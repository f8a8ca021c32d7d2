/*
 * Binds form_phone_number, whose root is a UserAccountFormLayout holding the country and phone
 * number fields. These are edit texts for the phone number, country code and country name, a flag
 * image, a country container, a country error text, a phone number input layout and a country
 * picker button. Only bind is offered, so the caller supplies a view that is already built. bind
 * fetches the eight children in order through find and builds the binding only if each one is
 * present.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cgc.saudi.R;
import io.dortatia.connect.userAccount.base.view.UserAccountFormLayout;
import io.dortatia.connect.userAccount.base.view.UserAccountFormTextInputLayout;

/**
 * Binds form_phone_number (country and phone number step).
 */
public final class PhoneNumberFormBinding implements ViewBinding {
  @NonNull
  private final UserAccountFormLayout rootView;

  @NonNull
  public final EditText phoneNumberEditText;

  @NonNull
  public final EditText countryCodeEditText;

  @NonNull
  public final EditText countryNameEditText;

  @NonNull
  public final ImageView countryFlagImageView;

  @NonNull
  public final LinearLayout countryContainer;

  @NonNull
  public final TextView countryErrorTextView;

  @NonNull
  public final UserAccountFormTextInputLayout phoneNumberLayout;

  @NonNull
  public final ImageButton countryPickerView;

  private PhoneNumberFormBinding(@NonNull UserAccountFormLayout rootView, @NonNull EditText phoneNumberEditText, @NonNull EditText countryCodeEditText, @NonNull EditText countryNameEditText, @NonNull ImageView countryFlagImageView, @NonNull LinearLayout countryContainer, @NonNull TextView countryErrorTextView, @NonNull UserAccountFormTextInputLayout phoneNumberLayout, @NonNull ImageButton countryPickerView) {
    this.rootView = rootView;
    this.phoneNumberEditText = phoneNumberEditText;
    this.countryCodeEditText = countryCodeEditText;
    this.countryNameEditText = countryNameEditText;
    this.countryFlagImageView = countryFlagImageView;
    this.countryContainer = countryContainer;
    this.countryErrorTextView = countryErrorTextView;
    this.phoneNumberLayout = phoneNumberLayout;
    this.countryPickerView = countryPickerView;
  }

  @Override
  @NonNull
  public UserAccountFormLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneNumberFormBinding bind(@NonNull View rootView) {
    // find throws on the first missing ID, so later lookups never run. For example, with no
    // countryFlagImageView the error names it and countryContainer is not searched.
    EditText phoneNumberEditText = find(rootView, R.id.phoneNumberEditText);
    EditText countryCodeEditText = find(rootView, R.id.countryCodeEditText);
    EditText countryNameEditText = find(rootView, R.id.countryNameEditText);
    ImageView countryFlagImageView = find(rootView, R.id.countryFlagImageView);
    LinearLayout countryContainer = find(rootView, R.id.countryContainer);
    TextView countryErrorTextView = find(rootView, R.id.countryErrorTextView);
    UserAccountFormTextInputLayout phoneNumberLayout = find(rootView, R.id.phoneNumberLayout);
    ImageButton countryPickerView = find(rootView, R.id.countryPickerView);
    // The root must be a UserAccountFormLayout, or this cast throws ClassCastException.
    return new PhoneNumberFormBinding((UserAccountFormLayout) rootView, phoneNumberEditText, countryCodeEditText, countryNameEditText, countryFlagImageView, countryContainer, countryErrorTextView, phoneNumberLayout, countryPickerView);
  }

  @NonNull
  private static <T extends View> T find(View rootView, int id) {
    // The returned type comes from the caller's variable. The unchecked result is cast at the
    // caller's assignment, so a view of the wrong class under the ID throws ClassCastException
    // there.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
