/*
 * Uploads an image picked earlier as a file of the patient's admission record. The host must be
 * MedicalHistoryDetourHelperActivity, whose intent extras give the admission register id, the
 * preview source for Glide and the local path that is uploaded. The user picks one of three file
 * types from a bottom dialog and types a name. The button checks the path, connectivity and name,
 * disables itself and sends a multipart request. Success reports a metrics event and finishes the
 * host with RESULT_OK a second later. Failures re-enable the button and show the error in a
 * snackbar and an alert.
 */
package kz.dalvedex.hospital.Global.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileChooserFragment extends Fragment {
    private static final String TAG = "FileChooserFragment";
    @BindView(R.id.et_fileTypeId)
    EditText fileTypeSpinner;
    @BindView(R.id.buttonUpload)
    FloatingActionButton mButtonUpload;
    @BindView(R.id.imageFROMURL)
    ImageView mImageView;
    @BindView(R.id.et_fileName)
    EditText etFileName;
    private View mView;
    /**
     * Local path sent by uploadFile; an empty or missing value makes the button show a hint
     * instead of uploading.
     */
    private String imagePathFromResult;
    /**
     * Server id of the selected file type, kept in step with the text in fileTypeSpinner; it
     * starts as 1, matching the first name.
     */
    private int fileTypeId;
    private MedicalHistoryDetourHelperActivity mDetourHelperActivity;
    /**
     * Read from etFileName when the upload starts; uploadFile appends the extension.
     */
    private String fileName = "";
    private int patientAdmissionRegisterID;
    /**
     * Source handed to Glide for the preview, separate from imagePathFromResult, which is the path
     * that gets uploaded.
     */
    private String stringPath;

    public static FileChooserFragment newInstance() {
        return new FileChooserFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_image_picker, container, false);
        // The cast throws ClassCastException in any other activity. Without extras, the id stays 0
        // and both paths stay null.
        mDetourHelperActivity = (MedicalHistoryDetourHelperActivity) getActivity();
        if (mDetourHelperActivity != null && mDetourHelperActivity.getIntent().getExtras() != null) {
            patientAdmissionRegisterID = mDetourHelperActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
            stringPath = mDetourHelperActivity.getIntent().getExtras().getString("image");
            imagePathFromResult = mDetourHelperActivity.getIntent().getExtras().getString("imagePathFromResult");
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initSpinnerAdapter();
        Glide.with(mDetourHelperActivity).load(stringPath).into(mImageView);
        setButtonBehavior();
    }

    private void initSpinnerAdapter() {
        // The EditText works as a picker: a click opens the type dialog, and the default text
        // shown here matches fileTypeId 1.
        fileTypeSpinner.setText(getString(R.string.s_udv));
        fileTypeId = 1;
        fileTypeSpinner.setOnClickListener(v -> {
            showDialog();
        });
    }

    private void showDialog() {
        List<String> fileTypeNames = new ArrayList<>();
        fileTypeNames.add(0, getString(R.string.s_udv));
        fileTypeNames.add(1, getString(R.string.otkaz));
        fileTypeNames.add(2, getString(R.string.s_other_type_of_file));
        // The two lists are parallel, so the name and the id at the same position belong together:
        // position 2 gives the third name and id 99. Adding a type means adding to both lists at
        // the same index.
        List<Integer> fileTypeIds = new ArrayList<>();
        fileTypeIds.add(0, 1);
        fileTypeIds.add(1, 2);
        fileTypeIds.add(2, 99);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mDetourHelperActivity, R.layout.support_simple_spinner_dropdown_item, fileTypeNames);

        DialogPlus dialog = DialogPlus.newDialog(mDetourHelperActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(arrayAdapter)
                .setOnItemClickListener((dialog1, item, view, position) -> {
                    fileTypeSpinner.setText(fileTypeNames.get(position));
                    fileTypeId = fileTypeIds.get(position);
                    dialog1.dismiss();
                })
                .setExpanded(false)
                .setCancelable(true)
                .create();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A click disables the button before uploading. It is turned back on here and after a
        // failed upload.
        mButtonUpload.setEnabled(true);
    }

    private void setButtonBehavior() {
        mButtonUpload.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(imagePathFromResult)) {
                if (InternetConnection.checkConnection(mDetourHelperActivity)) {
                    // An empty name stops here, with the error on the field and the button still
                    // enabled; a non-empty name clears any earlier error.
                    if (etFileName.getText().toString().isEmpty()) {
                        etFileName.setError(getString(R.string.s_filename_validation_message));
                        etFileName.requestFocus();
                        return;
                    } else {
                        etFileName.setError(null);
                    }
                    // Disabled before the call so repeated taps do not send the same file again
                    // while the request is running.
                    mButtonUpload.setEnabled(false);
                    fileName = etFileName.getText().toString();
                    uploadFile();
                } else {
                    Snackbar.make(view, R.string.string_internet_connection_warning, Snackbar.LENGTH_INDEFINITE).show();
                }
            } else {
                Snackbar.make(view, R.string.string_message_to_attach_file, Snackbar.LENGTH_INDEFINITE).show();
            }
        });
    }

    public void uploadFile() {
        ProgressDialogShow.showProgressDialog(mDetourHelperActivity);
        File file = new File(imagePathFromResult);
        // The extension is taken from the last dot, dot included: a path ending in "scan.jpg" with
        // the name "Form" uploads as "Form.jpg".
        String extension = imagePathFromResult.substring(imagePathFromResult.lastIndexOf("."));
        final RequestBody filee = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", fileName + extension, filee);
        // The arguments, in order, are the auth header, the multipart part, the constant 3, the
        // admission register id and the chosen type id.
        Call<ResponseBody> resultCall = ServiceGenerator.getRetrofitService(mDetourHelperActivity)
                .uploadFiles(AuthToken.getAuthHeader(mDetourHelperActivity), body, 3, patientAdmissionRegisterID, fileTypeId);
        // Both callbacks first hide the progress dialog shown at the start of this method.
        resultCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()) {
                    YandexMetrica.reportEvent("Регистрация файлов");
                    Snackbar.make(mView, R.string.s_file_uploaded, Snackbar.LENGTH_SHORT).show();
                    // The one-second delay keeps the success snackbar visible before the host
                    // closes.
                    new Handler().postDelayed(FileChooserFragment.this::finishHelperActivity, 1000);
                } else {
                    mButtonUpload.setEnabled(true);
                    try {
                        // The error body is read as a JSON object and its Message entry is shown;
                        // if reading or parsing fails, the exception message is shown instead.
                        Map<String, Object> errorResponse = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(mView, String.valueOf(errorResponse.get("Message")), Snackbar.LENGTH_LONG).show();
                        createAlertDialog(String.valueOf(errorResponse.get("Message")));
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                        createAlertDialog(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                mButtonUpload.setEnabled(true);
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                // Covers calls that got no HTTP response at all, such as network errors, unlike
                // the unsuccessful-status branch above.
                createAlertDialog(t.getLocalizedMessage());
            }
        });
    }

    private void createAlertDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The single button only cancels the dialog; nothing is retried.
        builder.setTitle("Внимание").setMessage(errorMessage).setPositiveButton("ОК", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void finishHelperActivity() {
        Intent intent = new Intent();
        // The empty intent carries no data, so the caller learns only RESULT_OK.
        mDetourHelperActivity.setResult(Activity.RESULT_OK, intent);
        // commitAllowingStateLoss lets the detach go through even if the activity saved its state
        // during the delay, where a plain commit would throw.
        mDetourHelperActivity.getSupportFragmentManager().beginTransaction().detach(this).commitAllowingStateLoss();
        mDetourHelperActivity.finish();
    }
}
