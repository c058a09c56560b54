/*
 * Binds the splash layout, whose only exposed view is its root RelativeLayout, available both from
 * getRoot and as the public field main. inflate builds the view tree and passes its root to bind.
 */
package com.valledex.africaa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valledex.africaa.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout main;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast silently and yield a binding with null
    // fields, so the failure is raised here instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // main and rootView are the same object, and a root that is not a RelativeLayout throws
    // ClassCastException.
    RelativeLayout main = (RelativeLayout) rootView;

    return new ActivitySplashBinding((RelativeLayout) rootView, main);
  }
}
