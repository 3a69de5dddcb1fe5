/*
 * Shows a field for the medical assignment type and hosts a list of assignments of that type. When
 * the view is created, it puts an InspectionAssignmentListFragment with a null type, meaning all
 * types, into R.id.fragment_frame_holder through the host activity's fragment manager. Tapping the
 * field opens a bottom dialog of type titles. Picking one sets the field text and swaps in a new
 * list fragment whose "MedAssignmentType" argument holds the matching code. The title list and
 * code list are matched by position, so they must stay the same length and order.
 */
package kz.dalvedex.hospital.Inspection.ui.fragments.bottom_tab;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionDetailActivity;
import kz.dalvedex.hospital.R;

public class InspectionsAssignmentFragment extends Fragment {
    private static final String TAG = InspectionsAssignmentFragment.class.getSimpleName();
    /**
     * Set in onCreate and used for the fragment manager, the adapter and the dialog. It assumes
     * the host activity is an InspectionDetailActivity.
     */
    private InspectionDetailActivity mInspectionDetailActivity;
    private View mView;
    @BindView(R.id.et_med_assignment_type)
    EditText etMedAssignmentType;
    @BindView(R.id.fab_add_mh_drugs)
    FloatingActionButton mFloatingActionButton;

    public static InspectionsAssignmentFragment newInstance() {
        return new InspectionsAssignmentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        mInspectionDetailActivity = (InspectionDetailActivity) getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.btm_tab_fragment_medical_history_assignments, container, false);
        // Fills the @BindView fields. This has to happen before onViewCreated touches
        // etMedAssignmentType or the button.
        ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts on the unfiltered list. The null key here matches the "all" label set on the next
        // line and the null at index 0 of the dialog's code list.
        mInspectionDetailActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame_holder, setMedAssignmentTypes(null)).commit();
        etMedAssignmentType.setText(getString(R.string.s_patient_type_all));
        etMedAssignmentType.setOnClickListener(v -> openDialog());
        // This tab has no add action, so the floating button is hidden.
        setUpButtonBehavior();
    }

    private void setUpButtonBehavior() {
        mFloatingActionButton.setVisibility(View.GONE);
    }

    /**
     * Builds both lists again on every tap, so the titles always come from the current string
     * resources.
     */
    private void openDialog() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add(getString(R.string.s_patient_type_all));
        arrayList.add(getString(R.string.s_title_third_tab));
        arrayList.add(getString(R.string.s_title_tab_assignments));
        arrayList.add(getString(R.string.s_title_tab_lab_examinations));
        arrayList.add(getString(R.string.s_title_tab_transfusions));
        arrayList.add(getString(R.string.s_title_tab_diet));
        arrayList.add(getString(R.string.s_title_tab_regime));

        // Assignment type codes matching the titles above; null means all types
        List<String> serverValuesList = new ArrayList<>();
        // Index 0 pairs the "all" title with null, the same key used for the first load.
        serverValuesList.add(null);
        serverValuesList.add(Constant.MEDASSIGNMENTTYPEID_DRUGS);
        serverValuesList.add("2");
        serverValuesList.add(Constant.MEDASSIGNMENTTYPEID_EXAMINATIONS);
        serverValuesList.add(Constant.MEDASSIGNMENTTYPEID_TRANSFUSIONS);
        serverValuesList.add(Constant.MEDASSIGNMENTTYPEID_DIETS);
        serverValuesList.add(Constant.MEDASSIGNMENTTYPEID_REGIMES);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mInspectionDetailActivity, R.layout.item_colored_texts_spinner, arrayList);

        DialogPlus diaLog = DialogPlus.newDialog(mInspectionDetailActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    // One position indexes both lists. For example, position 3 shows the lab
                    // examinations title and passes MEDASSIGNMENTTYPEID_EXAMINATIONS as the key.
                    etMedAssignmentType.setText(arrayList.get(position));
                    mInspectionDetailActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame_holder, setMedAssignmentTypes(serverValuesList.get(position))).commit();
                    dialog.dismiss();
                })
                .setExpanded(true, 500)
                .create();
        diaLog.show();
    }

    /**
     * Returns a new list fragment each time instead of changing the one on screen, so every pick
     * replaces the container's contents with a fragment built from fresh arguments.
     */
    private InspectionAssignmentListFragment setMedAssignmentTypes(String key) {
        InspectionAssignmentListFragment newFragment = InspectionAssignmentListFragment.newInstance();
        Bundle bundle = new Bundle();
        // A null key is stored as-is, which is how the list fragment receives "all types".
        bundle.putString("MedAssignmentType", key);
        newFragment.setArguments(bundle);
        return newFragment;
    }


}
