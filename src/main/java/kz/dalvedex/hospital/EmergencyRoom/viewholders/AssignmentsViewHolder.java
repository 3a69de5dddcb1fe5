/*
 * Shows one medical assignment as a card and offers actions that depend on its status. The
 * constructor records the card's default color and casts the item's context to
 * EmergencyRoomMagicActivity, so the holder only works inside that activity. bind makes a new
 * EmergencyRoomAssignmentPresenter each time and fills the views, and the status picks the card
 * color and which popup menu the overflow icon opens. Menu choices and card taps either go to the
 * presenter (delete, loading the detail dialog) or start AssignmentsPeriodsActivity with the
 * assignment ID.
 */
package kz.dalvedex.hospital.EmergencyRoom.viewholders;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomAssignmentPresenter;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.list.AssignmentsData;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.AssignmentsPeriodsActivity;
import kz.dalvedex.hospital.R;

public class AssignmentsViewHolder extends RecyclerView.ViewHolder {
    private EmergencyRoomMagicActivity mEmergencyRoomMagicActivity;
    private EmergencyRoomAssignmentPresenter mPresenter;
    private static final String TAG = "AssignmentsViewHolder";

    @BindView(R.id.card_view_assignments)
    CardView mCardView;
    @BindView(R.id.tv_assignments_date)
    TextView tvDate;
    @BindView(R.id.tv_assignments_hour)
    TextView tvHour;
    @BindView(R.id.tv_assignments_fio)
    TextView tvName;
    @BindView(R.id.tv_assignments_prescription)
    TextView tvPresName;
    @BindView(R.id.iv_assignments_isCito)
    ImageView isCito;
    @BindView(R.id.iv_item_assignments_menu)
    ImageView menuItem;

    private static final int REQUEST_CODE = 1;

    /**
     * Captured in the constructor before any bind changes the color. It is restored for every
     * status other than OnExecution and Executed, so a recycled card does not keep a status color.
     */
    private ColorStateList mDefaultCardColor;

    public AssignmentsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mDefaultCardColor = mCardView.getCardBackgroundColor();
        // Throws ClassCastException if the row was inflated with any other kind of context.
        mEmergencyRoomMagicActivity = (EmergencyRoomMagicActivity) itemView.getContext();
    }

    public void bind(Context context,
                     AssignmentsData data,
                     Fragment fragment) {
        // The presenter is replaced on every bind. Later menu actions and taps on this holder
        // therefore use the context and fragment from the most recent bind.
        initPresenter(context, fragment);
        tvName.setText(data.getAssignmentAppointPost().getFullName());
        tvDate.setText(data.getBeginAssignmentDate());
        tvHour.setText(data.getBeginAssignmentHour());
        tvPresName.setText(data.getMedAssignmentName());
        // Urgent assignments show a red warning icon, and all others hide it.
        if (data.getIsCito()) {
            isCito.setImageResource(R.drawable.ic_warning_red_20dp);
            isCito.setVisibility(View.VISIBLE);
        } else {
            isCito.setVisibility(View.GONE);
        }
        // Status strings are compared exactly. OnExecution offers delete and periods, and Executed
        // offers periods only. Any other status restores the default color and hides the menu.
        if (data.getMedAssignmentStatus().equals("OnExecution")) {
            mCardView.setCardBackgroundColor(
                    ContextCompat.getColor(
                            mEmergencyRoomMagicActivity,
                            R.color.assignmentsOnExecutionItemBackgroundColor
                    )
            );
            menuItem.setVisibility(View.VISIBLE);
            // Each status branch either sets the menu listener or clears it. The lambda captures
            // this bind's data, so a recycled card never opens a menu for the assignment it showed
            // before.
            menuItem.setOnClickListener(v -> popUpMenu(v, data));
        } else if (data.getMedAssignmentStatus().equals("Executed")) {
            mCardView.setCardBackgroundColor(
                    ContextCompat.getColor(
                            mEmergencyRoomMagicActivity,
                            R.color.assignmentsExecutedItemBackgroundColor
                    )
            );
            menuItem.setOnClickListener(v -> popUpExecutedMenu(v, data));
            menuItem.setVisibility(View.VISIBLE);

        } else {
            mCardView.setCardBackgroundColor(mDefaultCardColor);
            menuItem.setOnClickListener(null);
            menuItem.setVisibility(View.GONE);
        }
    }

    private void initPresenter(Context context, Fragment fragment) {
        mPresenter = new EmergencyRoomAssignmentPresenter(context, fragment);
    }

    /**
     * Executed assignments can only open their periods screen, and deletion is not offered.
     */
    private void popUpExecutedMenu(View view, AssignmentsData data) {
        PopupMenu popUpMenuProfile = new PopupMenu(view.getContext(), view);
        popUpMenuProfile.inflate(R.menu.menu_for_executed_assignmnets);
        popUpMenuProfile.setOnMenuItemClickListener(menuItemID -> {
            switch (menuItemID.getItemId()) {
                case R.id.period_item:
                    Intent intent = new Intent(mEmergencyRoomMagicActivity, AssignmentsPeriodsActivity.class);
                    intent.putExtra("AssignmentID", data.getID());
                    mEmergencyRoomMagicActivity.startActivity(intent);
                    break;
            }
            // Returning false leaves the click marked as unhandled after the chosen action has
            // already run.
            return false;
        });
        popUpMenuProfile.show();
    }

    private void askPermissionFirst(AssignmentsData data) {
        mPresenter.callAssignmentRecordId(itemView, data, "DownloadAssignmentRecord");
    }

    /**
     * The menu for assignments in execution, offering deletion plus the same periods screen as the
     * executed menu.
     */
    private void popUpMenu(View view, AssignmentsData data) {
        PopupMenu popUpMenuProfile = new PopupMenu(view.getContext(), view);
        popUpMenuProfile.inflate(R.menu.menu_for_assignments);
        popUpMenuProfile.setOnMenuItemClickListener(menuItemID -> {
            switch (menuItemID.getItemId()) {
                case R.id.delete_item:
                    // Deletion goes through the presenter's two-argument callAssignmentRecordId,
                    // with the row view passed along.
                    mPresenter.callAssignmentRecordId(itemView, data);
                    break;
                case R.id.period_item:
                    Intent intent = new Intent(mEmergencyRoomMagicActivity, AssignmentsPeriodsActivity.class);
                    intent.putExtra("AssignmentID", data.getID());
                    mEmergencyRoomMagicActivity.startActivity(intent);
                    break;
            }
            return false;
        });
        popUpMenuProfile.show();
    }

    /**
     * The position is read at tap time and indexes into the given list, which must match what the
     * adapter shows. The content view is inflated first and handed to the presenter with the
     * assignment ID before it is wrapped as the dialog's content.
     */
    public void setClick(List<AssignmentsData> assignmentsDataList) {
        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                View view = LayoutInflater.from(mEmergencyRoomMagicActivity)
                        .inflate(R.layout.dialog_fragment_show_medical_assignment_data, null);
                mPresenter.showDetailAssignment(assignmentsDataList.get(position).getID(), view);
                ViewHolder viewHolder = new ViewHolder(view);
                DialogPlus dialogPlus = DialogPlus.newDialog(mEmergencyRoomMagicActivity)
                        .setContentHolder(viewHolder)
                        .setPadding(20, 20, 20, 20)
                        .setMargin(0, getStatusBarHeight(), 0, 0)
                        .setHeader(LayoutInflater.from(mEmergencyRoomMagicActivity).inflate(R.layout.dialog_full_screen_header_1, null))
                        .setOnClickListener((dialog, onClickView) -> {
                            // Only a click on the view with id ib_cancel_dialog closes the dialog,
                            // and clicks on other views are ignored.
                            if (onClickView.getId() == R.id.ib_cancel_dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setGravity(Gravity.CENTER)
                        .setMargin(0, 0, 0, 0)
                        .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .create();
                dialogPlus.show();
            }
        });
    }

    /**
     * Returns the top of the window's visible display frame, which is the space taken by the
     * status bar above the content. For example, a frame top of 63 px returns 63, and with no
     * status bar shown it returns 0.
     */
    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = mEmergencyRoomMagicActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }
}
