/*
 * Connects SettingActivity's annotated fields to views looked up by id in the given source, and
 * sends clicks on the clickable rows to the target's onClick(View). Each lookup uses
 * findRequiredView, so a missing id fails at bind time with a message naming the field. Clicks
 * pass through DebouncingOnClickListener, which ignores a click that arrives before the previous
 * one has been handled. unbind nulls all twelve view fields so the target no longer holds them,
 * while the listeners stay attached to the views.
 */
package com.studio.readpoetry.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.studio.readpoetry.R;

/**
 * T is bounded by SettingActivity so the binder can write its package-visible view fields and call
 * both onClick overloads directly.
 */
public class SettingActivity$$ViewBinder<T extends com.studio.readpoetry.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup: each view is found, cast into its field, and
    // given a listener before the next lookup.
    View view;
    // The description string is used only in the error message if the id is absent from the
    // source.
    view = finder.findRequiredView(source, R.id.set_rl_safe, "field 'setRlSafe' and method 'onClick'");
    target.setRlSafe = finder.castView(view, R.id.set_rl_safe, "field 'setRlSafe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_rl_notification, "field 'setRlNotification' and method 'onClick'");
    target.setRlNotification = finder.castView(view, R.id.set_rl_notification, "field 'setRlNotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_rl_fedback, "field 'setRlFedback' and method 'onClick'");
    target.setRlFedback = finder.castView(view, R.id.set_rl_fedback, "field 'setRlFedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_rl_about, "field 'setRlAbout' and method 'onClick'");
    target.setRlAbout = finder.castView(view, R.id.set_rl_about, "field 'setRlAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_rl_cache, "field 'setRlCache' and method 'onClick'");
    target.setRlCache = finder.castView(view, R.id.set_rl_cache, "field 'setRlCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The version icon and text, the switch icon and the cache text are display-only, so they are
    // bound without a click listener.
    view = finder.findRequiredView(source, R.id.set_iv_version, "field 'setIvVersion'");
    target.setIvVersion = finder.castView(view, R.id.set_iv_version, "field 'setIvVersion'");
    view = finder.findRequiredView(source, R.id.set_tv_version, "field 'setTvVersion'");
    target.setTvVersion = finder.castView(view, R.id.set_tv_version, "field 'setTvVersion'");
    view = finder.findRequiredView(source, R.id.set_rl_version, "field 'setRlVersion' and method 'onClick'");
    target.setRlVersion = finder.castView(view, R.id.set_rl_version, "field 'setRlVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_iv_isrecive, "field 'setIvIsrecive'");
    target.setIvIsrecive = finder.castView(view, R.id.set_iv_isrecive, "field 'setIvIsrecive'");
    view = finder.findRequiredView(source, R.id.set_tv_logout, "field 'setTvLogout' and method 'onClick'");
    target.setTvLogout = finder.castView(view, R.id.set_tv_logout, "field 'setTvLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_tv_cache, "field 'setTvCache'");
    target.setTvCache = finder.castView(view, R.id.set_tv_cache, "field 'setTvCache'");
    // Two methods are annotated for this id, so its single listener must call both of them.
    view = finder.findRequiredView(source, R.id.set_rl_pwd, "field 'setRlPwd', method 'onClick', and method 'onClick'");
    target.setRlPwd = finder.castView(view, R.id.set_rl_pwd, "field 'setRlPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick(View) runs first and opens the password screen, then the no-argument onClick
        // runs, which has an empty body.
        target.onClick(p0);
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.setRlSafe = null;
    target.setRlNotification = null;
    target.setRlFedback = null;
    target.setRlAbout = null;
    target.setRlCache = null;
    target.setIvVersion = null;
    target.setTvVersion = null;
    target.setRlVersion = null;
    target.setIvIsrecive = null;
    target.setTvLogout = null;
    target.setTvCache = null;
    target.setRlPwd = null;
  }
}
