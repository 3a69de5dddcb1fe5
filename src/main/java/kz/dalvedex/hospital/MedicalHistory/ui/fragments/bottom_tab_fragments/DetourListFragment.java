/*
 * Shows a three-column grid of tiles. Each tile pairs a drawable id, a title and a fragment
 * instance, all taken from the fragment arguments, so the caller chooses the tiles. The
 * "FromWhere" argument decides which activity type the host is cast to. It also decides which
 * activity each view holder gets for binding and clicks. Arguments are read in onCreateView and
 * the grid is built in onViewCreated.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.Global.model.model_fragment.FragmentHolderData;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalListAdapter;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.viewholders.FragmentHoldersViewHolder;
import kz.dalvedex.hospital.R;

public class DetourListFragment extends Fragment {
    private static final String TAG = "DetourListFragment";

    private View mView;
    private MedicalHistoryDetourActivity    mMedicalHistoryDetourActivity;
    private EmergencyRoomMagicActivity      mEmergencyRoomMagicActivity;
    /**
     * Only "DetourActivity" and "MagicActivity" are handled. Any other value, or none, leaves both
     * activity fields null and the tiles unbound.
     */
    private String 							fromWhere;
    private String[] 						titleArray;
    private int[] 							drawableBackgroundId;
    private Fragment[] 						fragmentArray;

    @BindView(R.id.rv_fragment_holders)
    RecyclerView mRecyclerView;

    public static DetourListFragment newInstance() {
        return new DetourListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_detour_list, container, false);
        ButterKnife.bind(this, mView);

        if (getArguments() != null) {
            fromWhere               = getArguments().getString("FromWhere");
            drawableBackgroundId    = getArguments().getIntArray("drawableBackgroundId");
            titleArray              = getArguments().getStringArray("titleArray");
            String[] fragmentNames  = getArguments().getStringArray("fragmentArray");
            // When arguments exist, "fragmentArray" must be present, or reading its length throws.
            // Each name is a fragment class name, instantiated here through its no-argument
            // constructor.
            fragmentArray           = new Fragment[fragmentNames.length];
            for (int i = 0; i < fragmentNames.length; i++) fragmentArray[i] = Fragment.instantiate(getContext(), fragmentNames[i]);
        }
        if (fromWhere != null) {
            switch (fromWhere) {
                case "DetourActivity":
                    mMedicalHistoryDetourActivity   = (MedicalHistoryDetourActivity) getContext();
                    break;
                case "MagicActivity":
                    mEmergencyRoomMagicActivity     = (EmergencyRoomMagicActivity) getContext();
                    break;
            }
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    private void initViews() {
        // The grid's size does not depend on its content, so RecyclerView can skip re-measuring it
        // when items change.
        mRecyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mMedicalHistoryDetourActivity, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        HospitalListAdapter<FragmentHolderData, FragmentHoldersViewHolder> hospitalAdapter = new HospitalListAdapter<FragmentHolderData, FragmentHoldersViewHolder>
                (R.layout.item_detour_list, FragmentHoldersViewHolder.class, FragmentHolderData.class, prepareData()) {
            @Override
            protected void bindView(FragmentHoldersViewHolder holder, FragmentHolderData model, int position) {

                // Each holder receives the activity that matches fromWhere, both for binding and
                // for its click handler.
                if (fromWhere != null) {
                    switch (fromWhere) {
                        case "DetourActivity":
                            holder.bind(mMedicalHistoryDetourActivity, model);
                            holder.setClick(mMedicalHistoryDetourActivity, model);
                            break;
                        case "MagicActivity":
                            holder.bind(mEmergencyRoomMagicActivity, model);
                            holder.setClick(mEmergencyRoomMagicActivity, model);
                            break;
                    }
                }

            }
        };
        mRecyclerView.setAdapter(hospitalAdapter);
    }

    private ArrayList<FragmentHolderData> prepareData() {
        ArrayList<FragmentHolderData> theFragmentHolderData = new ArrayList<>();
        // The arrays are parallel and drawableBackgroundId sets the count. Example: 4 drawables
        // give items 0 to 3, each with titleArray[i] and fragmentArray[i]. Shorter title or
        // fragment arrays throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < drawableBackgroundId.length; i++) {
            theFragmentHolderData.add(setupItem(i, drawableBackgroundId, titleArray, fragmentArray));
        }

        return theFragmentHolderData;
    }

    /**
     * id is used both as the array index and as the item's stored id.
     */
    private FragmentHolderData setupItem(int id, int[] drawableBackgroundId,
                                         String[] titleArray, Fragment[] fragmentArray) {
        FragmentHolderData fragmentHolderData = new FragmentHolderData();
        fragmentHolderData.setId(id);
        fragmentHolderData.setImageViewId(drawableBackgroundId[id]);
        fragmentHolderData.setName(titleArray[id]);
        fragmentHolderData.setFragment(fragmentArray[id]);
        return fragmentHolderData;
    }


}
