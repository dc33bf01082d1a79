/*
 * Connects PersonalActivity to its inflated layout. bind looks up each view id in source through
 * the Finder, casts it into the matching field of target, and gives the six row containers a
 * DebouncingOnClickListener that forwards to target.onClick. unbind later clears the same
 * twenty-two fields. bind has to run after the layout is set, because findRequiredView throws when
 * an id is missing. The string passed with each lookup names the field, or the field and method,
 * so that failure says which binding broke.
 */
package com.studio.readpoetry.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.studio.readpoetry.R;

/**
 * T is bounded by PersonalActivity, so bind can write its package-private fields directly. The
 * binder keeps no state of its own, so one instance can serve any number of targets.
 */
public class PersonalActivity$$ViewBinder<T extends com.studio.readpoetry.activity.PersonalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, and each listener block attaches to whichever view was
    // found just before it.
    View view;
    // The description names both the field and onClick because this one view feeds the field and
    // also gets the click listener.
    view = finder.findRequiredView(source, R.id.personal_rl_icon, "field 'personalRlIcon' and method 'onClick'");
    target.personalRlIcon = finder.castView(view, R.id.personal_rl_icon, "field 'personalRlIcon'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap opens one screen rather than two. doClick passes the tapped view on so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // A display-only field: it is found and cast but gets no listener.
    view = finder.findRequiredView(source, R.id.personal_tv_name, "field 'personalTvName'");
    target.personalTvName = finder.castView(view, R.id.personal_tv_name, "field 'personalTvName'");
    view = finder.findRequiredView(source, R.id.person_tv_nick, "field 'personTvNick'");
    target.personTvNick = finder.castView(view, R.id.person_tv_nick, "field 'personTvNick'");
    view = finder.findRequiredView(source, R.id.personal_rl_name, "field 'personalRlName' and method 'onClick'");
    target.personalRlName = finder.castView(view, R.id.personal_rl_name, "field 'personalRlName'");
    // This uses the same forwarding as the icon row. All six rows share the one onClick, which
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_tv_desc, "field 'personalTvDesc'");
    target.personalTvDesc = finder.castView(view, R.id.personal_tv_desc, "field 'personalTvDesc'");
    view = finder.findRequiredView(source, R.id.person_tv_desc, "field 'personTvDesc'");
    target.personTvDesc = finder.castView(view, R.id.person_tv_desc, "field 'personTvDesc'");
    view = finder.findRequiredView(source, R.id.personal_rl_desc, "field 'personalRlDesc' and method 'onClick'");
    target.personalRlDesc = finder.castView(view, R.id.personal_rl_desc, "field 'personalRlDesc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_tv_area, "field 'personalTvArea'");
    target.personalTvArea = finder.castView(view, R.id.personal_tv_area, "field 'personalTvArea'");
    view = finder.findRequiredView(source, R.id.person_tv_area, "field 'personTvArea'");
    target.personTvArea = finder.castView(view, R.id.person_tv_area, "field 'personTvArea'");
    view = finder.findRequiredView(source, R.id.personal_rl_area, "field 'personalRlArea' and method 'onClick'");
    target.personalRlArea = finder.castView(view, R.id.personal_rl_area, "field 'personalRlArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_tv_poetry, "field 'personalTvPoetry'");
    target.personalTvPoetry = finder.castView(view, R.id.personal_tv_poetry, "field 'personalTvPoetry'");
    view = finder.findRequiredView(source, R.id.person_tv_poetry, "field 'personTvPoetry'");
    target.personTvPoetry = finder.castView(view, R.id.person_tv_poetry, "field 'personTvPoetry'");
    view = finder.findRequiredView(source, R.id.personal_rl_poetry, "field 'personalRlPoetry' and method 'onClick'");
    target.personalRlPoetry = finder.castView(view, R.id.personal_rl_poetry, "field 'personalRlPoetry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_tv_box, "field 'personalTvBox'");
    target.personalTvBox = finder.castView(view, R.id.personal_tv_box, "field 'personalTvBox'");
    view = finder.findRequiredView(source, R.id.person_tv_box, "field 'personTvBox'");
    target.personTvBox = finder.castView(view, R.id.person_tv_box, "field 'personTvBox'");
    view = finder.findRequiredView(source, R.id.personal_rl_box, "field 'personalRlBox' and method 'onClick'");
    target.personalRlBox = finder.castView(view, R.id.personal_rl_box, "field 'personalRlBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The views from here on get no click handler. The activity sets their text and image itself.
    view = finder.findRequiredView(source, R.id.person_cv_icon, "field 'personCvIcon'");
    target.personCvIcon = finder.castView(view, R.id.person_cv_icon, "field 'personCvIcon'");
    view = finder.findRequiredView(source, R.id.person_tv_nickTip, "field 'personTvNickTip'");
    target.personTvNickTip = finder.castView(view, R.id.person_tv_nickTip, "field 'personTvNickTip'");
    view = finder.findRequiredView(source, R.id.person_tv_descTip, "field 'personTvDescTip'");
    target.personTvDescTip = finder.castView(view, R.id.person_tv_descTip, "field 'personTvDescTip'");
    view = finder.findRequiredView(source, R.id.person_tv_areaTip, "field 'personTvAreaTip'");
    target.personTvAreaTip = finder.castView(view, R.id.person_tv_areaTip, "field 'personTvAreaTip'");
    view = finder.findRequiredView(source, R.id.person_iv_poetry_next, "field 'personIvPoetryNext'");
    target.personIvPoetryNext = finder.castView(view, R.id.person_iv_poetry_next, "field 'personIvPoetryNext'");
    view = finder.findRequiredView(source, R.id.person_iv_box_next, "field 'personIvBoxNext'");
    target.personIvBoxNext = finder.castView(view, R.id.person_iv_box_next, "field 'personIvBoxNext'");
  }

  /**
   * Sets exactly the fields bind assigned back to null. After this, any use of them in the
   * activity throws NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.personalRlIcon = null;
    target.personalTvName = null;
    target.personTvNick = null;
    target.personalRlName = null;
    target.personalTvDesc = null;
    target.personTvDesc = null;
    target.personalRlDesc = null;
    target.personalTvArea = null;
    target.personTvArea = null;
    target.personalRlArea = null;
    target.personalTvPoetry = null;
    target.personTvPoetry = null;
    target.personalRlPoetry = null;
    target.personalTvBox = null;
    target.personTvBox = null;
    target.personalRlBox = null;
    target.personCvIcon = null;
    target.personTvNickTip = null;
    target.personTvDescTip = null;
    target.personTvAreaTip = null;
    target.personIvPoetryNext = null;
    target.personIvBoxNext = null;
  }
}
