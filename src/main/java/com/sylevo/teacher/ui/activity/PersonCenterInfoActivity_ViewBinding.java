/*
 * Binds PersonCenterInfoActivity's fields to the views of its layout and routes clicks on eight of
 * them to the activity's handlers. Every view is required, so a missing id or a view of the wrong
 * type fails during binding with the quoted field description. Each clickable view gets a
 * DebouncingOnClickListener that captures the target and calls one handler; some handlers receive
 * the clicked view and some take no argument. The eight clickable views are also stored in this
 * binding's own fields, because unbind has to detach their listeners after it nulls the activity's
 * fields.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class PersonCenterInfoActivity_ViewBinding<T extends PersonCenterInfoActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Holds the eight clickable views, kept only so unbind can detach their listeners.
   */
  private View view2131297088;
  private View view2131297091;
  private View view2131297086;
  private View view2131297087;
  private View view2131297089;
  private View view2131296511;
  private View view2131297431;
  private View view2131297090;

  @UiThread
  public PersonCenterInfoActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // Reused for each clickable view: findRequiredView finds it, castView checks its type for the
    // field, the reference is stored, then the click listener is attached.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_personcenter_header, "field 'rlPersoncenterHeader' and method 'showHeaderSelect'");
    target.rlPersoncenterHeader = Utils.castView(view, R.id.rl_personcenter_header, "field 'rlPersoncenterHeader'", RelativeLayout.class);
    view2131297088 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding; this handler
    // passes the clicked view to showHeaderSelect.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHeaderSelect(p0);
      }
    });
    // These lookups only assign fields and attach no click handling.
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.sexRightArrow = Utils.findRequiredViewAsType(source, R.id.sex_right_arrow, "field 'sexRightArrow'", ImageView.class);
    target.tvPersonSex = Utils.findRequiredViewAsType(source, R.id.tv_person_sex, "field 'tvPersonSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_personcenter_sex, "field 'rlPersoncenterSex' and method 'showSexSelect'");
    target.rlPersoncenterSex = Utils.castView(view, R.id.rl_personcenter_sex, "field 'rlPersoncenterSex'", RelativeLayout.class);
    view2131297091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // showSexSelect takes no argument, so the clicked view is not passed on.
        target.showSexSelect();
      }
    });
    target.birthRightArrow = Utils.findRequiredViewAsType(source, R.id.birth_right_arrow, "field 'birthRightArrow'", ImageView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_personcenter_birth, "field 'rlPersoncenterBirth' and method 'showBirthSelect'");
    target.rlPersoncenterBirth = Utils.castView(view, R.id.rl_personcenter_birth, "field 'rlPersoncenterBirth'", RelativeLayout.class);
    view2131297086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBirthSelect(p0);
      }
    });
    target.cityRightArrow = Utils.findRequiredViewAsType(source, R.id.city_right_arrow, "field 'cityRightArrow'", ImageView.class);
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'tvCityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_personcenter_city, "field 'rlPersoncenterCity' and method 'showCitySelect'");
    target.rlPersoncenterCity = Utils.castView(view, R.id.rl_personcenter_city, "field 'rlPersoncenterCity'", RelativeLayout.class);
    view2131297087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCitySelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personcenter_info, "field 'rlPersoncenterInfo' and method 'personcenterInfo'");
    target.rlPersoncenterInfo = Utils.castView(view, R.id.rl_personcenter_info, "field 'rlPersoncenterInfo'", RelativeLayout.class);
    view2131297089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personcenterInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_teaching_year, "field 'etTeachingYear' and method 'teachingYear'");
    // Cast to TextView rather than EditText and made clickable, so the activity's field must
    // accept a TextView.
    target.etTeachingYear = Utils.castView(view, R.id.et_teaching_year, "field 'etTeachingYear'", TextView.class);
    view2131296511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teachingYear(p0);
      }
    });
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etSchool = Utils.findRequiredViewAsType(source, R.id.et_school, "field 'etSchool'", EditText.class);
    target.etMajor = Utils.findRequiredViewAsType(source, R.id.et_major, "field 'etMajor'", EditText.class);
    target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.headerRightArrow = Utils.findRequiredViewAsType(source, R.id.header_right_arrow, "field 'headerRightArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'savePersonInfo'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    view2131297431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // savePersonInfo is also called without the view.
        target.savePersonInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personcenter_instrument, "field 'rl_personcenter_instrument' and method 'showSelectInstrument'");
    target.rl_personcenter_instrument = Utils.castView(view, R.id.rl_personcenter_instrument, "field 'rl_personcenter_instrument'", RelativeLayout.class);
    view2131297090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The last of the eight click bindings; showSelectInstrument takes no argument.
        target.showSelectInstrument();
      }
    });
    target.tv_person_instrument = Utils.findRequiredViewAsType(source, R.id.tv_person_instrument, "field 'tv_person_instrument'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    // Only bound here; clicks on the header row are handled through rlPersoncenterHeader and
    // showHeaderSelect.
    target.mHeaderImag = Utils.findRequiredViewAsType(source, R.id.img_personcenter_header, "field 'mHeaderImag'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before super.unbind() runs, then uses that local to null every
    // bound field.
    PersonCenterInfoActivity target = (PersonCenterInfoActivity) this.target;
    super.unbind();

    target.rlPersoncenterHeader = null;
    target.etRealName = null;
    target.sexRightArrow = null;
    target.tvPersonSex = null;
    target.rlPersoncenterSex = null;
    target.birthRightArrow = null;
    target.tvBirthday = null;
    target.rlPersoncenterBirth = null;
    target.cityRightArrow = null;
    target.tvCityName = null;
    target.rlPersoncenterCity = null;
    target.rlPersoncenterInfo = null;
    target.etTeachingYear = null;
    target.etPhoneNumber = null;
    target.etSchool = null;
    target.etMajor = null;
    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.tvRightText = null;
    target.headerRightArrow = null;
    target.tvNextStep = null;
    target.rl_personcenter_instrument = null;
    target.tv_person_instrument = null;
    target.mToolbar = null;
    target.mHeaderImag = null;

    // Each listener is removed before its field is nulled, because this field is the binding's
    // only handle on that view, and the listeners capture target, so the activity stays reachable
    // from the views until they are detached.
    view2131297088.setOnClickListener(null);
    view2131297088 = null;
    view2131297091.setOnClickListener(null);
    view2131297091 = null;
    view2131297086.setOnClickListener(null);
    view2131297086 = null;
    view2131297087.setOnClickListener(null);
    view2131297087 = null;
    view2131297089.setOnClickListener(null);
    view2131297089 = null;
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
    view2131297431.setOnClickListener(null);
    view2131297431 = null;
    view2131297090.setOnClickListener(null);
    view2131297090 = null;
  }
}
