/*
 * Binds views found under a layout root to the view fields of a SaveRegimeFragment and later
 * clears them. The constructor looks up each view by its resource id and stores it in the matching
 * field of the fragment. unbind then sets those same fields back to null. The binding keeps the
 * fragment only between these two calls, and unbind can succeed once per binding.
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

public class SaveRegimeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the binding as cleared.
   */
  private SaveRegimeFragment target;

  /**
   * Every lookup searches source by id and checks the view's type; a missing or mistyped view
   * fails with an exception whose message carries the quoted field description, so binding stops
   * at the first bad id.
   */
  public SaveRegimeFragment_ViewBinding(SaveRegimeFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_regime, "field 'mToolbar'", Toolbar.class);
    target.etRegimeType = Utils.findRequiredViewAsType(source, R.id.et_regime_type, "field 'etRegimeType'", EditText.class);
    target.tilStartDate = Utils.findRequiredViewAsType(source, R.id.til_regime_start_date, "field 'tilStartDate'", TextInputLayout.class);
    target.etRegimeStartDate = Utils.findRequiredViewAsType(source, R.id.et_regime_start, "field 'etRegimeStartDate'", EditText.class);
    target.swAllHospitalization = Utils.findRequiredViewAsType(source, R.id.sw_is_all_hospitalization, "field 'swAllHospitalization'", Switch.class);
    target.tilEndDate = Utils.findRequiredViewAsType(source, R.id.til_regime_end_date, "field 'tilEndDate'", TextInputLayout.class);
    target.etRegimeEndDate = Utils.findRequiredViewAsType(source, R.id.et_regime_end, "field 'etRegimeEndDate'", EditText.class);
    target.etAddInfo = Utils.findRequiredViewAsType(source, R.id.et_add_info, "field 'etAddInfo'", EditText.class);
    target.etFinanceSourceParent = Utils.findRequiredViewAsType(source, R.id.et_finance_source_parent, "field 'etFinanceSourceParent'", EditText.class);
    target.tilFinanceSourceChild = Utils.findRequiredViewAsType(source, R.id.til_finance_source_child, "field 'tilFinanceSourceChild'", TextInputLayout.class);
    target.etFinanceSourceChild = Utils.findRequiredViewAsType(source, R.id.et_finance_source_child, "field 'etFinanceSourceChild'", EditText.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is nulled.
    SaveRegimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    // Drops each view reference from the fragment so the views are no longer held through it after
    // unbinding.
    target.mToolbar = null;
    target.etRegimeType = null;
    target.tilStartDate = null;
    target.etRegimeStartDate = null;
    target.swAllHospitalization = null;
    target.tilEndDate = null;
    target.etRegimeEndDate = null;
    target.etAddInfo = null;
    target.etFinanceSourceParent = null;
    target.tilFinanceSourceChild = null;
    target.etFinanceSourceChild = null;
  }
}
