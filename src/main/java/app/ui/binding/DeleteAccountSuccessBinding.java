/*
 * Wraps the delete-account success layout, a ScrollView root holding a SlidingAnimationButton, two
 * TextViews and an ImageView, in a binding with one final field per view. inflate creates the tree
 * detached, adds it to the parent by hand when asked, then calls bind. bind looks the four
 * children up in a fixed order and builds the binding only when every one is found; otherwise it
 * throws for the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

import io.dortatia.connect.utils.ui.SlidingAnimationButton;

public final class DeleteAccountSuccessBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SlidingAnimationButton deleteAccountActionButton;

  @NonNull
  public final TextView deleteAccountDescription;

  @NonNull
  public final ImageView deleteAccountImage;

  @NonNull
  public final TextView deleteAccountTitle;

  private DeleteAccountSuccessBinding(@NonNull ScrollView rootView,
      @NonNull SlidingAnimationButton deleteAccountActionButton,
      @NonNull TextView deleteAccountDescription, @NonNull ImageView deleteAccountImage,
      @NonNull TextView deleteAccountTitle) {
    this.rootView = rootView;
    this.deleteAccountActionButton = deleteAccountActionButton;
    this.deleteAccountDescription = deleteAccountDescription;
    this.deleteAccountImage = deleteAccountImage;
    this.deleteAccountTitle = deleteAccountTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent's layout parameters apply; a
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_delete_account_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first view that is missing.
    int id;
    missingId: {
      // The field names drop the "Success" part of the layout ids, so deleteAccountActionButton
      // comes from R.id.deleteAccountSuccessActionButton; search by id, not by field name, when
      // changing the layout.
      id = R.id.deleteAccountSuccessActionButton;
      SlidingAnimationButton deleteAccountActionButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountActionButton == null) {
        break missingId;
      }

      id = R.id.deleteAccountSuccessDescription;
      TextView deleteAccountDescription = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountDescription == null) {
        break missingId;
      }

      id = R.id.deleteAccountSuccessImageView;
      ImageView deleteAccountImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountImage == null) {
        break missingId;
      }

      id = R.id.deleteAccountSuccessTitle;
      TextView deleteAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null views, which is what lets every
      // field be declared @NonNull.
      return new DeleteAccountSuccessBinding((ScrollView) rootView, deleteAccountActionButton,
          deleteAccountDescription, deleteAccountImage, deleteAccountTitle);
    }
    // Example: if only the image view is absent, the button and description lookups succeed, id
    // still holds R.id.deleteAccountSuccessImageView at the break, the title is never looked up,
    // and the message ends with that id's full resource name in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
