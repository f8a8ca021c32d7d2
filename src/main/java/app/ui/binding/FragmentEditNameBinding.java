/*
 * Holds direct references to the views of the fragment_edit_name layout under its ScrollView root:
 * a container view, an input layout, edit texts for a new first name, a new last name and a
 * password, and a submit button. inflate creates the tree from the layout and passes its root to
 * bind. bind fetches six children by ID in a fixed order and only then calls the private
 * constructor. The first child that is not found ends binding with a NullPointerException naming
 * its resource, so no partly filled binding is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import io.dortatia.connect.userAccount.base.view.UserAccountFormTextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * Views of fragment_edit_name.
 */
public final class FragmentEditNameBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View container;

  @NonNull
  public final UserAccountFormTextInputLayout inputLayout;

  @NonNull
  public final EditText newFirstNameTextView;

  @NonNull
  public final EditText newLastNameTextView;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final Button submitButton;

  private FragmentEditNameBinding(@NonNull ScrollView rootView, @NonNull View container, @NonNull UserAccountFormTextInputLayout inputLayout, @NonNull EditText newFirstNameTextView, @NonNull EditText newLastNameTextView, @NonNull EditText passwordEditText, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.container = container;
    this.inputLayout = inputLayout;
    this.newFirstNameTextView = newFirstNameTextView;
    this.newLastNameTextView = newLastNameTextView;
    this.passwordEditText = passwordEditText;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used here to build the root's layout params. The root joins the parent
    // through addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditNameBinding bind(@NonNull View rootView) {
    // Each step writes the ID it tries into id before the lookup. Breaking out of the labelled
    // block skips the constructor and lands on the error, with id still on the view that failed.
    int id;
    missingId: {
      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      UserAccountFormTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.newFirstNameTextView;
      EditText newFirstNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (newFirstNameTextView == null) {
        break missingId;
      }

      id = R.id.newLastNameTextView;
      EditText newLastNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (newLastNameTextView == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new FragmentEditNameBinding((ScrollView) rootView, container, inputLayout, newFirstNameTextView, newLastNameTextView, passwordEditText, submitButton);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
