/*
 * Binds the views of SaveManipulationsDataFragment's layout to that fragment's fields and clears
 * them again, as a ButterKnife Unbinder. The constructor looks up eleven views by resource ID
 * inside the given root view and stores each in the matching field, and unbind() later sets those
 * same fields to null. The constructor needs an already inflated layout, and unbind() may succeed
 * only once per instance.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class SaveManipulationsDataFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); null afterwards marks the bindings as cleared.
   */
  private SaveManipulationsDataFragment target;

  @UiThread
  public SaveManipulationsDataFragment_ViewBinding(SaveManipulationsDataFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the ID is absent under source,
    // and casts the found view to the given class, so each of these views must exist in the layout
    // with a compatible type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_save_manipulations, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_save_manipulations, "field 'mScrollView'", ScrollView.class);
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_save_manipulations, "field 'mFloatingActionButton'", FloatingActionButton.class);
    target.tvPrescribedDate = Utils.findRequiredViewAsType(source, R.id.tv_str_manipulations_prescribed_date, "field 'tvPrescribedDate'", TextView.class);
    target.tvPrescribedHour = Utils.findRequiredViewAsType(source, R.id.tv_str_manipulations_prescribed_hour, "field 'tvPrescribedHour'", TextView.class);
    target.tvExecutedDate = Utils.findRequiredViewAsType(source, R.id.tv_str_manipulations_executed_date, "field 'tvExecutedDate'", TextView.class);
    target.tvExecutedHour = Utils.findRequiredViewAsType(source, R.id.tv_str_manipulations_executed_hour, "field 'tvExecutedHour'", TextView.class);
    target.etManipulationsAddInfo = Utils.findRequiredViewAsType(source, R.id.et_str_manipulations_additional_info, "field 'etManipulationsAddInfo'", EditText.class);
    target.etManipulationsCode = Utils.findRequiredViewAsType(source, R.id.et_str_manipulations_code, "field 'etManipulationsCode'", AutoCompleteTextView.class);
    target.dactManipulationsName = Utils.findRequiredViewAsType(source, R.id.dact_manipulations_name, "field 'dactManipulationsName'", AutoCompleteTextView.class);
    target.etMedicalPost = Utils.findRequiredViewAsType(source, R.id.tv_str_manipulations_medical_post, "field 'etMedicalPost'", EditText.class);
  }

  @Override
  public void unbind() {
    SaveManipulationsDataFragment target = this.target;
    // A second call throws instead of doing nothing, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;
    target.mFloatingActionButton = null;
    target.tvPrescribedDate = null;
    target.tvPrescribedHour = null;
    target.tvExecutedDate = null;
    target.tvExecutedHour = null;
    target.etManipulationsAddInfo = null;
    target.etManipulationsCode = null;
    target.dactManipulationsName = null;
    target.etMedicalPost = null;
  }
}
