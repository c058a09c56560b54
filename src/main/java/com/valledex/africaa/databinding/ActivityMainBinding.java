/*
 * Wraps the main activity layout and exposes its bottom navigation bar, progress loader, splash
 * overlay and web view as typed fields, so callers avoid repeated id lookups. An instance comes
 * from either inflate overload, which inflates the layout and passes its root to bind, or from
 * calling bind on an existing view. bind resolves each child once and stores it in a final field,
 * so the binding keeps pointing at the views found at bind time.
 */
package com.valledex.africaa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valledex.africaa.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomView;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final RelativeLayout splashLayout;

  @NonNull
  public final WebView webView;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomView, @NonNull ProgressBar loader,
      @NonNull RelativeLayout main, @NonNull RelativeLayout splashLayout,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.loader = loader;
    this.main = main;
    this.splashLayout = splashLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // while the parent still supplies layout parameters. Attaching by hand afterwards means bind
    // always receives the layout root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its id.
    int id;
    missingId: {
      id = R.id.bottomView;
      BottomNavigationView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // main is not looked up by id because it is the root itself, so the root must be a
      // RelativeLayout or this cast throws ClassCastException.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.splashLayout;
      RelativeLayout splashLayout = ViewBindings.findChildViewById(rootView, id);
      if (splashLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, bottomView, loader, main,
          splashLayout, webView);
    }
    // Reached only through a break, so id still holds the id that failed. getResourceName gives a
    // name such as com.valledex.africaa:id/webView, which turns a mismatched layout into a
    // readable NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
