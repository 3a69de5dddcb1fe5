/*
 * Screen callbacks the doctor patient list reports to: progress bar visibility, adapter
 * attachment, and an id-based swipe.
 */
package kz.dalvedex.hospital.MedicalHistory.view;

import androidx.recyclerview.widget.RecyclerView;

public interface HospitalView {

    void swipe(int id);

    void setVisibilityProgressBar(int state);

    void setRV(RecyclerView.Adapter adapter);

}
