/*
 * Shows one manipulation assignment as a card row and, when the row is tapped, opens a full-screen
 * dialog with its details. The constructor binds the views and takes the hosting activity from the
 * item view's context. bind fills the four texts, colours the card and creates the presenter.
 * setClick registers a listener that resolves the tapped item by adapter position, has the
 * presenter fill a detail layout for that item's ID, and shows the layout in a DialogPlus dialog.
 * A tap before the first bind would find no presenter.
 */
package kz.dalvedex.hospital.EmergencyRoom.viewholders;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomManipulationPresenter;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.list.AssignmentsData;
import kz.dalvedex.hospital.R;

public class ManipulationsViewHolder extends RecyclerView.ViewHolder {

    private final static String TAG = "ManipulationsViewHolder";
    private EmergencyRoomMagicActivity mEmergencyRoomMagicActivity;
    private AssignmentsData clickedDataItem;
    private EmergencyRoomManipulationPresenter mPresenter;


    @BindView(R.id.card_view_manipulations)
    CardView mCardView;
    @BindView(R.id.tv_manipulations_date)
    TextView tvDate;
    @BindView(R.id.tv_manipulations_hour)
    TextView tvHour;
    @BindView(R.id.tv_manipulations_fio)
    TextView tvName;
    @BindView(R.id.tv_manipulations_prescription)
    TextView tvPresName;


    public ManipulationsViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The item view's context must be an EmergencyRoomMagicActivity, or this cast throws
        // ClassCastException; the inflaters, colours, dialog and presenter below all depend on it.
        mEmergencyRoomMagicActivity = (EmergencyRoomMagicActivity) itemView.getContext();
    }

    public void bind(AssignmentsData item) {
        // A new presenter is created on every bind, and the tap listener uses the latest one.
        initPresenter();
        tvName.setText(item.getAssignmentAppointPost().getFullName());
        tvDate.setText(item.getBeginAssignmentDate());
        tvHour.setText(item.getBeginAssignmentHour());
        tvPresName.setText(item.getMedAssignmentName());
        // All manipulation rows use the executed-item colour; the item's data does not change it.
        mCardView.setCardBackgroundColor(ContextCompat.getColor(mEmergencyRoomMagicActivity, R.color.assignmentsExecutedItemBackgroundColor));
    }

    private void initPresenter() {
        mPresenter = new EmergencyRoomManipulationPresenter(mEmergencyRoomMagicActivity);
    }

    public void setClick(List<AssignmentsData> assignmentsDataList) {
        itemView.setOnClickListener(v -> {
            // The position is taken when the tap happens, not when setClick runs, so the listener
            // follows later item moves. RecyclerView.NO_POSITION (-1) is skipped so the list is
            // never indexed at -1.
            int element = getAdapterPosition();
            if (element != RecyclerView.NO_POSITION) {
                clickedDataItem = assignmentsDataList.get(element);
                View v2 = LayoutInflater.from(mEmergencyRoomMagicActivity).inflate(R.layout.dialog_fragment_show_manipulations_data, null);
                // The presenter receives the item's ID and the detached detail view to populate;
                // the dialog below wraps that same view.
                mPresenter.showDetailAssignment(assignmentsDataList.get(element).getID(), v2);
                ViewHolder holder = new ViewHolder(v2);
                DialogPlus dialog = DialogPlus.newDialog(mEmergencyRoomMagicActivity)
                        .setContentHolder(holder)
                        .setPadding(20, 20, 20, 20)
                        .setMargin(0, getStatusBarHeight(), 0, 0)
                        .setHeader(LayoutInflater.from(mEmergencyRoomMagicActivity)
                                .inflate(R.layout.dialog_full_screen_header_1, null))
                        .setOnClickListener((dialog1, view) -> {
                            // Only the header's cancel button dismisses the dialog.
                            if (view.getId() == R.id.ib_cancel_dialog) {
                                dialog1.dismiss();
                            }
                        })
                        .setGravity(Gravity.CENTER)
                        .setMargin(0, 0, 0, 0)
                        .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .create();
                dialog.show();

            }
        });
    }

    /**
     * Returns the top of the window's visible display frame, which is the height covering the
     * screen top; for example, a frame starting at y=72 gives 72, and a window with nothing above
     * it gives 0.
     */
    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = mEmergencyRoomMagicActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }
}
