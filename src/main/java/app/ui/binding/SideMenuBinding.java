/*
 * Collects the required views of feature_side_menu, a merge layout with no root of its own, so the
 * binding's root is the container the views are inflated into. inflate attaches the views to the
 * given parent and binds that parent. bind checks twenty views in a fixed order and wraps the
 * itemG view in a nested SideMenuDebugBinding. A missing view anywhere, including inside the
 * nested layout, aborts with a NullPointerException rather than returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * Views of feature_side_menu.
 */
public final class SideMenuBinding implements ViewBinding {
  /**
   * Typed as ViewGroup rather than one concrete layout class, because it is whatever parent the
   * merged views were placed in, not a view the layout itself declares.
   */
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final View itemR;

  @NonNull
  public final View itemC;

  @NonNull
  public final View itemT;

  @NonNull
  public final View itemD;

  @NonNull
  public final View itemL;

  @NonNull
  public final View itemM;

  @NonNull
  public final View itemO;

  @NonNull
  public final View itemP;

  @NonNull
  public final View itemB;

  @NonNull
  public final View itemI;

  @NonNull
  public final View itemF;

  @NonNull
  public final View itemW;

  @NonNull
  public final View itemV;

  @NonNull
  public final View freeCreditItem;

  @NonNull
  public final View promoCodeItem;

  @NonNull
  public final View logoutItem;

  @NonNull
  public final View rideHistoryItem;

  @NonNull
  public final View subscriptionItem;

  @NonNull
  public final TextView versionText;

  /**
   * A nested binding rather than a view, built over the itemG view; its own fields give access to
   * the views inside it.
   */
  @NonNull
  public final SideMenuDebugBinding itemG;

  private SideMenuBinding(@NonNull ViewGroup rootView, @NonNull View itemR, @NonNull View itemC, @NonNull View itemT, @NonNull View itemD, @NonNull View itemL, @NonNull View itemM, @NonNull View itemO, @NonNull View itemP, @NonNull View itemB, @NonNull View itemI, @NonNull View itemF, @NonNull View itemW, @NonNull View itemV, @NonNull View freeCreditItem, @NonNull View promoCodeItem, @NonNull View logoutItem, @NonNull View rideHistoryItem, @NonNull View subscriptionItem, @NonNull TextView versionText, @NonNull SideMenuDebugBinding itemG) {
    this.rootView = rootView;
    this.itemR = itemR;
    this.itemC = itemC;
    this.itemT = itemT;
    this.itemD = itemD;
    this.itemL = itemL;
    this.itemM = itemM;
    this.itemO = itemO;
    this.itemP = itemP;
    this.itemB = itemB;
    this.itemI = itemI;
    this.itemF = itemF;
    this.itemW = itemW;
    this.itemV = itemV;
    this.freeCreditItem = freeCreditItem;
    this.promoCodeItem = promoCodeItem;
    this.logoutItem = logoutItem;
    this.rideHistoryItem = rideHistoryItem;
    this.subscriptionItem = subscriptionItem;
    this.versionText = versionText;
    this.itemG = itemG;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  /**
   * The parent must be non-null: a merge layout can only be inflated into an existing container,
   * and inflate(resource, parent) attaches its views there directly.
   */
  @NonNull
  public static SideMenuBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // a <merge> layout: its views go straight into the parent
    inflater.inflate(R.layout.feature_side_menu, parent);
    // The parent itself is bound because the merge leaves no single root view; getRoot later
    // returns this same parent.
    return bind(parent);
  }

  @NonNull
  public static SideMenuBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set
    // to that lookup's ID. This is how the message names the first missing view of the twenty,
    // checked in this order.
    missingId: {
      id = R.id.itemR;
      View itemR = ViewBindings.findChildViewById(rootView, id);
      if (itemR == null) {
        break missingId;
      }

      id = R.id.itemC;
      View itemC = ViewBindings.findChildViewById(rootView, id);
      if (itemC == null) {
        break missingId;
      }

      id = R.id.itemT;
      View itemT = ViewBindings.findChildViewById(rootView, id);
      if (itemT == null) {
        break missingId;
      }

      id = R.id.itemD;
      View itemD = ViewBindings.findChildViewById(rootView, id);
      if (itemD == null) {
        break missingId;
      }

      id = R.id.itemL;
      View itemL = ViewBindings.findChildViewById(rootView, id);
      if (itemL == null) {
        break missingId;
      }

      id = R.id.itemM;
      View itemM = ViewBindings.findChildViewById(rootView, id);
      if (itemM == null) {
        break missingId;
      }

      id = R.id.itemO;
      View itemO = ViewBindings.findChildViewById(rootView, id);
      if (itemO == null) {
        break missingId;
      }

      id = R.id.itemP;
      View itemP = ViewBindings.findChildViewById(rootView, id);
      if (itemP == null) {
        break missingId;
      }

      id = R.id.itemB;
      View itemB = ViewBindings.findChildViewById(rootView, id);
      if (itemB == null) {
        break missingId;
      }

      id = R.id.itemI;
      View itemI = ViewBindings.findChildViewById(rootView, id);
      if (itemI == null) {
        break missingId;
      }

      id = R.id.itemF;
      View itemF = ViewBindings.findChildViewById(rootView, id);
      if (itemF == null) {
        break missingId;
      }

      id = R.id.itemW;
      View itemW = ViewBindings.findChildViewById(rootView, id);
      if (itemW == null) {
        break missingId;
      }

      id = R.id.itemV;
      View itemV = ViewBindings.findChildViewById(rootView, id);
      if (itemV == null) {
        break missingId;
      }

      id = R.id.freeCreditItem;
      View freeCreditItem = ViewBindings.findChildViewById(rootView, id);
      if (freeCreditItem == null) {
        break missingId;
      }

      id = R.id.promoCodeItem;
      View promoCodeItem = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeItem == null) {
        break missingId;
      }

      id = R.id.logoutItem;
      View logoutItem = ViewBindings.findChildViewById(rootView, id);
      if (logoutItem == null) {
        break missingId;
      }

      id = R.id.rideHistoryItem;
      View rideHistoryItem = ViewBindings.findChildViewById(rootView, id);
      if (rideHistoryItem == null) {
        break missingId;
      }

      id = R.id.subscriptionItem;
      View subscriptionItem = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionItem == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.itemG;
      // Found as a plain View and bound only after the null check, so a missing itemG is reported
      // here by its own ID, not from inside the nested binding.
      View itemG_ = ViewBindings.findChildViewById(rootView, id);
      if (itemG_ == null) {
        break missingId;
      }
      // This call can throw by itself: SideMenuDebugBinding.bind casts this view to LinearLayout
      // and requires its three children.
      SideMenuDebugBinding itemG = SideMenuDebugBinding.bind(itemG_);

      // The cast to ViewGroup fails with ClassCastException if bind is called directly on a view
      // that is not a container.
      return new SideMenuBinding((ViewGroup) rootView, itemR, itemC, itemT, itemD, itemL, itemM, itemO, itemP, itemB, itemI, itemF, itemW, itemV, freeCreditItem, promoCodeItem, logoutItem, rideHistoryItem, subscriptionItem, versionText, itemG);
    }
    // Reachable only through a break, so id is the first ID whose lookup returned null;
    // getResourceName turns it into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
