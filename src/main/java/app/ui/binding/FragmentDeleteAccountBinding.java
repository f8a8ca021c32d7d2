/*
 * Holds direct references to the views of the fragment_delete_account layout: a disclaimer text, a
 * password input layout with its edit text, and a sliding animation button, all under a ScrollView
 * root. inflate builds the view tree from the layout and hands its root to bind. bind looks up
 * each child by ID and builds the binding through the private constructor. A missing child stops
 * binding with a NullPointerException that names the ID, so a returned binding has every field
 * set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import io.dortatia.connect.userAccount.base.view.UserAccountFormTextInputLayout;
import io.dortatia.connect.utils.ui.SlidingAnimationButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * Views of fragment_delete_account.
 */
public final class FragmentDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView disclaimerText;

  @NonNull
  public final UserAccountFormTextInputLayout deleteAccountPasswordLayout;

  @NonNull
  public final EditText deleteAccountPasswordEditText;

  @NonNull
  public final SlidingAnimationButton deleteAccountButton;

  private FragmentDeleteAccountBinding(@NonNull ScrollView rootView, @NonNull TextView disclaimerText, @NonNull UserAccountFormTextInputLayout deleteAccountPasswordLayout, @NonNull EditText deleteAccountPasswordEditText, @NonNull SlidingAnimationButton deleteAccountButton) {
    this.rootView = rootView;
    this.disclaimerText = disclaimerText;
    this.deleteAccountPasswordLayout = deleteAccountPasswordLayout;
    this.deleteAccountPasswordEditText = deleteAccountPasswordEditText;
    this.deleteAccountButton = deleteAccountButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater give the root layout params suited to
    // that parent. Attaching is then done by hand, and only when asked.
    View root = inflater.inflate(R.layout.fragment_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so a break out of the block leaves it on the first
    // missing view. For example, if disclaimerText is found but deleteAccountPasswordLayout is
    // not, the error names deleteAccountPasswordLayout.
    int id;
    missingId: {
      id = R.id.disclaimerText;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.deleteAccountPasswordLayout;
      UserAccountFormTextInputLayout deleteAccountPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountPasswordLayout == null) {
        break missingId;
      }

      id = R.id.deleteAccountPasswordEditText;
      EditText deleteAccountPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountPasswordEditText == null) {
        break missingId;
      }

      id = R.id.deleteAccountButton;
      SlidingAnimationButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ScrollView.
      return new FragmentDeleteAccountBinding((ScrollView) rootView, disclaimerText, deleteAccountPasswordLayout, deleteAccountPasswordEditText, deleteAccountButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
