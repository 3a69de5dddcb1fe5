/*
 * Connects the twelve annotated view fields of EditPatientDiaryFragment to the views with matching
 * ids in its inflated layout, and sets them all back to null on unbind. ButterKnife.bind in the
 * fragment's onCreateView leads to this constructor, and the returned Unbinder is what releases
 * the views.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class EditPatientDiaryFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value means the bindings are already cleared.
   */
  private EditPatientDiaryFragment target;

  @UiThread
  public EditPatientDiaryFragment_ViewBinding(EditPatientDiaryFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent or the view has a different type, an exception
    // is thrown, and the quoted text names the field in that exception's message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_diary_save_rich_editor, "field 'mToolbar'", Toolbar.class);
    target.tvDiaryDate = Utils.findRequiredViewAsType(source, R.id.tv_diary_save_date, "field 'tvDiaryDate'", TextView.class);
    target.tvDiaryHour = Utils.findRequiredViewAsType(source, R.id.tv_diary_save_hour, "field 'tvDiaryHour'", TextView.class);
    target.etPatientTemperature = Utils.findRequiredViewAsType(source, R.id.et_str_save_diary_temperature, "field 'etPatientTemperature'", EditText.class);
    target.etPatientPulse = Utils.findRequiredViewAsType(source, R.id.et_str_save_diary_pulse, "field 'etPatientPulse'", EditText.class);
    target.etPatientBreath = Utils.findRequiredViewAsType(source, R.id.et_str_save_diary_breath, "field 'etPatientBreath'", EditText.class);
    target.etPatientTopPressure = Utils.findRequiredViewAsType(source, R.id.et_str_save_diary_top_pressure, "field 'etPatientTopPressure'", EditText.class);
    target.etPatientBotPressure = Utils.findRequiredViewAsType(source, R.id.et_str_save_diary_bottom_pressure, "field 'etPatientBotPressure'", EditText.class);
    target.etPatientSaturation = Utils.findRequiredViewAsType(source, R.id.et_str_save_diary_saturation, "field 'etPatientSaturation'", EditText.class);
    target.btnClearParams = Utils.findRequiredViewAsType(source, R.id.btn_clear_params, "field 'btnClearParams'", Button.class);
    target.btnNormalParams = Utils.findRequiredViewAsType(source, R.id.btn_normal_params, "field 'btnNormalParams'", Button.class);
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_add_medical_record, "field 'mFloatingActionButton'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPatientDiaryFragment target = this.target;
    // Unbinding twice fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so a later call sees null and
    // throws.
    this.target = null;

    // Nulling every field lets the views be released, and using any of them after this point
    // throws NullPointerException.
    target.mToolbar = null;
    target.tvDiaryDate = null;
    target.tvDiaryHour = null;
    target.etPatientTemperature = null;
    target.etPatientPulse = null;
    target.etPatientBreath = null;
    target.etPatientTopPressure = null;
    target.etPatientBotPressure = null;
    target.etPatientSaturation = null;
    target.btnClearParams = null;
    target.btnNormalParams = null;
    target.mFloatingActionButton = null;
  }
}
