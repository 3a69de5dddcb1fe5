/*
 * Screen callbacks FilesPresenter drives: progress bar visibility as a View constant, the file
 * adapter, and the sorted non-empty rows through swipe.
 */
package kz.dalvedex.hospital.MedicalHistory.view;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kz.dalvedex.hospital.Global.model.medical_history.files.FilesData;

public interface HospitalFilesView {

    void swipe(List<FilesData> models);

    void setRV(RecyclerView.Adapter adapter);

    void setVisibilityProgressBar(int state);

}
