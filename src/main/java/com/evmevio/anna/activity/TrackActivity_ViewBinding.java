/*
 * Connects TrackActivity's fields and click handlers to views of its layout: the constructor looks
 * up each required view by id, assigns it to the matching field, and attaches debouncing listeners
 * that call startMenuActivity and startPlayerActivity; unbind reverses all of it. One instance
 * serves one activity, and unbind may run only once, after which the activity's view fields are
 * null.
 */
package com.evmevio.anna.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

import ir.alirezabdn.wp7progress.WP7ProgressBar;

public class TrackActivity_ViewBinding implements Unbinder {
  private TrackActivity target;

  private View viewImageButton;

  private View viewItemArtist;

  @UiThread
  public TrackActivity_ViewBinding(TrackActivity target) {
    // With no view given, the search starts at the window's decor view, which covers the whole
    // content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackActivity_ViewBinding(final TrackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout change fails here at binding time rather than as a null
    // later.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'seekBar'", SeekBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.buttonPlayPause = Utils.findRequiredViewAsType(source, R.id.button_play_pause, "field 'buttonPlayPause'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textOff = Utils.findRequiredViewAsType(source, R.id.item_of_reklama, "field 'textOff'", TextView.class);
    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'buttonNext'", ImageView.class);
    target.buttonPrev = Utils.findRequiredViewAsType(source, R.id.button_prev, "field 'buttonPrev'", ImageView.class);
    target.buttonRepeat = Utils.findRequiredViewAsType(source, R.id.button_repeat, "field 'buttonRepeat'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'textTitle'", TextView.class);
    target.layoutPlayer = Utils.findRequiredViewAsType(source, R.id.layout_player, "field 'layoutPlayer'", FrameLayout.class);
    target.layoutSplash = Utils.findRequiredViewAsType(source, R.id.layout_splash, "field 'layoutSplash'", LinearLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_green, "field 'layout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_progress, "field 'progressBar'", WP7ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.imageButton, "method 'startMenuActivity'");
    // The view is kept so that unbind can detach its listener.
    viewImageButton = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap opens the menu only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMenuActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_artist, "method 'startPlayerActivity'");
    viewItemArtist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlayerActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackActivity target = this.target;
    // A second unbind throws, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target also drops this object's reference to the activity.
    this.target = null;

    target.seekBar = null;
    target.tabLayout = null;
    target.buttonPlayPause = null;
    target.toolbar = null;
    target.textOff = null;
    target.buttonNext = null;
    target.buttonPrev = null;
    target.buttonRepeat = null;
    target.textTitle = null;
    target.layoutPlayer = null;
    target.layoutSplash = null;
    target.layout = null;
    target.progressBar = null;

    // The listeners are removed so the views no longer hold closures that reference the activity.
    viewImageButton.setOnClickListener(null);
    viewImageButton = null;
    viewItemArtist.setOnClickListener(null);
    viewItemArtist = null;
  }
}
