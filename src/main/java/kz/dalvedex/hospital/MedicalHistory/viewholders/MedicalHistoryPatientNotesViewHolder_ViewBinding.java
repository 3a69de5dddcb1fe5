/*
 * Binds the three TextView fields of MedicalHistoryPatientNotesViewHolder to the note row's views
 * and drops them again on unbind.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class MedicalHistoryPatientNotesViewHolder_ViewBinding implements Unbinder {
    private MedicalHistoryPatientNotesViewHolder target;

    @UiThread
    public MedicalHistoryPatientNotesViewHolder_ViewBinding(MedicalHistoryPatientNotesViewHolder target, View source) {
        this.target = target;

        // A missing id, or a view of another class, makes the lookup throw, and the error names
        // the field.
        target.tvNotesDate = Utils.findRequiredViewAsType(source, R.id.tv_notes_date, "field 'tvNotesDate'", TextView.class);
        target.tvNotesHour = Utils.findRequiredViewAsType(source, R.id.tv_notes_hour, "field 'tvNotesHour'", TextView.class);
        target.tvNotesTitle = Utils.findRequiredViewAsType(source, R.id.tv_notes_title, "field 'tvNotesTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MedicalHistoryPatientNotesViewHolder target = this.target;
        // Calling unbind twice throws. The first call detaches the holder before nulling its
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNotesDate = null;
        target.tvNotesHour = null;
        target.tvNotesTitle = null;
    }
}
