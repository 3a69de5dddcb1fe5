/*
 * Screen callbacks for patient diary entries: toggling the progress bar and the no-records view,
 * attaching an adapter, refreshing an item range and receiving rows through swipe.
 */
package kz.dalvedex.hospital.MedicalHistory.view;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kz.dalvedex.hospital.Global.model.medical_history.diary.PatientDiaryData;

public interface HospitalDiaryView {

    void swipe(List<PatientDiaryData> models);

    void setVisibilityProgressBar(int state);

    void setNoRecordsView(Boolean isVisible);

    void setRV(RecyclerView.Adapter adapter);

    void notifyItemRange(Integer positionStart, Integer itemCount);


}
