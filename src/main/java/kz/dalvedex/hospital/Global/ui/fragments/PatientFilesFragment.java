/*
 * Shows the files attached to one patient admission in a list and lets the user add or delete
 * them. The admission ID comes from the host activity's intent. A presenter built over the shared
 * models list loads the rows and hands its adapter back through setRV. onResume and
 * pull-to-refresh empty that list and reload it. Adding a file goes from the camera permission
 * request to a choice dialog, then to the camera or the document picker, then to onActivityResult.
 * That method stores the file in the app's private folder and passes its path to
 * MedicalHistoryDetourHelperActivity, whose OK result redraws the list. Swiping a row asks for
 * confirmation and sends a delete request, and the row is removed only when the server reports
 * success.
 */
package kz.dalvedex.hospital.Global.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.enums.EPickType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.files.FilesData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.Global.util.SwipeToDeleteCallback;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.MedicalHistory.view.FilesPresenter;
import kz.dalvedex.hospital.MedicalHistory.view.HospitalFilesView;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements HospitalFilesView so the presenter can push its adapter, the progress state and the
 * swipe setup back into this view.
 */
public class PatientFilesFragment extends Fragment implements HospitalFilesView {

    private static final String TAG = "PatientFilesFragment";
    /**
     * Request code for MedicalHistoryDetourHelperActivity. An OK result with it (123) makes
     * onActivityResult redraw the list. The document picker and the camera use the literal codes
     * 55 and 111 instead.
     */
    private static final int REQUEST_CODE = 123;
    /**
     * SharedPreferences key under which the path of the last captured or picked image is stored.
     */
    public static final String CACHED_IMG = "img_key";

    @BindView(R.id.rv_med_history_files_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.med_history_files_swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fab_save_med_history_file_button)
    FloatingActionButton mFloatingActionButton;
    @BindView(R.id.pb_med_history_files)
    ProgressBar mProgressBar;

    /**
     * Built in onViewCreated over the same models list, so clearing models here also empties the
     * presenter's data.
     */
    private FilesPresenter mFilesPresenter;
    private AppCompatActivity mAppCompatActivity;
    /**
     * Shared with the presenter. It is created in onViewCreated before the presenter, and swipe
     * uses it to map an adapter position to a file ID.
     */
    private ArrayList<FilesData> models;
    private View mView;

    /**
     * Stays 0 when the host intent has no extras, because int fields default to 0. It is also 0
     * when the key is missing, since Bundle.getInt returns 0 then.
     */
    int patientAdmissionRegisterID;
    private String path;
    /**
     * Target file of the last camera capture. It is kept in a field because the camera writes
     * straight into this file, and the result intent is not read for the image.
     */
    File destination;
    /**
     * Absolute path of the last file handed to the helper activity.
     */
    private String loading_path = "";

    public static PatientFilesFragment newInstance() {
        return new PatientFilesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.btm_tab_fragment_medical_history_files, container, false);
        // The host must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        mAppCompatActivity = (AppCompatActivity) getContext();
        if (mAppCompatActivity != null)
            if (mAppCompatActivity.getIntent().getExtras() != null)
                patientAdmissionRegisterID = mAppCompatActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must run before the helpers below, because they use the bound views.
        ButterKnife.bind(this, view);
        // Created before initPresenter so that the presenter receives this exact list instance.
        models = new ArrayList<>();
        initPresenter();
        setSwipeRefreshLayoutBehavior();
        setFloatingActionButtonBehavior();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so models already exists. The list is emptied so that each
        // reload, including the one after returning from the helper activity, starts from nothing.
        if (models.size() != 0)
            models.clear();
        loadData(patientAdmissionRegisterID);
    }

    public void loadData(int patientAdmissionRegisterID) {
        mFilesPresenter.loadData(patientAdmissionRegisterID);
    }

    private void initPresenter() {
        mFilesPresenter = new FilesPresenter(getContext(), this, models);
    }

    @Override
    public void setRV(RecyclerView.Adapter adapter) {
        // A new LinearLayoutManager is set on every call, so the presenter may call this more than
        // once.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    private void setFloatingActionButtonBehavior() {
        mFloatingActionButton.setOnClickListener(view -> {
            askPermissionFirst();
        });
    }

    /*PERMISSIONS*/
    private void askPermissionFirst() {

        // Only CAMERA is requested, and the choice dialog (camera or document picker) opens only
        // after it is granted. A denial shows a dialog whose positive button asks again, and a
        // permanent denial offers to open the app's settings page.
        com.github.florent37.runtimepermission.RuntimePermission.askPermission(mAppCompatActivity)
                .request(Manifest.permission.CAMERA)

                .onAccepted(resultAccepted -> {
                    //The users agreed permissions

                    selectImage();

                })
                .onDenied(resultDenied -> {

                    //Indicate the user that is compulsory agree permission to upload files. Otherwise deny access
                    new AlertDialog.Builder(mAppCompatActivity)
                            .setMessage(R.string.s_accept_our_permissions)
                            .setPositiveButton(mAppCompatActivity.getResources().getString(R.string.s_accept_permission), (dialogInterface, i
                            ) -> resultDenied.askAgain()) // ask again
                            .setNegativeButton(mAppCompatActivity.getResources().getString(R.string.s_deny_permission), (dialogInterface, i) -> {
                                dialogInterface.dismiss(); // Just dismiss the dialog
                            }).show();
                })
                .onForeverDenied(resultForeverDenied -> {
                    //Users denied permissions forever

                    //Compulsory indicate the users to accept permission in their Application settings manually to allow the user send the files
                    // Open the Application settings and the user should "Accept" the permissions
                    new AlertDialog.Builder(mAppCompatActivity)
                            .setMessage(R.string.s_never_ask_again_go_to_settings)
                            .setPositiveButton(mAppCompatActivity.getResources().getString(R.string.s_accept_permission), (dialogInterface, which
                            ) -> {

                                // you can open the application settings for permission, go to settings
                                resultForeverDenied.goToSettings();

                            })
                            .setNegativeButton(mAppCompatActivity.getResources().getString(R.string.s_deny_permission), (dialog, which) -> {
                                dialog.dismiss();
                            }).show();
                })
                .ask();

    }

    /*PERMISSIONS*/
    private void selectImage() {

        // The click handler compares these same strings, so the chosen row is identified by its
        // text rather than by its index.
        final CharSequence[] items = {
                getString(R.string.s_make_photo),
                getString(R.string.s_check_from_gallery),
                getString(R.string.s_cancel_dialog)
        };

        // A NullPointerException while building or showing the dialog is swallowed, and the tap
        // then does nothing.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mAppCompatActivity);
            builder.setTitle(R.string.s_add_file);
            builder.setItems(items, (dialog, item) -> {
                if (items[item].equals(getString(R.string.s_make_photo))) {

                    cameraIntent();

                } else if (items[item].equals(getString(R.string.s_check_from_gallery))) {

                    galleryIntent();

                } else if (items[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }


            });
            builder.show();
        } catch (NullPointerException e) {

        }

    }

    private void cameraIntent() {
        // The file is only named here, not created. The camera app writes into it through the
        // content URI.
        destination = getOutputMediaFile();
        // If the device reports no camera, the tap does nothing and no message is shown.
        if (destination != null && checkCameraHardware(mAppCompatActivity)) {
            Uri uri =
                    FileProvider.getUriForFile(mAppCompatActivity, mAppCompatActivity.getApplicationContext().getPackageName() + ".kz.dalvedex.hospital.Global.util.provider", destination);
            if (uri != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Code 111 routes the result to onCaptureImageResult.
                startActivityForResult(intent, 111);
            }
        }
    }

    private void galleryIntent() {

        Intent intent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // For Android version KitKat or above
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            // for Android version below Kitkat
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }

        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Covers PDF, Word, Excel, HTML, plain text and PNG, GIF and JPEG images.
        String[] mimeTypes = {
                "application/pdf",
                "application/doc",
                "text/html",
                "application/msword",
                "text/plain",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "image/png", "image/gif", "image/jpeg"
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }

        String chooserTitle = "";
        // If some app handles the intent it is started directly; otherwise a chooser with an empty
        // title is launched. Either way, request code 55 routes the result to the document branch
        // of onActivityResult.
        if (intent.resolveActivity(mAppCompatActivity.getPackageManager()) != null) {
            startActivityForResult(intent, 55);
        } else {
            startActivityForResult(Intent.createChooser(intent, chooserTitle), 55);
        }

    }

    /**
     * Creates the file to store a captured image in
     */
    private File getOutputMediaFile() {

        // The same subfolder of the app's private files directory that copyFile writes into, so
        // captured and picked files end up together.
        File mediaStorageDir = new File(mAppCompatActivity.getFilesDir().getAbsolutePath(), "Damumed.Стационар");

        Boolean mBoolean;
        // The directory is created if it is missing. The outcome is recorded, but the file path is
        // returned either way.
        if (!mediaStorageDir.exists()) {

            if (!mediaStorageDir.mkdirs()) {

                mBoolean = false;

            } else {

                mBoolean = true;

            }

        } else {

            mBoolean = true;
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        // The stamp has the form yyyyMMdd_HHmmss in the default locale, so the name is IMG_ plus
        // 15 characters plus .jpg, 23 characters in all.
        String imageFileName = "IMG_" + timeStamp + ".jpg";

        File mediaFile;

        mediaFile = new File(mediaStorageDir.getPath() + File.separator + imageFileName);

        return mediaFile;
    }

    private boolean checkCameraHardware(Context context) {

        try {

            // FEATURE_CAMERA means the device has a camera facing away from the screen.
            if (context.getPackageManager()
                // this device has a camera
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA))

                return true;

            else
                // no camera on this device
                return false;

        } catch (Exception e) {

            // A failed query counts as having a camera, so cameraIntent still goes ahead.
            return true;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // Code 123 comes back from the helper activity, and the adapter redraws its current data.
        // This block does not return, but 123 matches neither branch below, so nothing else runs
        // for it.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 55) {

                // In the document branch, the result intent carries the picked URI, and its name
                // is resolved by scheme below.
                Uri mUri = resultIntent.getData();
                String mUriStr = mUri.toString();
                String mResultFileName = "";
                File mFile = new File(mUri.getPath());

                if (mUriStr.startsWith("content://")) {

                    Cursor cursor = null;
                    try {
                        cursor = mAppCompatActivity.getContentResolver()
                                .query(mUri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {

                            mResultFileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        // The cursor is closed even if the query or the column read throws.
                        if (cursor != null)
                            cursor.close();
                    }
                } else if (mUriStr.startsWith("file://")) {

                    mResultFileName = mFile.getName();

                }

                // The picked content is copied into the private folder under the resolved name, so
                // the helper activity receives a filesystem path rather than the URI.
                File copiedFile = copyFile(resultIntent.getData(), mResultFileName);
                if (copiedFile == null) {
                    Toast.makeText(mAppCompatActivity, R.string.s_api_error_default_message, Toast.LENGTH_LONG).show();
                    return;
                }
                loading_path = copiedFile.getAbsolutePath();

                // The helper is opened with both path extras set to the same copied file and
                // tagged PatientFiles. Its OK result comes back with code 123.
                Intent intent = new Intent(mAppCompatActivity, MedicalHistoryDetourHelperActivity.class);
                intent.putExtra("DetourHelperTag", "PatientFiles");
                intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterID);
                intent.putExtra("image", loading_path);
                intent.putExtra("imagePathFromResult", loading_path);
                startActivityForResult(intent, REQUEST_CODE);
            } else if (requestCode == 111) {
                // Camera result: the photo has already been written to destination.
                onCaptureImageResult(resultIntent);
            }

        }

    }

    private void onCaptureImageResult(Intent data) {

        try {

            // Any exception here, including one caused by a null destination, is swallowed, and
            // the helper is not opened.
            loading_path = destination.getAbsolutePath();

            /*Storing data to SharedPreferences*/
            PreferenceManager.getDefaultSharedPreferences(mAppCompatActivity)
                    .edit()
                    .putString(CACHED_IMG, loading_path)
                    .apply();

            // Same launch as in the document branch, but pointing at the camera's own file instead
            // of a copy.
            Intent intent = new Intent(mAppCompatActivity, MedicalHistoryDetourHelperActivity.class);
            intent.putExtra("DetourHelperTag", "PatientFiles");
            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterID);
            intent.putExtra("image", loading_path);
            intent.putExtra("imagePathFromResult", loading_path);
            startActivityForResult(intent, REQUEST_CODE);

        } catch (Exception e) {

        }

    }

    private void onImageViewClick() {
        // An alternative picker that offers both gallery and camera in one dialog, with flipping
        // enabled and the size limit of 500 passed to PickSetup.
        final PickImageDialog mPickImageDialog = PickImageDialog.build(new PickSetup()
                .setTitle("")
                .setProgressText(mAppCompatActivity.getResources()
                        .getString(R.string.string_title_upload_progressbar_))
                .setFlip(true)
                .setMaxSize(500)
                .setPickTypes(EPickType.GALLERY, EPickType.CAMERA)
                .setSystemDialog(true));

        mPickImageDialog.setOnPickResult(mPickResult -> {

            mPickImageDialog.dismiss();

            // On success, the URI is copied into the private folder under its last path segment.
            // The raw picked path is cached, not the copy's path, and the helper is opened with
            // the copy's path.
            if (mPickResult.getError() == null) {

                path = "file://" + mPickResult.getPath();
                File mFile = new File(mPickResult.getUri().getPath());

                String mResultFileName = mFile.getName();

                File resultFile = copyFile(mPickResult.getUri(), mResultFileName);
                if (resultFile == null) {
                    Toast.makeText(mAppCompatActivity, R.string.s_api_error_default_message, Toast.LENGTH_LONG).show();
                    return;
                }

                /*Storing data to SharedPreferences*/
                PreferenceManager.getDefaultSharedPreferences(mAppCompatActivity)
                        .edit()
                        .putString(CACHED_IMG, mPickResult.getPath())
                        .apply();

                Intent intent = new Intent(mAppCompatActivity, MedicalHistoryDetourHelperActivity.class);
                intent.putExtra("DetourHelperTag", "PatientFiles");
                intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterID);
                intent.putExtra("image", resultFile.getAbsolutePath());
                intent.putExtra("imagePathFromResult", resultFile.getAbsolutePath());
                startActivityForResult(intent, REQUEST_CODE);

            } else {
                //something was wrong: we have to see mPickResult.getError()
                Toast.makeText(mAppCompatActivity, mPickResult.getError().getMessage(), Toast.LENGTH_LONG).show();
            }
        }).show(mAppCompatActivity.getSupportFragmentManager());

    }

    /**
     * Re-encodes the source content as JPEG into the app's files directory.
     * Returns null when the source is missing or can't be read.
     */
    private File copyFile(Uri sourcePath, String title) {

        // Stays null unless a source URI is given and fully read. It is assigned before the write,
        // so a failed write still returns the target path.
        File newFile = null;
        File mediaStorageDir;

        try {

            mediaStorageDir = new File(mAppCompatActivity.getFilesDir().getAbsolutePath(), "Damumed.Стационар");

            if (!mediaStorageDir.exists()) {

                mediaStorageDir.mkdirs();
            }

            // new File(title).getName() drops any directory part of the title, so
            // "docs/report.pdf" becomes "report.pdf" and the copy stays inside mediaStorageDir.
            File targetFile = new File(mediaStorageDir.getAbsolutePath(), new File(title).getName());

            Uri imgUri = null;

            if (sourcePath != null) {
                imgUri = sourcePath;

                InputStream inputStream = null;
                ByteArrayOutputStream outputStream = null;

                inputStream = mAppCompatActivity.getContentResolver().openInputStream(imgUri);

                // The whole content is buffered in memory before anything is written to disk.
                outputStream = new ByteArrayOutputStream();

                // The picked bytes are copied as they are, whatever the file's format.
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream. Only the bytes actually read are
                // written, so a last chunk of, say, 100 bytes adds 100 bytes, not 8192.
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                newFile = targetFile;

                try {
                    // createNewFile does nothing if the file already exists; the stream below then
                    // truncates it and rewrites it with the new bytes.
                    newFile.createNewFile();
                    FileOutputStream fo = new FileOutputStream(newFile);
                    fo.write(outputStream.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        return newFile;
    }


    private void setSwipeRefreshLayoutBehavior() {

        // The refresh spinner cycles through these four colors.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItem();
            }

            void refreshItem() {

                // The same clear-then-reload step as in onResume.
                if (models.size() != 0)
                    models.clear();

                loadData(patientAdmissionRegisterID);

                // The spinner is stopped as soon as loadData returns. The list's own progress bar
                // is driven separately, by the presenter through setVisibilityProgressBar.
                onItemLoad();
            }

            void onItemLoad() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void setVisibilityProgressBar(int visibility) {

        // Only GONE and VISIBLE are handled, so INVISIBLE or any other value leaves both views
        // unchanged. The list and the progress bar are always set to opposite states, and hiding
        // the bar scrolls the list back to the top.
        switch (visibility) {
            case View.GONE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.scrollToPosition(0);
                break;
            case View.VISIBLE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.GONE);
                break;
        }

    }

    /*Remove Some Item From RecyclerView */
    @Override
    public void swipe(List<FilesData> models) {

        // The file ID is looked up by the swiped row's adapter position in the fragment's models
        // field, not in the list passed to this method.
        SwipeToDeleteCallback swipeHandler = new SwipeToDeleteCallback(mAppCompatActivity) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mAppCompatActivity);
                builder.setTitle(R.string.s_alert_dialog_title_warning);
                builder.setMessage(R.string.s_alert_dialog_message_delete_warning);

                // Yes sends the delete request, and the row stays swiped away until the server
                // replies.
                builder.setPositiveButton(R.string.s_just_yes, (dialogInterface, i) -> deleteFile(PatientFilesFragment.this.models.get(viewHolder.getAdapterPosition()).getID(), viewHolder));

                builder.setNegativeButton(R.string.s_just_no, (dialogInterface, i) -> {

                    // No redraws the row at its position, which brings it back into view.
                    mFilesPresenter.adapter.notifyItemChanged(viewHolder.getAdapterPosition());

                    dialogInterface.cancel();
                });

                // The dialog cannot be cancelled, so the user must answer, and the row cannot be
                // left swiped away by dismissing it.
                builder.setCancelable(false);

                builder.show();
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /*=======================================DELETE FILE=======================================*/

    public void deleteFile(int id, RecyclerView.ViewHolder viewHolder) {

        // The progress dialog is hidden in both callbacks, so it closes on success, on a server
        // error and on a network failure alike.
        ProgressDialogShow.showProgressDialog(mAppCompatActivity);

        Call<ResponseBody> deleteFiles = ServiceGenerator.getRetrofitService(mAppCompatActivity)
                .deleteFiles(id, AuthToken.getAuthHeader(mAppCompatActivity), id, 3);

        deleteFiles.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                ProgressDialogShow.hideProgressDialog();

                if (response.isSuccessful()) {
                    // The row is removed only after a successful response, using the holder's
                    // current position.
                    mFilesPresenter.adapter.removeAt(viewHolder.getAdapterPosition());

                    Snackbar.make(mView, R.string.s_you_deleted_item, Snackbar.LENGTH_SHORT)
                            .show();

                } else {

                    try {

                        // A server error body is read as JSON with a Message field. If reading or
                        // parsing fails, the exception's message is shown instead.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());

                        Snackbar.make(mView, jsonObject.getString("Message"), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {

                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                    // After an error the row is redrawn in place, which undoes the swipe.
                    mFilesPresenter.adapter.notifyItemChanged(viewHolder.getAdapterPosition());

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                // On a network failure the swiped row is redrawn in place.
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                mFilesPresenter.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
            }
        });

    }

}
