/*
 * Lets the medical-history presenter toggle its progress bar and install its list adapter.
 */
package kz.dalvedex.hospital.Inspection.view;

import androidx.recyclerview.widget.RecyclerView;

public interface InspectionMedicalHistoriesView {
    void setVisibilityProgressBar(int visibility);

    void setRV(RecyclerView.Adapter adapter);
}
