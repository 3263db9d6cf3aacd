/*
 * Wraps the inflated activity_agreement layout, exposing its toolbar and web view as typed fields.
 * inflate builds the layout and delegates to bind, and bind can also be called directly on an
 * existing view. Because bind throws when a child is absent, both fields are always non-null on a
 * constructed instance.
 */
package com.ixreria.yunke.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixreria.yunke.R;
import com.ixreria.yunke.widght.ModuleToolBar;

public final class AgreementBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ModuleToolBar toolbar;

  @NonNull
  public final WebView webView;

  private AgreementBinding(@NonNull LinearLayoutCompat rootView, @NonNull ModuleToolBar toolbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    // Gives the top view for use as the content view or for adding to a container.
    return rootView;
  }

  @NonNull
  public static AgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.activity_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by name.
    int id;
    // id is updated before each lookup so that the error path after a break knows which view was
    // missing.
    missingId: {
      id = R.id.toolbar;
      ModuleToolBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayoutCompat.
      return new AgreementBinding((LinearLayoutCompat) rootView, toolbar, webView);
    }
    // If toolbar resolves but webView does not, id is R.id.webView, and that name appears in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
