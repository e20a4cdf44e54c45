/*
 * Connects the fragment's start text and progress bar to views in its inflated layout and routes
 * taps on the start text to start(); unbind() undoes each link.
 */
package com.evmevio.anna.menus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

/**
 * Binds item_start to textStart with its click calling start(), and item_progress to progressBar.
 */
public class MenuVideoFragment_ViewBinding implements Unbinder {
  private MenuVideoFragment target;

  private View viewItemStart;

  @UiThread
  public MenuVideoFragment_ViewBinding(final MenuVideoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_start, "field 'textStart' and method 'start'");
    target.textStart = Utils.castView(view, R.id.item_start, "field 'textStart'", TextView.class);
    // Kept so unbind() can detach the click listener from this exact view.
    viewItemStart = view;
    // The debouncing listener ignores taps arriving in quick succession, so a fast double tap
    // calls start() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.start();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuVideoFragment target = this.target;
    // A second unbind() fails here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textStart = null;
    target.progressBar = null;

    viewItemStart.setOnClickListener(null);
    viewItemStart = null;
  }
}
