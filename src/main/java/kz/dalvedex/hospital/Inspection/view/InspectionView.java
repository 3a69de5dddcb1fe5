/*
 * Declares view callbacks for a medical-record list: visibility of a floating action button and a
 * progress bar, installing a RecyclerView adapter, an item-position click, and swipe taking a
 * record list.
 */
package kz.dalvedex.hospital.Inspection.view;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecordData;

public interface InspectionView {
    void setVisibilityFAB(int visibility);

    void setRV(RecyclerView.Adapter adapter);

    void setVisibilityProgressBar(int visibility);

    void setClick(int itemPosition);

    void swipe(List<MedicalRecordData> names);
}
