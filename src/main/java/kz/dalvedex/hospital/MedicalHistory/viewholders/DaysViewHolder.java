/*
 * A RecyclerView row for one reanimation day. It shows the day's date, and when the download icon
 * is tapped it asks the server for that day's file, saves it in the app's private files directory
 * and opens it as a PDF through a FileProvider. Control runs from setClick to askPermissionFirst
 * to downloadImage, whose Retrofit callback starts an AsyncTask that calls writeResponseBodyToDisk
 * off the main thread. That method stores the saved path in the field file, which onPostExecute
 * then reads to build the view intent, so the write must finish before the intent is built.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.content.ActivityNotFoundException;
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
import kz.dalvedex.hospital.Global.model.medical_history.reanimation.ReanimationDayFileRequestModel;
import kz.dalvedex.hospital.Global.model.medical_history.reanimation.ReanimationDaysModel;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DaysViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.tv_day_of_reanimation_date)
    TextView reanimationDate;
    @BindView(R.id.iv_download_images)
    ImageView ivDownloadImage;
    /**
     * Set by setClick and used for dialogs, toasts, the service call and the files directory, so
     * setClick must run before any download.
     */
    AppCompatActivity mActivity;
    /**
     * Written on the background thread by writeResponseBodyToDisk and read in onPostExecute; it
     * holds the file from the latest write.
     */
    private File file;

    private String mimeType;

    public DaysViewHolder(View itemView){
        super(itemView);
        // Fills the @BindView fields through DaysViewHolder_ViewBinding; until this runs those
        // fields are null.
        ButterKnife.bind(this, itemView);

    }
    public void bind(ReanimationDaysModel data) {
        // Only the date text is set here; the adapter has to call setClick separately to wire up
        // the download.
        reanimationDate.setText(data.getFormattedDate());
    }
    /**
     * Setting a new listener replaces the old one, so a recycled holder downloads the day passed
     * in its latest call, whose ids and model the lambda captures.
     */
    public void setClick(int medicalHistoryId, long funcStructureId, ReanimationDaysModel filesData, AppCompatActivity mActivity){
        this.mActivity = mActivity;
        ivDownloadImage.setOnClickListener(v -> {
            askPermissionFirst(medicalHistoryId, funcStructureId, filesData, mActivity);
        });
    }
    /**
     * Calls downloadImage directly and requests no permission; the file goes to app-private
     * storage under getFilesDir.
     */
    private void askPermissionFirst (int medicalHistoryId, long funcStructureId, ReanimationDaysModel filesData, AppCompatActivity mActivity){

            downloadImage(mActivity, medicalHistoryId, funcStructureId, filesData);

    }
    private void downloadImage(AppCompatActivity mActivity, int medicalHistoryId, long funcStructureId, ReanimationDaysModel filesData) {
        // Shown before the request; onResponse and onFailure each hide it first.
        ProgressDialogShow.showProgressDialog(mActivity);

        // The request names the day by the model's current date, together with the structure and
        // medical history ids.
        ReanimationDayFileRequestModel reanimationDayFileRequestModel = new ReanimationDayFileRequestModel();
        reanimationDayFileRequestModel.setCurrentDate(filesData.getCurrentDate());
        reanimationDayFileRequestModel.setFuncStructureID(funcStructureId);
        reanimationDayFileRequestModel.setMedicalHistoryID(medicalHistoryId);

        Call<ResponseBody> medicalHistoryCall = ServiceGenerator.getRetrofitService(mActivity).getReanimationDayFile(AuthToken.getHeader(mActivity),reanimationDayFileRequestModel);
        medicalHistoryCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //здесь мы проверяем если ответ удачный, то переходим здесь
                ProgressDialogShow.hideProgressDialog();
                // On a 2xx response the body is saved and opened. A 401 shows the role error, and
                // any other code has its JSON error body read for a message.
                if (response.isSuccessful()) {
                    //здесь происходит запись в файл. AsyncTask - отличный конструктора для записи в фоновом потоке.
                    //В ResponseBody хранится массив байтов файла. То что нам нужно.
                    //ResponseBody здесь response.body()
                    //ProgressBar - смотри в onPreExecute()
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();

                            // A second dialog covers the disk write, because the first one was
                            // hidden at the top of onResponse.
                            ProgressDialogShow.showProgressDialog(mActivity);
                        }

                        // Runs on a worker thread and streams the body to disk; the returned
                        // Boolean reaches onPostExecute on the main thread.
                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            //Здесь Записываются данные в телефон в фоновом потоке
                            return writeResponseBodyToDisk(response.body(), filesData);
                        }

                        @Override
                        protected void onPostExecute(Boolean saved) {
                            super.onPostExecute(saved);
                            //Здесь закрываем ProgressBar потом открываем интент
                            ProgressDialogShow.hideProgressDialog();

                            // Boolean.TRUE.equals treats a null result the same as false, so only
                            // a confirmed write opens the file.
                            if (!Boolean.TRUE.equals(saved)) {
                                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Intent target = new Intent(Intent.ACTION_VIEW);
                            // NEW_TASK together with MULTIPLE_TASK starts the viewer in a task of
                            // its own.
                            target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            // The type is fixed to application/pdf to match the ".pdf" name. The
                            // authority must match a FileProvider declared for this package, or
                            // getUriForFile throws IllegalArgumentException.
                            target.setDataAndType(FileProvider.getUriForFile(mActivity,
                                            mActivity.getApplicationContext().getPackageName() + ".kz.dalvedex.hospital.Global.util.provider",
                                            file),
                                    "application/pdf");
                            // Lets the receiving app read the content URI; without it the viewer
                            // cannot open the private file.
                            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // If no installed app handles PDFs, startActivity throws
                            // ActivityNotFoundException and its message is shown.
                            try {
                                mActivity.startActivity(target);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }.execute();
                } else if (response.code() == 401) {
                    Toast.makeText(mActivity, R.string.s_error_not_enough_role, Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // Expects a JSON object with a "Message" key. A missing key, a null error
                        // body or JSON that does not parse throws, and the catch shows that
                        // exception's message.
                        ObjectMapper mapper = new ObjectMapper();
                        HashMap<String, Object> errors = mapper.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, errors.get("Message").toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs on network failure or when the call cannot complete, and shows a generic
                // error.
                ProgressDialogShow.hideProgressDialog();
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });

    }
    //AsyncTask будет здесь генерировать поток, и будет записывать в телефон
    private boolean writeResponseBodyToDisk(ResponseBody body, ReanimationDaysModel filesData) {
        try {
            // If creating the folder fails, the FileOutputStream below throws and the method
            // returns false.
            File fileFolder = new File(mActivity.getFilesDir().getAbsolutePath(), "DamuMed.Стационар");

            if (!fileFolder.exists())
                fileFolder.mkdirs();

            // If getCurrentDate returns X, the name is "X.pdf", so downloading the same day again
            // overwrites the earlier file.
            String filename = filesData.getCurrentDate() + ".pdf";
            // resolveInFolder throws IOException for names that lead outside the folder, and the
            // outer catch turns that into false.
            file = resolveInFolder(fileFolder, filename);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {

                // A 4096-byte buffer streams the body, so the whole file is never held in memory.
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    // read returns up to 4096 bytes, or -1 at the end. A 10000-byte body reads
                    // 4096, 4096 and 1808, then -1, and only the count read is written.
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
                // An exception from close is not caught by the inner catch. It propagates to the
                // outer catch, which returns false even after the return true above.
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
     * Compares canonical paths. For "../x.pdf" the candidate resolves outside the folder and
     * throws. The trailing separator stops a sibling folder whose name only begins with the same
     * text from passing the startsWith check.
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
