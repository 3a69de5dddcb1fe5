/*
 * Wires PatientDiaryDetailFragment's annotated view fields to the inflated layout and clears them
 * again. The constructor looks up each view by ID and assigns it to the matching field, and unbind
 * nulls them all. findRequiredViewAsType fails with an error naming the field when an ID is absent
 * or the view has the wrong type.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class PatientDiaryDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are set; it is cleared on unbind so that a second unbind can be
   * detected.
   */
  private PatientDiaryDetailFragment target;

  /**
   * source is the root view inflated in onCreateView, and every ID below must exist in that layout
   * because each lookup is required rather than optional.
   */
  public PatientDiaryDetailFragment_ViewBinding(PatientDiaryDetailFragment target, View source) {
    this.target = target;

    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_show_diary_params, "field 'mLinearLayout'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_show_diary, "field 'mToolbar'", Toolbar.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_show_diary_patient_name, "field 'tvPatientName'", TextView.class);
    target.tvPatientBirthDate = Utils.findRequiredViewAsType(source, R.id.tv_show_diary_patient_birth_date, "field 'tvPatientBirthDate'", TextView.class);
    target.tvDiaryDate = Utils.findRequiredViewAsType(source, R.id.tv_diary_show_date, "field 'tvDiaryDate'", TextView.class);
    target.tvDiaryHour = Utils.findRequiredViewAsType(source, R.id.tv_diary_show_hour, "field 'tvDiaryHour'", TextView.class);
    target.tvPatientTemperature = Utils.findRequiredViewAsType(source, R.id.tv_show_diary_patient_temperature, "field 'tvPatientTemperature'", TextView.class);
    target.tvPatientPulse = Utils.findRequiredViewAsType(source, R.id.tv_show_diary_patient_pulse, "field 'tvPatientPulse'", TextView.class);
    target.tvPatientBloodPressureTop = Utils.findRequiredViewAsType(source, R.id.tv_show_diary_patient_blood_pressure_top, "field 'tvPatientBloodPressureTop'", TextView.class);
    target.tvPatientBloodPressureBot = Utils.findRequiredViewAsType(source, R.id.tv_show_diary_patient_blood_pressure_bot, "field 'tvPatientBloodPressureBot'", TextView.class);
    target.tvPatientBreath = Utils.findRequiredViewAsType(source, R.id.tv_show_diary_patient_breath, "field 'tvPatientBreath'", TextView.class);
    target.tvPatientSaturation = Utils.findRequiredViewAsType(source, R.id.tv_show_diary_patient_saturation, "field 'tvPatientSaturation'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_show_diary, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    PatientDiaryDetailFragment target = this.target;
    // Calling unbind a second time throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the views be collected once the fragment's view is gone while
    // the fragment itself lives on.
    target.mLinearLayout = null;
    target.mToolbar = null;
    target.tvPatientName = null;
    target.tvPatientBirthDate = null;
    target.tvDiaryDate = null;
    target.tvDiaryHour = null;
    target.tvPatientTemperature = null;
    target.tvPatientPulse = null;
    target.tvPatientBloodPressureTop = null;
    target.tvPatientBloodPressureBot = null;
    target.tvPatientBreath = null;
    target.tvPatientSaturation = null;
    target.mWebView = null;
  }
}
