/*
 * Screen callbacks for medical-history notes: progress bar visibility as a View constant, adapter
 * attachment, and loaded rows passed to swipe.
 */
package kz.dalvedex.hospital.MedicalHistory.view;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kz.dalvedex.hospital.Global.model.medical_history.notes.MedicalHistoryNotesData;

public interface HospitalNotesView {

    void swipe(List<MedicalHistoryNotesData> models);

    void setVisibilityProgressBar(int state);

    void setRV(RecyclerView.Adapter adapter);

}
