/*
 * A RecyclerView tile that shows an icon and a title. On tap it either switches the host
 * activity's bottom navigation or replaces the content of fragment_frame with the tile's fragment.
 * One setClick overload serves MedicalHistoryDetourActivity with ids 0 to 9; the other serves
 * EmergencyRoomMagicActivity with ids 0 to 6. Any other id does nothing.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.Global.model.model_fragment.FragmentHolderData;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.R;

public class FragmentHoldersViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_fragment)
    ImageView mImageView;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    public FragmentHoldersViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(Context mContext, FragmentHolderData data) {
        // The drawable id is set as the view's background, not as its image source.
        mImageView.setBackground(mContext.getResources().getDrawable(data.getImageViewId()));
        txtTitle.setText(data.getName());
    }

    public void setClick(MedicalHistoryDetourActivity activity, FragmentHolderData data){
        itemView.setOnClickListener(v -> {
            switch (data.getId()){
                case 0:
                case 1:
                case 2:
                case 3:
                    // The id is used directly as the tab index, so ids 0 to 3 must follow the
                    // bottom navigation's tab order.
                    activity.getBottomNavigation().setCurrentItem(data.getId());
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    // The replacement is not added to the back stack, and the fragment instance
                    // held by data is reused on each tap.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, data.getFragment()).commit();
                    break;
                case 9:
                    // Only id 9 gets the "FromWhere" argument, and setArguments replaces any
                    // bundle the fragment already held.
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("FromWhere", "DetourActivity");
                    data.getFragment().setArguments(bundle1);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, data.getFragment()).commit();
                    break;
            }
        });
    }
    public void setClick(EmergencyRoomMagicActivity activity, FragmentHolderData data){
        itemView.setOnClickListener(v -> {
            switch (data.getId()){
                case 0:
                case 1:
                case 2:
                case 3:
                    // As in the other overload, the id is used directly as the tab index.
                    activity.getBottomNavigation().setCurrentItem(data.getId());
                    break;
                case 4:
                case 5:
                case 6:
                    // Only ids 4 to 6 replace the fragment here; no arguments are set.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, data.getFragment()).commit();
                    break;
            }
        });
    }
}
