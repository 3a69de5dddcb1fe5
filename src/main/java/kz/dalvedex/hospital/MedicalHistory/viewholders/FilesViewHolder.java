/*
 * A RecyclerView row for one file attached to a medical history record. It shows the file's date,
 * hour and name, and on a tap of the icon it downloads the file, saves it in app-private storage
 * and opens it with the MIME type stored by bind. Control runs from setClick to askPermissionFirst
 * to downloadImage; the Retrofit callback starts an AsyncTask whose background step,
 * writeResponseBodyToDisk, sets the field file that onPostExecute reads. bind and setClick share
 * state through mimeType and mActivity, so both must run for a row before its download.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.files.DownloadFileModel;
import kz.dalvedex.hospital.Global.model.medical_history.files.FilesData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilesViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.tv_medical_history_files_date)
    TextView filesDate;
    @BindView(R.id.tv_medical_history_files_hour)
    TextView filesHour;
    @BindView(R.id.tv_medical_history_files_name)
    TextView filesName;
    @BindView(R.id.iv_download_images)
    ImageView ivDownloadImage;
    /**
     * Set by setClick and used for dialogs, toasts, the service call and the files directory.
     */
    AppCompatActivity mActivity;
    /**
     * Written on the worker thread and read in onPostExecute; it holds the file from the latest
     * write.
     */
    private File file;

    /**
     * Set in bind and read when the intent is built, so the type used is whatever bind stored most
     * recently.
     */
    private String mimeType;

    //The TAG variable makes debugging a lot easier. Android Studio has the ability to filter
    //the Logcat by log tag.
    private static final String TAG = "FilesViewHolder";

    public FilesViewHolder(View itemView){
        super(itemView);
        // Fills the four @BindView fields through FilesViewHolder_ViewBinding.
        ButterKnife.bind(this, itemView);

    }
    public void bind(FilesData data) {
        filesHour.setText(data.getRegHour());
        filesName.setText(data.getName());
        filesDate.setText(data.getRegDate());
        mimeType = data.getMimeType();
    }
    /**
     * Replaces any previous listener; the lambda captures the FilesData of this call.
     */
    public void setClick(FilesData filesData, AppCompatActivity mActivity){
        this.mActivity = mActivity;
        ivDownloadImage.setOnClickListener(v -> {
            askPermissionFirst(filesData, mActivity);
        });
    }
    /**
     * Calls downloadImage directly and requests no permission; the target is app-private storage.
     */
    private void askPermissionFirst (FilesData filesData, AppCompatActivity mActivity){

            downloadImage(mActivity, filesData);

    }
    private void downloadImage(AppCompatActivity mActivity, FilesData filesData) {
        DownloadFileModel downloadFileModel = new DownloadFileModel();
        // The request sends this fixed source label together with the file's ID.
        downloadFileModel.setFileSource("PatientAdmissionRegister");
        downloadFileModel.setFileSourceID(filesData.getID());

        // onResponse and onFailure each hide this dialog first.
        ProgressDialogShow.showProgressDialog(mActivity);

        Call<ResponseBody> medicalHistoryCall = ServiceGenerator.getRetrofitService(mActivity).downloadFiles(AuthToken.getAuthHeader(mActivity),downloadFileModel);
        medicalHistoryCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //здесь мы проверяем если ответ удачный, то переходим здесь
                ProgressDialogShow.hideProgressDialog();
                // A 2xx response saves and opens the file. A 401 shows the role error, and any
                // other code has its JSON error body read for a "Message".
                if (response.isSuccessful()) {
                    //здесь происходит запись в файл. AsyncTask - отличный конструктора для записи в фоновом потоке.
                    //В ResponseBody хранится массив байтов файла. То что нам нужно.
                    //ResponseBody здесь response.body()
                    //ProgressBar - смотри в onPreExecute()
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();

                            // Shown again for the disk write, because the first dialog was hidden
                            // at the top of onResponse.
                            ProgressDialogShow.showProgressDialog(mActivity);
                        }

                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            //Здесь Записываются данные в телефон в фоновом потоке
                            return writeResponseBodyToDisk(response.body(), filesData);
                        }

                        @Override
                        protected void onPostExecute(Boolean written) {
                            super.onPostExecute(written);
                            //Здесь закрываем ProgressBar потом открываем интент
                            ProgressDialogShow.hideProgressDialog();
                            // Boolean.TRUE.equals counts a null result as failure, so only a
                            // confirmed write opens the file.
                            if (!Boolean.TRUE.equals(written)) {
                                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Intent target = new Intent(Intent.ACTION_VIEW);
                            // The type comes from mimeType as set by bind, and the authority must
                            // match a FileProvider declared for this package, or getUriForFile
                            // throws.
                            target.setDataAndType(FileProvider.getUriForFile(mActivity,
                                            mActivity.getApplicationContext().getPackageName() + ".kz.dalvedex.hospital.Global.util.provider",
                                            file),
                                    mimeType);
                            // Lets the receiving app read the private file through the content
                            // URI.
                            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            mActivity.startActivity(target);
                        }
                    }.execute();
                } else if (response.code() == 401) {
                    ProgressDialogShow.hideProgressDialog();
                    Toast.makeText(mActivity, R.string.s_error_not_enough_role, Toast.LENGTH_LONG).show();
                } else {
                    try {
                        ProgressDialogShow.hideProgressDialog();
                        ObjectMapper mapper = new ObjectMapper();
                        // A missing "Message" key, a null error body or unparsable JSON throws,
                        // and the catch shows that exception's message.
                        HashMap<String, Object> errors = mapper.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, errors.get("Message").toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs when the call cannot complete and shows a generic error.
                ProgressDialogShow.hideProgressDialog();
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });

    }
    //AsyncTask будет здесь генерировать поток, и будет записывать в телефон
    private boolean writeResponseBodyToDisk(ResponseBody body, FilesData filesData) {
        try {
            // If creating the folder fails, the FileOutputStream below throws and the method
            // returns false.
            File fileFolder = new File(mActivity.getFilesDir().getAbsolutePath(), "Damumed.Стационар");

            if (!fileFolder.exists())
                fileFolder.mkdirs();

            // For a date R and name N the file is "R-N". A name such as "sub/a" stays inside the
            // folder, but its subfolder is never created, so the open fails and the method returns
            // false.
            String filename = filesData.getRegDate() + "-" + filesData.getName();
            // Names that resolve outside the folder make resolveInFolder throw, and the outer
            // catch returns false.
            file = resolveInFolder(fileFolder, filename);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {

                // A 4096-byte buffer streams the body without holding it all in memory. The loop
                // writes only the count each read returns and stops at -1.
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // An IOException from close propagates to the outer catch and turns the result
                // into false, even after return true.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Rejects any name whose canonical path does not start with the canonical folder plus a
     * separator, for example "../x". The added separator stops a sibling folder with the same
     * prefix from passing.
     */
    private static File resolveInFolder(File folder, String filename) throws IOException {
        File candidate = new File(folder + File.separator + filename);
        String folderPath = folder.getCanonicalPath() + File.separator;
        if (!candidate.getCanonicalPath().startsWith(folderPath)) {
            throw new IOException("Invalid file name: " + filename);
        }
        return candidate;
    }
}
