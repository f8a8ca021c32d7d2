/*
 * Binds the fragment_edit_email_success layout: a ScrollView root holding a sliding animation
 * button, an image and two text views. inflate creates the layout against an optional parent and
 * attaches it when asked, then bind checks the four children in order and builds the binding only
 * if all are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cgc.saudi.R;

import io.dortatia.connect.utils.ui.SlidingAnimationButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelleLixBinding implements ViewBinding {

  private final ScrollView rootView;

  public final SlidingAnimationButton slidingButton;

  public final ImageView successImage;

  public final TextView messageText;

  public final TextView titleText;

  private SelleLixBinding(
      ScrollView rootView,
      SlidingAnimationButton slidingButton,
      ImageView successImage,
      TextView messageText,
      TextView titleText) {
    this.rootView = rootView;
    this.slidingButton = slidingButton;
    this.successImage = successImage;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static SelleLixBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is fragment_edit_email_success, though the class and ids use selleLix names; the
    // lookups in bind go by the ids below.
    View root = inflater.inflate(R.layout.fragment_edit_email_success, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelleLixBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The checks run in the order button, image, message text, title text, and the first absent
      // view stops the search.
      id = R.id.selleLixButton;
      SlidingAnimationButton slidingButton = ViewBindings.findChildViewById(rootView, id);
      if (slidingButton == null) {
        break missingId;
      }

      id = R.id.selleLixImageView;
      ImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      id = R.id.selleLixTextView;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.selleLixTitleTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws ClassCastException.
      return new SelleLixBinding((ScrollView) rootView, slidingButton, successImage,
          messageText, titleText);
    }
    // Turns the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
