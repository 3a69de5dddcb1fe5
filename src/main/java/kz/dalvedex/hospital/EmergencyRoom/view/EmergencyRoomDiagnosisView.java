/*
 * Callbacks the diagnosis presenter uses to toggle its progress bar and to hand over the loaded
 * list and its adapter.
 */
package kz.dalvedex.hospital.EmergencyRoom.view;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kz.dalvedex.hospital.Global.model.emergency_room.diagnosis.DiagnosisData;

public interface EmergencyRoomDiagnosisView {

    void setVisibilityProgressBar(int visibility);

    void swipe(List<DiagnosisData> mDiagnosisList);

    void setRV(RecyclerView.Adapter mDiagnosesAdapter);

}
