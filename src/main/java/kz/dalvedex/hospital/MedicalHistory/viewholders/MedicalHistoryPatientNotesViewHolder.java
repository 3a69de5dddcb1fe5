/*
 * Shows a medical-history note's creation date, hour and title in a list row. On tap it opens the
 * note in the detour helper screen and asks for a result. The constructor casts the row's context
 * to MedicalHistoryDetourActivity and uses it as the Intent's context. bind fills the text, and
 * onClick installs a listener for each bound item.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.Global.model.medical_history.notes.MedicalHistoryNotesData;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

public class MedicalHistoryPatientNotesViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "MedicalHistoryPatientNotesViewHolder";

    @BindView(R.id.tv_notes_date)
    TextView tvNotesDate;
    @BindView(R.id.tv_notes_hour)
    TextView tvNotesHour;
    @BindView(R.id.tv_notes_title)
    TextView tvNotesTitle;

    private MedicalHistoryDetourActivity mMedicalHistoryDetailsActivity;

    public MedicalHistoryPatientNotesViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The cast throws ClassCastException unless itemView's context is that activity, so this
        // holder works only inside it.
        mMedicalHistoryDetailsActivity = (MedicalHistoryDetourActivity) itemView.getContext();
    }

    public void bind(MedicalHistoryNotesData medicalHistoryNotesData) {
        tvNotesDate.setText(medicalHistoryNotesData.getCreateDate());
        tvNotesHour.setText(medicalHistoryNotesData.getCreateHour());
        tvNotesTitle.setText(medicalHistoryNotesData.getTitle());
    }

    public void onClick(MedicalHistoryNotesData medicalHistoryNotesData, Fragment fragment) {
        // Each call replaces the row's listener with one that captures this note, so a tap opens
        // the item last bound.
        itemView.setOnClickListener(view -> {
            Intent intentMedicalHistoryNotesDetail = new Intent(mMedicalHistoryDetailsActivity, MedicalHistoryDetourHelperActivity.class);
            intentMedicalHistoryNotesDetail.putExtra("DetourHelperTag", "PatientNotes");
            intentMedicalHistoryNotesDetail.putExtra("NoteId", medicalHistoryNotesData.getID());
            intentMedicalHistoryNotesDetail.putExtra("MedicalHistoryID", medicalHistoryNotesData.getMedicalHistoryID());
            // Starting through the fragment sends the result, under request code 1, to that
            // fragment's onActivityResult rather than the activity's.
            fragment.startActivityForResult(intentMedicalHistoryNotesDetail, 1);
        });
    }

}
