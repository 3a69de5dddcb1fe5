/*
 * Binds views from a fragment's layout to fields of a SaveDetourDrugsDataFragment with ButterKnife
 * lookups, and later releases them. The constructor finds each view by resource id under the given
 * root and stores it in the matching target field. unbind then sets each of those fields back to
 * null. The stored target reference is the state the two share: unbind works once per binding.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import kz.dalvedex.hospital.R;

public class SaveDetourDrugsDataFragment_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind, which clears it so that a second unbind can be detected.
   */
  private SaveDetourDrugsDataFragment target;

  /**
   * The source must be the inflated root holding every id below. Each lookup throws at once if an
   * id is absent or its view is not of the stated class, and the quoted field name appears in the
   * message.
   */
  public SaveDetourDrugsDataFragment_ViewBinding(SaveDetourDrugsDataFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_save_detour_drugs, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_save_detour_drugs, "field 'mScrollView'", ScrollView.class);
    target.dactvDrugsName = Utils.findRequiredViewAsType(source, R.id.tv_str_detour_drugs_name, "field 'dactvDrugsName'", AutoCompleteTextView.class);
    target.tilMedicalPost = Utils.findRequiredViewAsType(source, R.id.til_detour_medical_post, "field 'tilMedicalPost'", TextInputLayout.class);
    target.etMedicalPost = Utils.findRequiredViewAsType(source, R.id.tv_save_str_detour_drugs_medical_post, "field 'etMedicalPost'", EditText.class);
    target.etDrugsAssigned = Utils.findRequiredViewAsType(source, R.id.tv_save_str_detour_drugs_assigned, "field 'etDrugsAssigned'", EditText.class);
    target.mDrugUseMethodSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_detour_drugs_use_method, "field 'mDrugUseMethodSpinner'", EditText.class);
    target.tvDrugsBeginDate = Utils.findRequiredViewAsType(source, R.id.tv_str_detour_drugs_prescribed_date, "field 'tvDrugsBeginDate'", TextView.class);
    target.tvDrugsBeginHour = Utils.findRequiredViewAsType(source, R.id.tv_str_detour_drugs_prescribed_hour, "field 'tvDrugsBeginHour'", TextView.class);
    target.etDrugsAddInfo = Utils.findRequiredViewAsType(source, R.id.tv_str_detour_drugs_additional_info, "field 'etDrugsAddInfo'", EditText.class);
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_save_detour_drugs, "field 'mFloatingActionButton'", FloatingActionButton.class);
    target.etFinanceSourceParent = Utils.findRequiredViewAsType(source, R.id.etFinanceSourceParent, "field 'etFinanceSourceParent'", EditText.class);
    target.tilFinanceSourceChild = Utils.findRequiredViewAsType(source, R.id.tilFinanceSourceChild, "field 'tilFinanceSourceChild'", TextInputLayout.class);
    target.etFinanceSourceChild = Utils.findRequiredViewAsType(source, R.id.etFinanceSourceChild, "field 'etFinanceSourceChild'", EditText.class);
  }

  @Override
  public void unbind() {
    SaveDetourDrugsDataFragment target = this.target;
    // A second call to unbind fails here, because the first call already set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so the binding no longer refers to the fragment.
    this.target = null;

    // Dropping each view reference lets the views be collected while the fragment itself lives on.
    // Code reading these fields after this point sees null.
    target.mToolbar = null;
    target.mScrollView = null;
    target.dactvDrugsName = null;
    target.tilMedicalPost = null;
    target.etMedicalPost = null;
    target.etDrugsAssigned = null;
    target.mDrugUseMethodSpinner = null;
    target.tvDrugsBeginDate = null;
    target.tvDrugsBeginHour = null;
    target.etDrugsAddInfo = null;
    target.mFloatingActionButton = null;
    target.etFinanceSourceParent = null;
    target.tilFinanceSourceChild = null;
    target.etFinanceSourceChild = null;
  }
}
