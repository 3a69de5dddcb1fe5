/*
 * Fills the view fields of SaveDrugsDataFragment from its layout by id and type, and clears them
 * all in unbind. The constructor must run on the inflated root before the fragment touches any of
 * these fields. After unbind the fields are null, and a second unbind is rejected.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration;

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

public class SaveDrugsDataFragment_ViewBinding implements Unbinder {
  private SaveDrugsDataFragment target;

  /**
   * Every field is required: a missing id or a view of another class makes the lookup throw with
   * the field name, so the layout and these fields must change together.
   */
  public SaveDrugsDataFragment_ViewBinding(SaveDrugsDataFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_save_drugs, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_save_drugs, "field 'mScrollView'", ScrollView.class);
    // The drug name field is an AutoCompleteTextView, so it can offer suggestions while the user
    // types.
    target.dactvDrugsName = Utils.findRequiredViewAsType(source, R.id.tv_str_drugs_name, "field 'dactvDrugsName'", AutoCompleteTextView.class);
    // Each TextInputLayout here wraps one of the text fields and is bound separately from it.
    target.tilMedicalPost = Utils.findRequiredViewAsType(source, R.id.til_medical_post, "field 'tilMedicalPost'", TextInputLayout.class);
    target.tilAsset = Utils.findRequiredViewAsType(source, R.id.til_asset, "field 'tilAsset'", TextInputLayout.class);
    target.tilDrugsCount = Utils.findRequiredViewAsType(source, R.id.til_drugsCount, "field 'tilDrugsCount'", TextInputLayout.class);
    target.etMedicalPost = Utils.findRequiredViewAsType(source, R.id.tv_save_str_drugs_medical_post, "field 'etMedicalPost'", EditText.class);
    target.etDrugsAssigned = Utils.findRequiredViewAsType(source, R.id.tv_save_str_drugs_assigned, "field 'etDrugsAssigned'", EditText.class);
    // mDrugUseMethodSpinner and mSpinnerAsset are bound as EditText, so whatever their names say,
    // they can only be used as text fields.
    target.mDrugUseMethodSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_drugs_use_method, "field 'mDrugUseMethodSpinner'", EditText.class);
    target.mSpinnerAsset = Utils.findRequiredViewAsType(source, R.id.spinner_asset, "field 'mSpinnerAsset'", EditText.class);
    // The prescribed and executed moments are each split into separate date and hour TextViews.
    target.tvDrugsBeginDate = Utils.findRequiredViewAsType(source, R.id.tv_str_drugs_prescribed_date, "field 'tvDrugsBeginDate'", TextView.class);
    target.tvDrugsBeginHour = Utils.findRequiredViewAsType(source, R.id.tv_str_drugs_prescribed_hour, "field 'tvDrugsBeginHour'", TextView.class);
    target.tvDrugsExecuteDate = Utils.findRequiredViewAsType(source, R.id.tv_str_drugs_executed_date, "field 'tvDrugsExecuteDate'", TextView.class);
    target.tvDrugsExecuteHour = Utils.findRequiredViewAsType(source, R.id.tv_str_drugs_executed_hour, "field 'tvDrugsExecuteHour'", TextView.class);
    target.etDrugsAddInfo = Utils.findRequiredViewAsType(source, R.id.tv_str_drugs_additional_info, "field 'etDrugsAddInfo'", EditText.class);
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_save_drugs, "field 'mFloatingActionButton'", FloatingActionButton.class);
    // Finance source is a parent and child pair: the child has both its EditText and its
    // TextInputLayout bound, the parent only its EditText.
    target.etFinanceSourceParent = Utils.findRequiredViewAsType(source, R.id.spinner_source_finance_parent, "field 'etFinanceSourceParent'", EditText.class);
    target.tilFinanceSourceChild = Utils.findRequiredViewAsType(source, R.id.til_source_finance_child, "field 'tilFinanceSourceChild'", TextInputLayout.class);
    target.etFinanceSourceChild = Utils.findRequiredViewAsType(source, R.id.spinner_source_finance_child, "field 'etFinanceSourceChild'", EditText.class);
  }

  @Override
  public void unbind() {
    SaveDrugsDataFragment target = this.target;
    // target doubles as the bound flag; null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the references to the old view tree, so the fragment holds no
    // views after unbind.
    target.mToolbar = null;
    target.mScrollView = null;
    target.dactvDrugsName = null;
    target.tilMedicalPost = null;
    target.tilAsset = null;
    target.tilDrugsCount = null;
    target.etMedicalPost = null;
    target.etDrugsAssigned = null;
    target.mDrugUseMethodSpinner = null;
    target.mSpinnerAsset = null;
    target.tvDrugsBeginDate = null;
    target.tvDrugsBeginHour = null;
    target.tvDrugsExecuteDate = null;
    target.tvDrugsExecuteHour = null;
    target.etDrugsAddInfo = null;
    target.mFloatingActionButton = null;
    target.etFinanceSourceParent = null;
    target.tilFinanceSourceChild = null;
    target.etFinanceSourceChild = null;
  }
}
