/*
 * Binds the fragment_edit_phone_number layout. Its ScrollView root holds a phone field container,
 * a Material TextInputLayout, a country code text, the new phone number edit text, a country
 * picker view with a flag image and country name, and a submit button. inflate creates the tree
 * and hands its root to bind, which performs eight ID lookups in a fixed order. The binding is
 * built only when every lookup returns a view; the first miss throws a NullPointerException with
 * that ID's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * Views of fragment_edit_phone_number.
 */
public final class FragmentEditPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View phoneFieldContainer;

  @NonNull
  public final TextInputLayout phoneInputLayout;

  @NonNull
  public final TextView countryCodeView;

  @NonNull
  public final EditText newPhoneNumberEditText;

  /**
   * This field is typed as a plain View, so the layout may use any view class under this ID
   * without breaking bind.
   */
  @NonNull
  public final View countryPickerButton;

  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final Button submitButton;

  private FragmentEditPhoneNumberBinding(@NonNull ScrollView rootView, @NonNull View phoneFieldContainer, @NonNull TextInputLayout phoneInputLayout, @NonNull TextView countryCodeView, @NonNull EditText newPhoneNumberEditText, @NonNull View countryPickerButton, @NonNull ImageView flagImage, @NonNull TextView countryName, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.phoneFieldContainer = phoneFieldContainer;
    this.phoneInputLayout = phoneInputLayout;
    this.countryCodeView = countryCodeView;
    this.newPhoneNumberEditText = newPhoneNumberEditText;
    this.countryPickerButton = countryPickerButton;
    this.flagImage = flagImage;
    this.countryName = countryName;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPhoneNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root. With attachToParent false, the caller must
    // add the returned root itself.
    View root = inflater.inflate(R.layout.fragment_edit_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPhoneNumberBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. For example, a layout lacking countryPickerButton gets
    // past the first four finds and breaks with id on countryPickerButton, so flagImage,
    // countryName and submitButton are never searched.
    int id;
    missingId: {
      id = R.id.phoneFieldContainer;
      View phoneFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneFieldContainer == null) {
        break missingId;
      }

      id = R.id.phoneInputLayout;
      TextInputLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputLayout == null) {
        break missingId;
      }

      id = R.id.countryCodeView;
      TextView countryCodeView = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeView == null) {
        break missingId;
      }

      id = R.id.newPhoneNumberEditText;
      EditText newPhoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPhoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.countryPickerButton;
      View countryPickerButton = ViewBindings.findChildViewById(rootView, id);
      if (countryPickerButton == null) {
        break missingId;
      }

      id = R.id.flagImage;
      ImageView flagImage = ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.submitButton;
      // R.id.submitButton is the same constant used by fragment_edit_name. The two layouts do not
      // clash, because each lookup runs under its own root.
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ScrollView.
      return new FragmentEditPhoneNumberBinding((ScrollView) rootView, phoneFieldContainer, phoneInputLayout, countryCodeView, newPhoneNumberEditText, countryPickerButton, flagImage, countryName, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
