/*
 * Connects SavePrescriptionsDataFragment to the views of its inflated layout and releases them
 * again, implementing ButterKnife's Unbinder. The constructor resolves thirteen view IDs under the
 * source view, casts each to its field's type and writes it into the fragment. unbind() nulls the
 * same thirteen fields and drops its own reference to the fragment. Two TextInputLayout containers
 * are bound alongside the edit texts, so the fragment can reach both kinds of view.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import kz.dalvedex.hospital.R;

public class SavePrescriptionsDataFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses null to detect a repeated call.
   */
  private SavePrescriptionsDataFragment target;

  @UiThread
  public SavePrescriptionsDataFragment_ViewBinding(SavePrescriptionsDataFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception that names the quoted field when the ID is missing from
    // source, so every one of these IDs must be present in the layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_save_med_assign, "field 'toolbar'", Toolbar.class);
    target.etServiceCode = Utils.findRequiredViewAsType(source, R.id.et_str_prescription_code, "field 'etServiceCode'", AutoCompleteTextView.class);
    target.etServiceAddInfo = Utils.findRequiredViewAsType(source, R.id.et_str_prescription_additional_info, "field 'etServiceAddInfo'", EditText.class);
    target.etServiceDate = Utils.findRequiredViewAsType(source, R.id.et_str_prescription_date, "field 'etServiceDate'", TextView.class);
    target.etServiceHour = Utils.findRequiredViewAsType(source, R.id.et_str_prescription_hour, "field 'etServiceHour'", TextView.class);
    target.etServiceName = Utils.findRequiredViewAsType(source, R.id.et_service_name, "field 'etServiceName'", AutoCompleteTextView.class);
    // The view with ID checkbox_cito must be a Switch or a subclass of it, or the cast in the
    // lookup fails.
    target.cbIsCito = Utils.findRequiredViewAsType(source, R.id.checkbox_cito, "field 'cbIsCito'", Switch.class);
    target.tilPerformerPost = Utils.findRequiredViewAsType(source, R.id.til_performer_post, "field 'tilPerformerPost'", TextInputLayout.class);
    target.etReceiverMO = Utils.findRequiredViewAsType(source, R.id.et_receiver_mo, "field 'etReceiverMO'", EditText.class);
    target.etPerformerPost = Utils.findRequiredViewAsType(source, R.id.et_performer_post, "field 'etPerformerPost'", EditText.class);
    target.etFinanceSourceParent = Utils.findRequiredViewAsType(source, R.id.et_finance_source_parent, "field 'etFinanceSourceParent'", EditText.class);
    target.tilFinanceSourceChild = Utils.findRequiredViewAsType(source, R.id.til_finance_source_child, "field 'tilFinanceSourceChild'", TextInputLayout.class);
    target.etFinanceSourceChild = Utils.findRequiredViewAsType(source, R.id.et_finance_source_child, "field 'etFinanceSourceChild'", EditText.class);
  }

  @Override
  public void unbind() {
    SavePrescriptionsDataFragment target = this.target;
    // Throws on a second call, since target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etServiceCode = null;
    target.etServiceAddInfo = null;
    target.etServiceDate = null;
    target.etServiceHour = null;
    target.etServiceName = null;
    target.cbIsCito = null;
    target.tilPerformerPost = null;
    target.etReceiverMO = null;
    target.etPerformerPost = null;
    target.etFinanceSourceParent = null;
    target.tilFinanceSourceChild = null;
    target.etFinanceSourceChild = null;
  }
}
