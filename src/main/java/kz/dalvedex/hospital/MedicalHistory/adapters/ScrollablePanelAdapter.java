/*
 * Feeds a two-way scrollable grid whose top-left cell is a title, whose first column lists hour
 * labels, whose first row lists date labels, and whose other cells show an order status taken from
 * a string matrix. Data arrives through the four setters, which must run before status cells bind,
 * because the order and record matrices start as null. Clicking an executed cell requests that
 * cell's result over Retrofit, copies the body to a PDF in app storage on a background task, and
 * opens it in an external viewer through FileProvider. The file field carries the written file
 * from the background write to the step that opens it.
 */
package kz.dalvedex.hospital.MedicalHistory.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.kelin.scrollablepanel.library.PanelAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScrollablePanelAdapter extends PanelAdapter {

    private final static String TAG = "ScrollablePanelAdapter";
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder match
     * on them.
     */
    private static final int HOUR = 0;
    private static final int DATE_TYPE = 1;
    private static final int STATUS = 2;
    /**
     * TITLE_TYPE is 4, not 3; a type of 3 falls to the status branch in both switches.
     */
    private static final int TITLE_TYPE = 4;
    /**
     * Row labels: row r, counted from 1, shows element r-1, and the size plus one gives the row
     * count.
     */
    private List<String> mHourInfoList;
    /**
     * Column labels: column c, counted from 1, shows element c-1, and the size plus one gives the
     * column count.
     */
    private List<String> dateInfoList;
    /**
     * Status per cell indexed [column-1][row-1], so the outer array must cover every date column
     * and each inner array every hour row; with 3 dates and 4 hours it needs at least 3 arrays of
     * 4.
     */
    private String[][] ordersList;
    /**
     * Record ids laid out exactly like ordersList; the id under an Executed cell is the one sent
     * in the result request.
     */
    private Integer[][] recordsList;
    /**
     * Used as the context for the request, the progress dialogs, the files directory and starting
     * the PDF viewer.
     */
    private AppCompatActivity mActivity;
    private SingleAssignmentData mSingleAssignmentData;
    /**
     * Last PDF written by writeResponseBodyToDisk; set on the background thread, read in
     * onPostExecute, and null after a failed write.
     */
    private File file;

    /**
     * Starts with empty label lists, which gives a 1 by 1 grid holding only the title cell until
     * the setters run; the cast throws ClassCastException for any context that is not an
     * AppCompatActivity.
     */
    public ScrollablePanelAdapter(Context context, SingleAssignmentData mSingleAssignmentData) {
        mHourInfoList = new ArrayList<>();
        dateInfoList = new ArrayList<>();
        ordersList = null;
        recordsList = null;
        this.mActivity = (AppCompatActivity) context;
        this.mSingleAssignmentData = mSingleAssignmentData;
    }

    @Override
    public int getRowCount() {
        // The extra row is the date header, so 5 hour labels give 6 rows.
        return mHourInfoList.size() + 1;
    }

    @Override
    public int getColumnCount() {
        // The extra column holds the hour labels, so 7 dates give 8 columns.
        return dateInfoList.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // Any type other than HOUR, DATE_TYPE and TITLE_TYPE binds as a status cell; the title cell
        // is left with its layout text.
        switch (getItemViewType(row, column)) {
            case HOUR:
                setHourView(row, (HourViewHolder) holder);
                break;
            case DATE_TYPE:
                setDateView(column, (DateViewHolder) holder);
                break;
            case STATUS:
                setOrderView(column, row, (StatusViewHolder) holder);
                break;
            case 3:
            default:
                setOrderView(column, row, (StatusViewHolder) holder);
                break;
            case TITLE_TYPE:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflates one layout per type; unknown types also get a status cell, matching
        // onBindViewHolder, which casts those holders to StatusViewHolder.
        switch (type) {
            case HOUR:
                return new HourViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_hour_info, parent, false));
            case DATE_TYPE:
                return new DateViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_date_info, parent, false));
            case STATUS:
                return new StatusViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_status_info, parent, false));
            case TITLE_TYPE:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_title, parent, false));
            default:
                return new StatusViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_status_info, parent, false));
        }
    }

    private void setDateView(int column, DateViewHolder holder) {
        // Reached only for row 0 with a nonzero column, so column-1 is the 0-based index into
        // dateInfoList; a column past the list size throws IndexOutOfBoundsException.
        String dateInfo = this.dateInfoList.get(column - 1);
        if (dateInfo != null && column > 0) {
            holder.dateTextView.setText(dateInfo);
        }
    }

    private void setHourView(int row, HourViewHolder holder) {
        // Reached only for column 0 with a nonzero row, so row-1 is the 0-based index into
        // mHourInfoList.
        String shortHour = this.mHourInfoList.get(row - 1);
        if (shortHour != null && row > 0) {
            holder.hourTextView.setText(shortHour);
        }

    }

    private void setOrderView(int column, int row, StatusViewHolder holder) {
        // Column picks the outer array and row the inner one, so row 2, column 3 reads
        // ordersList[2][1].
        String orderInfo = this.ordersList[column - 1][row - 1];
        Integer recordInfo = this.recordsList[column - 1][row - 1];

        // A null status restores the background captured when the holder was created and removes
        // the click handler, so a recycled holder keeps neither the look nor the action of the
        // cell it showed before.
        if (orderInfo != null) {
            // Canceled and NoExecuted share the red background, OnExecution gets white and
            // Executed blue; any other string leaves the current background in place.
            switch (orderInfo) {
                default:
                    break;
                case "Canceled":
                    holder.view.setBackgroundResource(R.drawable.bg_room_red_begin_with_stroke);
                    break;
                case "OnExecution":
                    holder.view.setBackgroundResource(R.drawable.bg_white_gray_stroke);
                    break;
                case "NoExecuted":
                    holder.view.setBackgroundResource(R.drawable.bg_room_red_begin_with_stroke);
                    break;
                case "Executed":
                    holder.view.setBackgroundResource(R.drawable.bg_room_blue_begin_with_stroke);
                    break;
            }


            // A second switch sets click behaviour: the three known statuses each show their own
            // snackbar, and only Executed also downloads its record; NoExecuted and unknown
            // strings are made non-clickable.
            switch (orderInfo) {

                case "Executed":
                    holder.itemView.setClickable(true);
                    holder.itemView.setOnClickListener(view -> {
                        Snackbar.make(view, R.string.s_assignment_status_executed, Snackbar.LENGTH_SHORT).show();
                        // recordInfo is unboxed to int for this call, so an Executed cell needs a
                        // non-null record id or the click throws NullPointerException.
                        downloadExecutedResult(view, recordInfo);
                    });
                    break;
                case "Canceled":
                    holder.itemView.setClickable(true);
                    holder.itemView.setOnClickListener(view ->
                            Snackbar.make(view, R.string.s_assignment_status_canceled, Snackbar.LENGTH_SHORT).show());
                    break;
                case "OnExecution":
                    holder.itemView.setClickable(true);
                    holder.itemView.setOnClickListener(view ->
                            Snackbar.make(view, R.string.s_assignment_status_on_execution, Snackbar.LENGTH_SHORT).show());
                    break;
                default:
                    holder.itemView.setClickable(false);
                    break;
            }
        } else {
            holder.view.setBackground(holder.defaultBackground);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    /**
     * This setter and the three below only store the reference and trigger no redraw of the panel.
     */
    public void setHourInfoList(List<String> mHourInfoList) {
        this.mHourInfoList = mHourInfoList;
    }

    public void setDateInfoList(List<String> dateInfoList) {
        this.dateInfoList = dateInfoList;
    }

    public void setOrdersList(String[][] ordersList) {
        this.ordersList = ordersList;
    }

    public void setRecordList(Integer[][] recordsList) {
        this.recordsList = recordsList;
    }

    /**
     * Shows a progress dialog and requests the result for executedOrderId with the stored auth
     * header. Retrofit's enqueue runs the request off the main thread and, on Android, delivers
     * onResponse or onFailure on the main thread, where each path hides the dialog first.
     */
    private void downloadExecutedResult(View view, int executedOrderId) {

        ProgressDialogShow.showProgressDialog(mActivity);

        Call<ResponseBody> executedResult = ServiceGenerator.getRetrofitService(mActivity)
                .getAssigmentResult(AuthToken.getAuthHeader(mActivity), executedOrderId);
        executedResult.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {

                ProgressDialogShow.hideProgressDialog();

                // A successful body goes to an AsyncTask because copying its stream to disk is
                // blocking I/O that must stay off the main thread.
                if (response.isSuccessful()) {

                    AsyncTask<Void, Void, Void> voidAsyncTask = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // A second dialog covers the disk write and is hidden again in
                            // onPostExecute.
                            ProgressDialogShow.showProgressDialog(mActivity);
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            // Runs in the background and reports back only through the file field.
                            writeResponseBodyToDisk(response.body());
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            ProgressDialogShow.hideProgressDialog();
                            // file is null when the write failed, which shows the generic error
                            // instead of opening the viewer.
                            if (file != null) {
                                openPdf();
                            } else {
                                Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
                            }
                        }
                    };
                    // execute is called from onResponse, which runs on the main thread as
                    // AsyncTask requires.
                    voidAsyncTask.execute();


                } else {

                    // An error body is read as a JSON object and its Message value is shown; any
                    // failure here, including a missing body or a missing Message key, is caught
                    // and the exception's own message is shown instead.
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        String errorBody = response.errorBody().string();
                        Map<String, Object> objectMap = objectMapper.readValue(errorBody, HashMap.class);

                        Snackbar snackbar = Snackbar.make(view, objectMap.get("Message").toString(), Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } catch (Exception ex) {
                        Snackbar snackbar = Snackbar.make(view, ex.getMessage(), Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Network or conversion failures show the generic error text.
                ProgressDialogShow.hideProgressDialog();
                Snackbar snackbar = Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        });
    }

    /**
     * Resets file first so a path from an earlier download never survives a failed write.
     */
    private void writeResponseBodyToDisk(ResponseBody responseBody) {
        file = null;
        try {

            // Files go to a fixed subfolder of the app's internal files directory; openPdf shares
            // them through FileProvider, whose path configuration has to cover this folder.
            File folder = new File(mActivity.getFilesDir().getAbsolutePath(), "Damumed.Стационар");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // Names the file by the current time to the second, so two downloads within the same
            // second get the same name and FileOutputStream overwrites the earlier file.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            String textDate = timeStampFormat.format(new Date()) + ".pdf";

            file = new File(folder + File.separator + textDate);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {

                // Copies in 4096-byte chunks and writes only the count actually read, so a
                // 10000-byte body is written as 4096, 4096 and 1808 bytes; read returns -1 at end
                // of stream.
                byte[] fileReader = new byte[4096];

                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();


            } catch (IOException e) {
                // Copy errors are logged and passed on, so the partial file is dropped below.
                e.printStackTrace();
                throw e;
            } finally {
                // Both streams are closed whether or not the copy succeeded; an IOException from
                // close also reaches the outer catch.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from the copy or from closing deletes the partial file and clears the
            // field, so onPostExecute reports an error instead of opening it.
            if (file != null) {
                file.delete();
                file = null;
            }
        }
    }

    /**
     * Builds a content URI for file from an authority of the package name plus a fixed suffix,
     * which has to match a provider declared for the app or getUriForFile throws
     * IllegalArgumentException. The read-grant flag lets the external viewer open the private
     * file; it is called only after a successful write, so file is set.
     */
    private void openPdf() {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri uri = FileProvider.getUriForFile(
                mActivity, mActivity.getApplicationContext().getPackageName() + ".kz.dalvedex.hospital.Global.util.provider",
                file);

        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(mActivity.findViewById(android.R.id.content), e.getMessage(), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemViewType(int row, int column) {
        if (column == 0 && row == 0) {
            return TITLE_TYPE;
        } else if (column == 0) {
            return HOUR;
        } else if (row == 0) {
            return DATE_TYPE;
        } else {
            return STATUS;
        }
    }

    /**
     * ButterKnife.bind fills hourTextView through the matching ViewBinding class; the date and
     * title holders follow the same pattern.
     */
    class HourViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hour)
        TextView hourTextView;

        private HourViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date)
        TextView dateTextView;

        private DateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the layout's original background so setOrderView can restore it for null statuses
     * after a recycled holder was coloured for another status; view is the same object as
     * itemView.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder {
        public View view;
        Drawable defaultBackground;

        private StatusViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            defaultBackground = itemView.getBackground();
        }
    }


    class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView titleTextView;

        private TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
