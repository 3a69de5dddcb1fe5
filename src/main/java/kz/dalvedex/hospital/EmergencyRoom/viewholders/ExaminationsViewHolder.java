/*
 * Shows one examination assignment as a card row whose colour and menu depend on the assignment's
 * status, with a warning icon when getIsCito is true. The constructor binds the views, takes the
 * hosting activity from the item view's context and remembers the card's starting colour. bind
 * fills the texts, rebuilds the presenter for the given fragment, and sets the colour, the menu
 * icon and the warning icon. Tapping the menu icon opens one of two popup menus; their items
 * either hand the row to the presenter or open AssignmentsPeriodsActivity for the assignment's ID.
 */
package kz.dalvedex.hospital.EmergencyRoom.viewholders;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomAssignmentPresenter;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.list.AssignmentsData;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.AssignmentsPeriodsActivity;
import kz.dalvedex.hospital.R;

public class ExaminationsViewHolder extends RecyclerView.ViewHolder {

    private final static String TAG = "ExaminationsViewHolder";

    private EmergencyRoomMagicActivity mEmergencyRoomMagicActivity;
    private EmergencyRoomAssignmentPresenter mPresenter;
    /**
     * Holds the card colour read from the inflated layout before any bind changes it. Statuses
     * other than the two handled ones restore it, so a recycled card does not keep an earlier
     * row's colour.
     */
    private ColorStateList mDefaultCardColor;

    @BindView(R.id.card_view_examinations)
    CardView mCardView;
    @BindView(R.id.tv_examinations_date)
    TextView tvDate;
    @BindView(R.id.tv_examinations_hour)
    TextView tvHour;
    @BindView(R.id.tv_examinations_fio)
    TextView tvName;
    @BindView(R.id.tv_examinations_prescription)
    TextView tvPresName;
    @BindView(R.id.iv_examinations_isCito)
    ImageView isCito;
    @BindView(R.id.iv_item_examinations_menu)
    ImageView menuItem;

    public ExaminationsViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The cast requires an EmergencyRoomMagicActivity context; otherwise construction throws
        // ClassCastException.
        mEmergencyRoomMagicActivity = (EmergencyRoomMagicActivity) itemView.getContext();
        mDefaultCardColor = mCardView.getCardBackgroundColor();
    }

    public void bind(AssignmentsData item, Fragment fragment) {
        // The presenter is rebuilt on every bind with the fragment passed in, and the popup menu
        // actions use it.
        initPresenter(fragment);
        tvName.setText(item.getAssignmentAppointPost().getFullName());
        tvDate.setText(item.getBeginAssignmentDate());
        tvHour.setText(item.getBeginAssignmentHour());
        tvPresName.setText(item.getMedAssignmentName());
        // The status must not be null. Only "OnExecution" and "Executed" show the menu icon; any
        // other status hides it, clears its listener and restores the default card colour.
        if (item.getMedAssignmentStatus().equals("OnExecution")) {
            mCardView.setCardBackgroundColor(ContextCompat.getColor(mEmergencyRoomMagicActivity, R.color.assignmentsOnExecutionItemBackgroundColor));
            menuItem.setVisibility(View.VISIBLE);
            // Each listener captures this bind's item and replaces any listener set by an earlier
            // bind, so a recycled row acts on its current assignment.
            menuItem.setOnClickListener(v -> {
                popUpMenu(v, item);
            });
        } else if (item.getMedAssignmentStatus().equals("Executed")) {
            mCardView.setCardBackgroundColor(ContextCompat.getColor(mEmergencyRoomMagicActivity, R.color.assignmentsExecutedItemBackgroundColor));
            menuItem.setOnClickListener(v -> {
                popUpExecutedMenu(v, item);
            });
            menuItem.setVisibility(View.VISIBLE);
        } else {
            mCardView.setCardBackgroundColor(mDefaultCardColor);
            menuItem.setOnClickListener(null);
            menuItem.setVisibility(View.GONE);
        }

        // Both branches set the visibility because holders are reused. INVISIBLE keeps the icon's
        // space, so rows with and without the icon are laid out alike.
        if (item.getIsCito()) {
            isCito.setImageResource(R.drawable.ic_warning_red_20dp);
            isCito.setVisibility(View.VISIBLE);
        } else {
            isCito.setVisibility(View.INVISIBLE);
        }
    }

    private void initPresenter(Fragment fragment) {
        mPresenter = new EmergencyRoomAssignmentPresenter(mEmergencyRoomMagicActivity, fragment);
    }

    /**
     * Opens the menu for executed assignments. Only its period item has a handler, which starts
     * AssignmentsPeriodsActivity with the assignment's ID under the extra key "AssignmentID". The
     * listener returns false for every item.
     */
    private void popUpExecutedMenu(View v, AssignmentsData item) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.inflate(R.menu.menu_for_executed_assignmnets);
        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.period_item:
                    Intent intent = new Intent(mEmergencyRoomMagicActivity, AssignmentsPeriodsActivity.class);
                    intent.putExtra("AssignmentID", item.getID());
                    mEmergencyRoomMagicActivity.startActivity(intent);
                    break;
            }

            return false;
        });

        popup.show();
    }

    private void askPermissionFirst(AssignmentsData item) {
        mPresenter.callAssignmentRecordId(itemView, item, "DownloadLabResult");
    }

    /**
     * Opens the menu for assignments on execution. Delete passes the row view and the item to the
     * presenter, and period opens AssignmentsPeriodsActivity the same way the executed menu does.
     * Any other item ID does nothing.
     */
    private void popUpMenu(View view, AssignmentsData item) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.inflate(R.menu.menu_for_assignments);
        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.delete_item:
                    mPresenter.callAssignmentRecordId(itemView, item);
                    break;
                case R.id.period_item:
                    Intent intent = new Intent(mEmergencyRoomMagicActivity, AssignmentsPeriodsActivity.class);
                    intent.putExtra("AssignmentID", item.getID());
                    mEmergencyRoomMagicActivity.startActivity(intent);
                    break;
            }
            return false;
        });

        popup.show();
    }

}
