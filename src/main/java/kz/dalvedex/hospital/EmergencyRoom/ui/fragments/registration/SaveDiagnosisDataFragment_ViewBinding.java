/*
 * Assigns the eleven view fields of SaveDiagnosisDataFragment from its layout by ID, and sets all
 * of them back to null on unbind. Binding has to happen before the fragment reads any of these
 * fields, and unbind can run only once for each binding.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import kz.dalvedex.hospital.R;

public class SaveDiagnosisDataFragment_ViewBinding implements Unbinder {
    private SaveDiagnosisDataFragment target;

    @UiThread
    public SaveDiagnosisDataFragment_ViewBinding(SaveDiagnosisDataFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException that names the field when the ID is
        // absent from source or the view has a different class, so the layout has to contain all
        // eleven IDs with the declared types.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_diagnosis, "field 'mToolbar'", Toolbar.class);
        target.etDiseaseDate = Utils.findRequiredViewAsType(source, R.id.et_disease_date, "field 'etDiseaseDate'", EditText.class);
        target.etDiagnosisType = Utils.findRequiredViewAsType(source, R.id.et_diagnosis_type, "field 'etDiagnosisType'", EditText.class);
        // A separate field from etDiagnosisType, bound to its own ID et_diagnos_type.
        target.etDiagnosType = Utils.findRequiredViewAsType(source, R.id.et_diagnos_type, "field 'etDiagnosType'", EditText.class);
        target.etICDCode = Utils.findRequiredViewAsType(source, R.id.et_icd_code, "field 'etICDCode'", EditText.class);
        target.ivClearICD = Utils.findRequiredViewAsType(source, R.id.iv_clear_icd, "field 'ivClearICD'", ImageView.class);
        // The only TextInputLayout bound here; the others are EditText, ImageView, Button and
        // Toolbar fields.
        target.tilTraumaType = Utils.findRequiredViewAsType(source, R.id.til_trauma_type, "field 'tilTraumaType'", TextInputLayout.class);
        target.etTraumaType = Utils.findRequiredViewAsType(source, R.id.et_trauma_type, "field 'etTraumaType'", EditText.class);
        target.btnAddInfo = Utils.findRequiredViewAsType(source, R.id.btn_add_info, "field 'btnAddInfo'", Button.class);
        target.etRegDate = Utils.findRequiredViewAsType(source, R.id.et_reg_date, "field 'etRegDate'", EditText.class);
        target.etRegHour = Utils.findRequiredViewAsType(source, R.id.et_reg_hour, "field 'etRegHour'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaveDiagnosisDataFragment target = this.target;
        // A second unbind fails fast here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the fragment's references to views that belong to a layout
        // which is no longer in use.
        target.mToolbar = null;
        target.etDiseaseDate = null;
        target.etDiagnosisType = null;
        target.etDiagnosType = null;
        target.etICDCode = null;
        target.ivClearICD = null;
        target.tilTraumaType = null;
        target.etTraumaType = null;
        target.btnAddInfo = null;
        target.etRegDate = null;
        target.etRegHour = null;
    }
}
