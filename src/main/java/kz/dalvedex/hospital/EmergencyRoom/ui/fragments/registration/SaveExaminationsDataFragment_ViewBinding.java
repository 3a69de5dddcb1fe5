/*
 * Binds the eight view fields of SaveExaminationsDataFragment to views found by ID in the inflated
 * layout, and clears them on unbind. Utils.findRequiredViewAsType throws with the quoted field
 * name when a view is missing or has another type, so a layout change shows up at bind time.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class SaveExaminationsDataFragment_ViewBinding implements Unbinder {
  private SaveExaminationsDataFragment target;

  public SaveExaminationsDataFragment_ViewBinding(SaveExaminationsDataFragment target,
      View source) {
    // The target is kept so that unbind can null the same fields later.
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_save_examinations, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_save_examinations, "field 'mScrollView'", ScrollView.class);
    target.ibSetTemplate = Utils.findRequiredViewAsType(source, R.id.ib_get_examinations_template, "field 'ibSetTemplate'", ImageButton.class);
    target.tvExaminationsBeginDate = Utils.findRequiredViewAsType(source, R.id.tv_str_examinations_prescribed_date, "field 'tvExaminationsBeginDate'", TextView.class);
    target.tvExaminationsBeginHour = Utils.findRequiredViewAsType(source, R.id.tv_str_examinations_prescribed_hour, "field 'tvExaminationsBeginHour'", TextView.class);
    target.tvExaminationsAddInfo = Utils.findRequiredViewAsType(source, R.id.et_str_examinations_additional_info, "field 'tvExaminationsAddInfo'", EditText.class);
    target.cbIsCito = Utils.findRequiredViewAsType(source, R.id.cb_examinations_cito, "field 'cbIsCito'", Switch.class);
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_save_examinations, "field 'mFloatingActionButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    SaveExaminationsDataFragment target = this.target;
    // unbind works only once. It clears target first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, and any use of them after
    // unbind throws NullPointerException.
    target.mToolbar = null;
    target.mScrollView = null;
    target.ibSetTemplate = null;
    target.tvExaminationsBeginDate = null;
    target.tvExaminationsBeginHour = null;
    target.tvExaminationsAddInfo = null;
    target.cbIsCito = null;
    target.mFloatingActionButton = null;
  }
}
