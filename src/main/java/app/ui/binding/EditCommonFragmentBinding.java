/*
 * Gives typed access to the fifteen required children of the fragment_edit_common_frament layout,
 * whose root is a FrameLayout: TextViews, four UserAccountFormTextInputLayout wrappers, two
 * AutoCompleteTextViews, two EditTexts, a ConstraintLayout with a Button and ProgressBar, an
 * ImageView and a LinearLayout. inflate builds the tree without letting the inflater attach it,
 * attaches it by hand if asked, and delegates to bind. bind walks the ids in a fixed order,
 * recording each id before its lookup, and either builds the binding from all fifteen views or
 * throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

import io.dortatia.connect.userAccount.base.view.UserAccountFormTextInputLayout;

public final class EditCommonFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView ChangedDiscriptionTextView;

  @NonNull
  public final TextView ChangedTitleTextView;

  @NonNull
  public final UserAccountFormTextInputLayout InputLayoutAge;

  @NonNull
  public final UserAccountFormTextInputLayout InputLayoutGender;

  @NonNull
  public final UserAccountFormTextInputLayout InputLayoutNationality;

  @NonNull
  public final AutoCompleteTextView ageEdittext;

  @NonNull
  public final ConstraintLayout confirmLayout;

  @NonNull
  public final Button editConfirmActionButton;

  /**
   * Typed as a plain EditText despite the name, so the layout must give
   * R.id.editPasswordEditLayout to an EditText or a subclass of it.
   */
  @NonNull
  public final EditText editPasswordEditLayout;

  @NonNull
  public final ProgressBar editVerificationProgressIndicator;

  @NonNull
  public final AutoCompleteTextView genderEdittext;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final ImageView nameChangedImageView;

  @NonNull
  public final EditText nationalityEditText;

  /**
   * A UserAccountFormTextInputLayout, unlike editPasswordEditLayout above, which is the EditText;
   * keep the two apart when wiring listeners.
   */
  @NonNull
  public final UserAccountFormTextInputLayout passwordEditTextInputLayout;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after every
   * lookup succeeded; that is why no field ever needs a null check.
   */
  private EditCommonFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView ChangedDiscriptionTextView, @NonNull TextView ChangedTitleTextView,
      @NonNull UserAccountFormTextInputLayout InputLayoutAge,
      @NonNull UserAccountFormTextInputLayout InputLayoutGender,
      @NonNull UserAccountFormTextInputLayout InputLayoutNationality,
      @NonNull AutoCompleteTextView ageEdittext, @NonNull ConstraintLayout confirmLayout,
      @NonNull Button editConfirmActionButton, @NonNull EditText editPasswordEditLayout,
      @NonNull ProgressBar editVerificationProgressIndicator,
      @NonNull AutoCompleteTextView genderEdittext, @NonNull LinearLayout llMain,
      @NonNull ImageView nameChangedImageView, @NonNull EditText nationalityEditText,
      @NonNull UserAccountFormTextInputLayout passwordEditTextInputLayout) {
    this.rootView = rootView;
    this.ChangedDiscriptionTextView = ChangedDiscriptionTextView;
    this.ChangedTitleTextView = ChangedTitleTextView;
    this.InputLayoutAge = InputLayoutAge;
    this.InputLayoutGender = InputLayoutGender;
    this.InputLayoutNationality = InputLayoutNationality;
    this.ageEdittext = ageEdittext;
    this.confirmLayout = confirmLayout;
    this.editConfirmActionButton = editConfirmActionButton;
    this.editPasswordEditLayout = editPasswordEditLayout;
    this.editVerificationProgressIndicator = editVerificationProgressIndicator;
    this.genderEdittext = genderEdittext;
    this.llMain = llMain;
    this.nameChangedImageView = nameChangedImageView;
    this.nationalityEditText = nationalityEditText;
    this.passwordEditTextInputLayout = passwordEditTextInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCommonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; with attachToParent true it
    // must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_edit_common_frament, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCommonFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first view that is missing.
    int id;
    // Every break jumps past the return to the throw below; the return at the end of the block is
    // the only normal way out, so a new child needs its own id assignment, lookup and null check
    // inside the block.
    missingId: {
      id = R.id.ChangedDiscriptionTextView;
      TextView ChangedDiscriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (ChangedDiscriptionTextView == null) {
        break missingId;
      }

      id = R.id.ChangedTitleTextView;
      TextView ChangedTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (ChangedTitleTextView == null) {
        break missingId;
      }

      id = R.id.InputLayoutAge;
      // findChildViewById returns the view cast to the variable's type, so a view carrying this id
      // but of another class throws ClassCastException at this assignment instead of producing the
      // missing-view message.
      UserAccountFormTextInputLayout InputLayoutAge = ViewBindings.findChildViewById(rootView, id);
      if (InputLayoutAge == null) {
        break missingId;
      }

      id = R.id.InputLayoutGender;
      UserAccountFormTextInputLayout InputLayoutGender = ViewBindings.findChildViewById(rootView, id);
      if (InputLayoutGender == null) {
        break missingId;
      }

      id = R.id.InputLayoutNationality;
      UserAccountFormTextInputLayout InputLayoutNationality = ViewBindings.findChildViewById(rootView, id);
      if (InputLayoutNationality == null) {
        break missingId;
      }

      id = R.id.ageEdittext;
      AutoCompleteTextView ageEdittext = ViewBindings.findChildViewById(rootView, id);
      if (ageEdittext == null) {
        break missingId;
      }

      id = R.id.confirmLayout;
      ConstraintLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      // Example: if the confirm button is missing, the seven lookups before it succeed, id equals
      // R.id.editConfirmActionButton at the break, the remaining seven ids are never checked, and
      // the exception names editConfirmActionButton.
      id = R.id.editConfirmActionButton;
      Button editConfirmActionButton = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmActionButton == null) {
        break missingId;
      }

      id = R.id.editPasswordEditLayout;
      EditText editPasswordEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordEditLayout == null) {
        break missingId;
      }

      id = R.id.editVerificationProgressIndicator;
      ProgressBar editVerificationProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (editVerificationProgressIndicator == null) {
        break missingId;
      }

      id = R.id.genderEdittext;
      AutoCompleteTextView genderEdittext = ViewBindings.findChildViewById(rootView, id);
      if (genderEdittext == null) {
        break missingId;
      }

      id = R.id.llMain;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.nameChangedImageView;
      ImageView nameChangedImageView = ViewBindings.findChildViewById(rootView, id);
      if (nameChangedImageView == null) {
        break missingId;
      }

      id = R.id.nationalityEditText;
      EditText nationalityEditText = ViewBindings.findChildViewById(rootView, id);
      if (nationalityEditText == null) {
        break missingId;
      }

      id = R.id.passwordEditTextInputLayout;
      UserAccountFormTextInputLayout passwordEditTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditTextInputLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; several neighbours share a type
      // (two TextViews, two AutoCompleteTextViews, two EditTexts), so swapping them still compiles
      // but binds the wrong views.
      return new EditCommonFragmentBinding((FrameLayout) rootView, ChangedDiscriptionTextView,
          ChangedTitleTextView, InputLayoutAge, InputLayoutGender, InputLayoutNationality,
          ageEdittext, confirmLayout, editConfirmActionButton, editPasswordEditLayout,
          editVerificationProgressIndicator, genderEdittext, llMain, nameChangedImageView,
          nationalityEditText, passwordEditTextInputLayout);
    }
    // Only the first missing id is reported; a layout missing several views shows one error at a
    // time, in the order of the checks above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
