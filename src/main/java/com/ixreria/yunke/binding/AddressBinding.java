/*
 * Wraps the inflated activity_address layout, holding typed references to its save button, two
 * text fields and toolbar. Callers get an instance either from inflate, which builds the layout
 * and passes it to bind, or by calling bind on a view that is already inflated. bind finds each
 * child by id and throws if any is absent, so every public field is non-null once an instance
 * exists.
 */
package com.ixreria.yunke.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixreria.yunke.R;
import com.ixreria.yunke.widght.ModuleToolBar;

public final class AddressBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final EditText tagEditText;

  @NonNull
  public final ModuleToolBar toolbar;

  @NonNull
  public final EditText urlEditText;

  private AddressBinding(@NonNull LinearLayout rootView, @NonNull Button saveButton,
      @NonNull EditText tagEditText, @NonNull ModuleToolBar toolbar,
      @NonNull EditText urlEditText) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.tagEditText = tagEditText;
    this.toolbar = toolbar;
    this.urlEditText = urlEditText;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Returns the same top view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static AddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; the view is attached below,
    // once, only when the caller asks.
    View root = inflater.inflate(R.layout.activity_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by name.
    int id;
    // A break out of this labeled block skips the constructor and falls through to the error path
    // below.
    missingId: {
      id = R.id.save;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.tagEdit;
      EditText tagEditText = rootView.findViewById(id);
      if (tagEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ModuleToolBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.urlEdit;
      EditText urlEditText = rootView.findViewById(id);
      if (urlEditText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AddressBinding((LinearLayout) rootView, saveButton, tagEditText, toolbar,
          urlEditText);
    }
    // Reached only through a break, so id still holds the failed lookup. For example, if urlEdit
    // is absent after the other three resolve, the message names it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
