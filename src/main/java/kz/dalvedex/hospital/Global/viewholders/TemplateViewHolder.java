/*
 * Shows one template name per list row and, on a tap, asks for confirmation in a centered
 * DialogPlus dialog before applying that template through SaveTemplatePresenter. One of the two
 * setClick overloads must be called after bind so that the row has a click listener. The
 * emergency/medical-history overload chooses the presenter call by a table name, and the
 * medical-record overload forwards three record ids. Both overloads hide the soft keyboard and
 * then read the template id from the shared list at the row's current adapter position.
 */
package kz.dalvedex.hospital.Global.viewholders;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

import kz.dalvedex.hospital.Global.model.emergency_room.template.TemplateData;
import kz.dalvedex.hospital.Global.view.SaveTemplatePresenter;
import kz.dalvedex.hospital.R;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class TemplateViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "TemplateViewHolder";

    @BindView(R.id.tv_template_name)
    TextView tvName;

    public TemplateViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Shows only the template's name; the id is read again from the list on each click.
     */
    public void bind(TemplateData data) {
        tvName.setText(data.getName());
    }

    /**
     * Click handler for the emergency room and medical history screens; tableName decides which
     * presenter save method runs once the user confirms.
     */
    public void setClick(String tableName,
                         SaveTemplatePresenter presenter,
                         ArrayList<TemplateData> templateData,
                         AppCompatActivity activity) {

        itemView.setOnClickListener(view -> {
            // The position is read when the click happens, not when the row is bound, because a
            // recycled row can move between binds.
            int position = getAdapterPosition();
            // NO_POSITION is returned while the item is being removed or the adapter is updating;
            // such clicks are ignored so that get() cannot be called with -1.
            if (position != RecyclerView.NO_POSITION) {
                // Closes the keyboard first so that it does not cover the centered dialog.
                hideKeyboard(activity);
                openDialog(tableName, presenter, templateData.get(position).getID(), activity);
            }
        });
    }

    /**
     * Click handler for medical records. The three ids are passed unchanged to
     * getMedicalRecordTemplate after confirmation.
     */
    public void setClick(SaveTemplatePresenter presenter,
                         ArrayList<TemplateData> templateData,
                         AppCompatActivity activity,
                         int patientAdmissionRegisterId, int medicalHistoryId, int doctorAssignmentRecordId) {

        itemView.setOnClickListener(view -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                hideKeyboard(activity);
                openDialog(presenter, templateData.get(position).getID(), activity, patientAdmissionRegisterId, medicalHistoryId, doctorAssignmentRecordId);
            }
        });
    }

    /**
     * Builds a warning dialog whose footer holds a close button and a confirm button. The dialog
     * is not cancelable, so only these buttons dismiss it.
     */
    private void openDialog(String tableName, SaveTemplatePresenter presenter, int templateId, AppCompatActivity activity) {

        View headerView = LayoutInflater.from(activity).inflate(R.layout.dialog_filter_header_view, null);
        View footerView = LayoutInflater.from(activity).inflate(R.layout.dialog_filter_fotter_view, null);

        TextView tvTextView = headerView.findViewById(R.id.tv_dialog_header);
        tvTextView.setText(R.string.s_warning_template);

        ViewHolder headerHolder = new ViewHolder(headerView);

        DialogPlus.newDialog(activity)
                .setGravity(Gravity.CENTER)
                .setContentHolder(headerHolder)
                .setFooter(footerView)
                .setOnClickListener((dialog, view) -> {
                    // DialogPlus sends clicks from the header and the footer to this listener; any
                    // other view id is ignored and the dialog stays open.
                    switch (view.getId()) {
                        case R.id.footer_close_button:
                            dialog.dismiss();
                            break;
                        case R.id.footer_confirm_button:

                            // Only "Main" and "MedicalHistory" trigger a save; any other name
                            // saves nothing, but the dialog is still dismissed.
                            switch (tableName) {
                                case "Main":
                                    // The row view is passed to the presenter together with the
                                    // template id, for example so that it can show a result
                                    // against it.
                                    presenter.saveFromTemplateEmergencyAssignment(itemView, templateId);
                                    break;
                                case "MedicalHistory":
                                    presenter.saveFromTemplateMedicalHistoryAssignment(itemView, templateId);
                                    break;
                            }

                            dialog.dismiss();

                            break;
                    }
                })
                .setCancelable(false)
                .setExpanded(false)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setPadding(20, 20, 20, 0)
                .create().show();
    }

    /**
     * Same dialog as the table-name overload, but confirming loads a medical record template with
     * the caller's three ids, which are fixed when setClick is called.
     */
    private void openDialog(SaveTemplatePresenter presenter, int templateId, AppCompatActivity activity, int patientAdmissionRegisterId, int medicalHistoryId, int doctorAssignmentRecordId) {

        View headerView = LayoutInflater.from(activity).inflate(R.layout.dialog_filter_header_view, null);
        View footerView = LayoutInflater.from(activity).inflate(R.layout.dialog_filter_fotter_view, null);

        TextView tvTextView = headerView.findViewById(R.id.tv_dialog_header);
        tvTextView.setText(R.string.s_warning_template);

        ViewHolder headerHolder = new ViewHolder(headerView);

        DialogPlus.newDialog(activity)
                .setGravity(Gravity.CENTER)
                .setContentHolder(headerHolder)
                .setFooter(footerView)
                .setOnClickListener((dialog, view) -> {
                    switch (view.getId()) {
                        case R.id.footer_close_button:
                            dialog.dismiss();
                            break;
                        case R.id.footer_confirm_button:
                            presenter.getMedicalRecordTemplate(templateId, patientAdmissionRegisterId, medicalHistoryId, doctorAssignmentRecordId);
                            dialog.dismiss();
                            break;
                    }
                })
                .setCancelable(false)
                .setExpanded(false)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setPadding(20, 20, 20, 0)
                .create().show();
    }

    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // getSystemService can return null, so the hide call is skipped in that case.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
