/*
 * Holds direct references to the six required child views of the dialog_server layout, so callers
 * reach them without searching the tree again. Both inflate overloads build the tree and pass it
 * to bind. bind checks every child in a fixed order and only then calls the private constructor. A
 * missing child ends binding with a NullPointerException naming that view, so a partly filled
 * binding is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cgc.saudi.R;

/**
 * Views of dialog_server.
 */
public final class ServerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentServerText;

  @NonNull
  public final EditText serverTypeInput;

  @NonNull
  public final Button serverOptionE;

  @NonNull
  public final Button serverOptionG;

  @NonNull
  public final Button serverOptionD;

  @NonNull
  public final Button serverOptionF;

  private ServerDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView currentServerText, @NonNull EditText serverTypeInput, @NonNull Button serverOptionE, @NonNull Button serverOptionG, @NonNull Button serverOptionD, @NonNull Button serverOptionF) {
    this.rootView = rootView;
    this.currentServerText = currentServerText;
    this.serverTypeInput = serverTypeInput;
    this.serverOptionE = serverOptionE;
    this.serverOptionG = serverOptionG;
    this.serverOptionD = serverOptionD;
    this.serverOptionF = serverOptionF;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no container layout params and is returned detached.
   */
  @NonNull
  public static ServerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets parent supply layout params. The view is added afterwards, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so a break leaves id at the first missing view.
    // For example, if serverOptionG is absent, the three earlier lookups pass and the message
    // names serverOptionG.
    missingId: {
      id = R.id.currentServerText;
      TextView currentServerText = ViewBindings.findChildViewById(rootView, id);
      if (currentServerText == null) {
        break missingId;
      }

      id = R.id.serverTypeInput;
      EditText serverTypeInput = ViewBindings.findChildViewById(rootView, id);
      if (serverTypeInput == null) {
        break missingId;
      }

      id = R.id.serverOptionE;
      Button serverOptionE = ViewBindings.findChildViewById(rootView, id);
      if (serverOptionE == null) {
        break missingId;
      }

      id = R.id.serverOptionG;
      Button serverOptionG = ViewBindings.findChildViewById(rootView, id);
      if (serverOptionG == null) {
        break missingId;
      }

      id = R.id.serverOptionD;
      Button serverOptionD = ViewBindings.findChildViewById(rootView, id);
      if (serverOptionD == null) {
        break missingId;
      }

      id = R.id.serverOptionF;
      Button serverOptionF = ViewBindings.findChildViewById(rootView, id);
      if (serverOptionF == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ServerDialogBinding((LinearLayout) rootView, currentServerText, serverTypeInput, serverOptionE, serverOptionG, serverOptionD, serverOptionF);
    }
    // Reached only by a break; the resource name replaces the bare integer ID in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
