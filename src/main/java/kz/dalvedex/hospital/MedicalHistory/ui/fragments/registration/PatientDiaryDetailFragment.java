/*
 * Shows one patient diary entry fetched from the server and lets the user copy it into a new
 * entry. In onCreate the host activity's intent extras supply the diary ID and patient details.
 * Each onResume calls setData, which shows the patient header and starts an authenticated request;
 * on success, setAllViews fills the date, hour, vital-sign views and an HTML record in a WebView.
 * The copy menu item packs the displayed texts and the stored HTML into arguments for
 * SavePatientDiaryFragment and swaps it into the activity's container. onDestroy releases the
 * WebView and nulls it, and the network callback checks for that before touching views.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.diary.PatientDiaryData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientDiaryDetailFragment extends Fragment {

    @BindView(R.id.ll_show_diary_params)
    LinearLayout mLinearLayout;
    @BindView(R.id.toolbar_show_diary)
    Toolbar mToolbar;
    @BindView(R.id.tv_show_diary_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_show_diary_patient_birth_date)
    TextView tvPatientBirthDate;
    @BindView(R.id.tv_diary_show_date)
    TextView tvDiaryDate;
    @BindView(R.id.tv_diary_show_hour)
    TextView tvDiaryHour;

    @BindView(R.id.tv_show_diary_patient_temperature)
    TextView tvPatientTemperature;
    @BindView(R.id.tv_show_diary_patient_pulse)
    TextView tvPatientPulse;
    @BindView(R.id.tv_show_diary_patient_blood_pressure_top)
    TextView tvPatientBloodPressureTop;
    @BindView(R.id.tv_show_diary_patient_blood_pressure_bot)
    TextView tvPatientBloodPressureBot;
    @BindView(R.id.tv_show_diary_patient_breath)
    TextView tvPatientBreath;
    @BindView(R.id.tv_show_diary_patient_saturation)
    TextView tvPatientSaturation;
    @BindView(R.id.wv_show_diary)
    WebView mWebView;

    private static final String TAG = "PatientDiaryDetailFragment";
    /**
     * Host activity taken from getContext in onCreate; it serves as the Context for requests, the
     * action-bar owner and the fragment manager, and the cast throws if the fragment sits in any
     * other activity type.
     */
    private MedicalHistoryDetourHelperActivity mHelperActivity;
    private View view;
    private int patientDiaryId;
    private String patientName;
    private int patientAge;
    private int patientAdmissionRegisterID;
    /**
     * Raw HTML of the last successfully loaded record; it stays null until setAllViews runs, and
     * the copy action forwards it unchanged.
     */
    private String wvHtmlHolder;

    public static PatientDiaryDetailFragment newInstance() {
        return new PatientDiaryDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mHelperActivity = (MedicalHistoryDetourHelperActivity) getContext();
        // Without extras, the fields keep their zero or null defaults, and Bundle.getInt also
        // returns 0 for a missing key, so the request would then ask for diary 0.
        if (mHelperActivity != null && mHelperActivity.getIntent().getExtras() != null) {
            patientDiaryId = mHelperActivity.getIntent().getExtras().getInt("DiaryDataID");
            patientName = mHelperActivity.getIntent().getExtras().getString("PatientName");
            patientAge = mHelperActivity.getIntent().getExtras().getInt("PatientAgeForDiary");
            patientAdmissionRegisterID = mHelperActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_copy_patient_diary, container, false);
        // Binding must happen before the toolbar is touched below, since every @BindView field is
        // null until then.
        ButterKnife.bind(this, view);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mHelperActivity, R.color.white));
        // The toolbar becomes the activity's action bar, so the menu from onCreateOptionsMenu and
        // the up arrow appear on it; getSupportActionBar is null-checked before use.
        mHelperActivity.setSupportActionBar(mToolbar);
        if (mHelperActivity.getSupportActionBar() != null) {
            mHelperActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mHelperActivity.getSupportActionBar().setTitle(R.string.s_action_bar_title_diary);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the entry after returning from another screen, at
        // the cost of a new request and progress dialog each time.
        setData(patientDiaryId);
    }

    /**
     * The header texts come from the intent extras and are set at once, while the diary body
     * arrives asynchronously. The progress dialog is shown here and hidden in both callbacks, so
     * every outcome of the request closes it.
     */
    private void setData(int diaryId) {
        ProgressDialogShow.showProgressDialog(mHelperActivity);
        tvPatientName.setText(patientName);
        tvPatientBirthDate.setText(String.valueOf(patientAge));
        ServiceGenerator.getRetrofitService(mHelperActivity).getPatientDiary(AuthToken.getAuthHeader(mHelperActivity), diaryId).enqueue(new Callback<PatientDiaryData>() {
            @Override
            public void onResponse(Call<PatientDiaryData> call, Response<PatientDiaryData> response) {
                ProgressDialogShow.hideProgressDialog();
                // onDestroy sets mWebView to null, so a response arriving after the fragment is
                // destroyed returns here without touching released views.
                if (mWebView == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    setAllViews(response);
                } else {
                    try {
                        // The error body is read as a JSON object and its "Message" entry is
                        // shown; for example, a body {"Message":"Not found"} yields a snackbar
                        // reading Not found. A non-JSON body or a missing "Message" key throws,
                        // and the exception text is shown instead.
                        Map<String, Object> errorMsg = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(view, errorMsg.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(view, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PatientDiaryData> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                // A failure with no HTTP response at all shows a fixed string resource rather than
                // the throwable's details.
                Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Relies on a successful response carrying a non-null body and medical record, since both are
     * dereferenced directly.
     */
    private void setAllViews(Response<PatientDiaryData> response) {
        PatientDiaryData mPatientDiaryData;
        mPatientDiaryData = response.body();
        tvDiaryDate.setText(mPatientDiaryData.getMedicalRecord().getRegDate());
        tvDiaryHour.setText(mPatientDiaryData.getMedicalRecord().getRegHour());
        // With no indicator list, the whole parameters block is hidden. Otherwise views are made
        // visible only for the IDs present, so indicators absent from the list keep their earlier
        // visibility and text.
        if (mPatientDiaryData.getHealthIndicatorList() == null) {
            mLinearLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < mPatientDiaryData.getHealthIndicatorList().size(); i++) {
                // Each list item is routed by its health-indicator ID: 1 goes to pulse, 2 to upper
                // and 3 to lower blood pressure, 4 to temperature, 5 to breath and 81 to
                // saturation. Any other ID is ignored, and a repeated ID overwrites the earlier
                // value in the same view.
                switch (mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorID()) {
                    case 1:
                        tvPatientPulse.setVisibility(View.VISIBLE);
                        tvPatientPulse.setText(String.valueOf(mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        break;
                    case 2:
                        tvPatientBloodPressureTop.setVisibility(View.VISIBLE);
                        tvPatientBloodPressureTop.setText(String.valueOf(mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        break;
                    case 3:
                        tvPatientBloodPressureBot.setVisibility(View.VISIBLE);
                        tvPatientBloodPressureBot.setText(String.valueOf(mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        break;
                    case 4:
                        tvPatientTemperature.setVisibility(View.VISIBLE);
                        tvPatientTemperature.setText(String.valueOf(mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        break;
                    case 5:
                        tvPatientBreath.setVisibility(View.VISIBLE);
                        tvPatientBreath.setText(String.valueOf(mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        break;
                    case 81:
                        tvPatientSaturation.setVisibility(View.VISIBLE);
                        tvPatientSaturation.setText(String.valueOf(mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        break;
                }
            }
        }
        String htmlHolder = mPatientDiaryData.getMedicalRecord().getRecord();
        // Kept in a field so the copy action can pass the HTML on without reading it back from the
        // WebView.
        wvHtmlHolder = htmlHolder;
        // With a null base URL, the record string is rendered as an in-memory UTF-8 HTML page.
        mWebView.loadDataWithBaseURL(null, htmlHolder, "text/html", "utf-8", null);
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_copy_diary, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // The copy arguments read the views' current texts, so copying before the load finishes
        // passes whatever the views hold, along with a null record.
        if (id == R.id.action_copy_diary) {
            SavePatientDiaryFragment patientDiaryFragment = SavePatientDiaryFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("PatientAdmissionRegisterID", patientAdmissionRegisterID);
            // Values reach the save fragment only through these string keys, so it sees them under
            // exactly these names; the "SaveCopyDiary" tag marks the arguments as a copy.
            bundle.putString("PatientDiaryHelperTag", "SaveCopyDiary");
            bundle.putString("DetailDate", tvDiaryDate.getText().toString());
            bundle.putString("DetailHour", tvDiaryHour.getText().toString());
            bundle.putString("DetailTemperature", tvPatientTemperature.getText().toString());
            bundle.putString("DetailPulse", tvPatientPulse.getText().toString());
            bundle.putString("DetailBreath", tvPatientBreath.getText().toString());
            bundle.putString("DetailBloodPressureBot", tvPatientBloodPressureBot.getText().toString());
            bundle.putString("DetailBloodPressureTop", tvPatientBloodPressureTop.getText().toString());
            bundle.putString("DetailSaturation", tvPatientSaturation.getText().toString());
            bundle.putString("DetailWebView", wvHtmlHolder);
            patientDiaryFragment.setArguments(bundle);
            // Detaching this fragment and replacing the container's content happen in one
            // transaction with no back-stack entry. Afterwards the method falls through to the
            // superclass result rather than returning true.
            mHelperActivity.getSupportFragmentManager().beginTransaction().detach(this)
                    .replace(R.id.detour_record_container, patientDiaryFragment)
                    .commit();
        } else if (id == android.R.id.home) {
            // The up arrow delegates to the activity's back handling and consumes the event.
            mHelperActivity.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources; nulling the field is what the pending request callback
        // checks before updating views.
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }
}
