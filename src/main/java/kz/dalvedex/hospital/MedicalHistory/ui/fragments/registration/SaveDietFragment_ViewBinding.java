/*
 * Fills the @BindView fields of a SaveDietFragment with views from its inflated layout, and clears
 * them again on unbind. The constructor looks up each view by resource id. ButterKnife's
 * Utils.findRequiredViewAsType throws if a view is missing or has another type, and the quoted
 * field name goes into that error message. unbind nulls the same eleven fields, so the fragment
 * stops holding views once its layout is torn down.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import kz.dalvedex.hospital.R;

public class SaveDietFragment_ViewBinding implements Unbinder {
  private SaveDietFragment target;

  /**
   * The source view must be the root of the inflated diet layout, because every lookup below is a
   * required one; any missing id stops construction with an exception.
   */
  public SaveDietFragment_ViewBinding(SaveDietFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_diet, "field 'mToolbar'", Toolbar.class);
    target.etDietType = Utils.findRequiredViewAsType(source, R.id.et_diet_type, "field 'etDietType'", EditText.class);
    target.tilStartDate = Utils.findRequiredViewAsType(source, R.id.til_diet_start_date, "field 'tilStartDate'", TextInputLayout.class);
    target.etDietStartDate = Utils.findRequiredViewAsType(source, R.id.et_diet_start, "field 'etDietStartDate'", EditText.class);
    target.swAllHospitalization = Utils.findRequiredViewAsType(source, R.id.sw_is_all_hospitalization, "field 'swAllHospitalization'", Switch.class);
    target.tilEndDate = Utils.findRequiredViewAsType(source, R.id.til_diet_end_date, "field 'tilEndDate'", TextInputLayout.class);
    target.etDietEndDate = Utils.findRequiredViewAsType(source, R.id.et_diet_end, "field 'etDietEndDate'", EditText.class);
    target.etAddInfo = Utils.findRequiredViewAsType(source, R.id.et_add_info, "field 'etAddInfo'", EditText.class);
    target.etFinanceSourceParent = Utils.findRequiredViewAsType(source, R.id.et_finance_parent, "field 'etFinanceSourceParent'", EditText.class);
    target.tilFinanceSourceChild = Utils.findRequiredViewAsType(source, R.id.til_finance_child, "field 'tilFinanceSourceChild'", TextInputLayout.class);
    target.etFinanceSourceChild = Utils.findRequiredViewAsType(source, R.id.et_finance_child, "field 'etFinanceSourceChild'", EditText.class);
  }

  @Override
  public void unbind() {
    SaveDietFragment target = this.target;
    // Only one unbind is allowed per binding, because target is nulled on the first call and a
    // second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before the fields are cleared, so this binding no longer holds the
    // fragment even while its views are being released.
    this.target = null;

    target.mToolbar = null;
    target.etDietType = null;
    target.tilStartDate = null;
    target.etDietStartDate = null;
    target.swAllHospitalization = null;
    target.tilEndDate = null;
    target.etDietEndDate = null;
    target.etAddInfo = null;
    target.etFinanceSourceParent = null;
    target.tilFinanceSourceChild = null;
    target.etFinanceSourceChild = null;
  }
}
