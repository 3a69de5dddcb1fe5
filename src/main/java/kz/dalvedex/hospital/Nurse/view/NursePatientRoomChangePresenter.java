/*
 * Lets a nurse pick a new room for a patient, checks that the room supports the patient's bed
 * profile, and then saves the transfer. searchRooms fetches candidate rooms and, through
 * setRoomsAdapter, shows them in a bottom dialog. Choosing a room replaces roomId, disables the
 * confirm button and calls validateBedProfile, which enables the button again only if one of the
 * room's bed profile IDs equals bedProfileId. transferPatient then posts the body from setData,
 * built from the current fields and the date and hour labels. On success it finishes the activity
 * with RESULT_OK.
 */
package kz.dalvedex.hospital.Nurse.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.nurse.PatientRoomData;
import kz.dalvedex.hospital.Global.model.nurse.PatientTransferBody;
import kz.dalvedex.hospital.Global.model.nurse.dictionaries.RoomBedProfilesData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.Nurse.ui.patients.activity.NurseHelperActivity;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NursePatientRoomChangePresenter {
    private final static String TAG = "NursePatientRoomChangePresenter";
    private NurseHelperActivity mActivity;
    /**
     * Holds the most recent successful room list. The dialog rows are built in the same order, so
     * a clicked position indexes straight back into it.
     */
    private List<PatientRoomData> mRoomData;
    /**
     * roomId starts as the patient's current room from the constructor and is replaced when a room
     * is picked in the dialog.
     */
    private String hRoomName, roomId, treatingPostId, funcStructureId;
    private int bedProfileId, medHistoryId;
    private boolean isThereBedProfiles;
    private TextView tvDate, tvHour;
    private ImageButton btnConfirm;

    /**
     * The context must be a NurseHelperActivity, or the cast throws. The bed profile and medical
     * history IDs stay fixed for the life of the presenter.
     */
    public NursePatientRoomChangePresenter(Context context, String roomName, int bedProfileId,
                                           int medicalHistoryId, String fStructId, String roomId,
                                           String treatingPostId, TextView date, TextView hour, ImageButton button) {

        mActivity = (NurseHelperActivity) context;
        hRoomName = roomName;
        this.roomId = roomId;
        this.bedProfileId = bedProfileId;
        medHistoryId = medicalHistoryId;
        funcStructureId = fStructId;
        this.treatingPostId = treatingPostId;
        tvDate = date;
        tvHour = hour;
        btnConfirm = button;

    }

    /**
     * The rooms arrive later, in the callback. The dialog opens from there, not from the returned
     * value.
     */
    public List<PatientRoomData> searchRooms(EditText editText, String funcStructureId, String medicalPostId, String inPatientHelpType) {
        Call<List<PatientRoomData>> call = ServiceGenerator.getRetrofitService(mActivity).getPatientRooms(AuthToken.getAuthHeader(mActivity), funcStructureId, medicalPostId, inPatientHelpType);
        call.enqueue(new Callback<List<PatientRoomData>>() {
            @Override
            public void onResponse(Call<List<PatientRoomData>> call, Response<List<PatientRoomData>> response) {
                if (response.isSuccessful()) {

                    mRoomData = response.body();
                    // A null body disables the confirm button and shows no dialog.
                    if (mRoomData == null) {
                        btnSetEnabled(0);
                    } else {
                        setRoomsAdapter(editText);
                    }
                } else {
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        // Reads the server's JSON error and shows its "Message" field. Any failure
                        // while reading it shows that exception's text instead.
                        Map<String, Object> map = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, map.get("Message").toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<List<PatientRoomData>> call, Throwable t) {
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });

        return mRoomData;
    }

    /**
     * Builds one display name per room, keeping index i of mList aligned with index i of
     * mRoomData.
     */
    private void setRoomsAdapter(EditText edt) {
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < mRoomData.size(); i++) {
            mList.add(mRoomData.get(i).getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, mList);
        // An empty room list shows a "not enough rooms" toast instead of an empty dialog.
        if (mList.size() > 0) {
            DialogPlus dialog = DialogPlus.newDialog(mActivity)
                    .setAdapter(adapter)
                    .setGravity(Gravity.BOTTOM)
                    .setOnItemClickListener((dialog1, item, view, position) -> {
                        edt.setText(mRoomData.get(position).getName());

                        // Replaces the room that setData will send; the confirm button stays
                        // disabled until the bed profile check accepts this room.
                        roomId = String.valueOf(mRoomData.get(position).getID());
                        btnSetEnabled(0);
                        validateBedProfile(roomId);
                        dialog1.dismiss();
                    })
                    .setExpanded(true, 400)
                    .create();
            dialog.show();
        } else {
            Toast.makeText(mActivity, R.string.s_not_enough_rooms, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a modal progress dialog while the room's bed profiles are fetched. Both callbacks hide
     * it before anything else.
     */
    private void validateBedProfile(String roomId) {

        ProgressDialogShow.showProgressDialog(mActivity);
        Call<List<RoomBedProfilesData>> call = ServiceGenerator.getRetrofitService(mActivity).getRoomBedProfiles(AuthToken.getAuthHeader(mActivity), roomId);
        call.enqueue(new Callback<List<RoomBedProfilesData>>() {
            @Override
            public void onResponse(Call<List<RoomBedProfilesData>> call, Response<List<RoomBedProfilesData>> response) {
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()) {
                    // the previously selected room must not decide for this one
                    isThereBedProfiles = false;
                    // Example: with bedProfileId 7 and profile IDs [3, 7], the first pass sets
                    // false and the second sets true, enables the button and stops. With [3] or an
                    // empty list the flag stays false.
                    for (int i = 0; i < response.body().size(); i++) {
                        if (response.body().get(i).getID() == bedProfileId) {
                            isThereBedProfiles = true;
                            btnSetEnabled(1);
                            break;
                        } else {
                            isThereBedProfiles = false;
                        }
                    }
                    // A failed match leaves the button disabled, so a room without the patient's
                    // bed profile cannot be confirmed.
                    if (!isThereBedProfiles) {
                        btnSetEnabled(0);
                        Toast.makeText(mActivity, R.string.s_room_id_not_bed_profiles, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        Map<String, Object> map = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, map.get("Message").toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<RoomBedProfilesData>> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * setData runs now, so the body takes the current roomId and the date and hour labels as they
     * read at the moment of the tap.
     */
    public void transferPatient() {
        ProgressDialogShow.showProgressDialog(mActivity);
        Call<ResponseBody> call = ServiceGenerator.getRetrofitService(mActivity)
                .savePatientTransfer(AuthToken.getAuthHeader(mActivity), setData());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ProgressDialogShow.hideProgressDialog();
                // The empty result Intent only signals success to the caller; no data is passed
                // back.
                if (response.isSuccessful()) {
                    Intent intent = new Intent();
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                } else {
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        Map<String, Object> map = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, map.get("Message").toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * 0 disables the button and shows the gray icon; 1 enables it with the white icon. Any other
     * value changes nothing.
     */
    private void btnSetEnabled(int status) {
        switch (status) {
            case 0:
                btnConfirm.setEnabled(false);
                btnConfirm.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_save_gray));
                break;
            case 1:
                btnConfirm.setEnabled(true);
                btnConfirm.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_save_white));
                break;
        }
    }

    /**
     * Uses the constructor's medical history, structure, bed profile and treating post values,
     * plus whichever roomId is current.
     */
    private PatientTransferBody setData() {

        PatientTransferBody body = new PatientTransferBody(medHistoryId, funcStructureId, getBeginDateHour(),
                roomId, bedProfileId, treatingPostId
        );
        return body;
    }

    /**
     * Expects the date label as "dd.MM.yyyy" and reorders it into "yyyy-MM-dd", then adds "T" and
     * the hour text unchanged. So "dd.MM.yyyy" with hour "HH:mm" becomes "yyyy-MM-ddTHH:mm". A
     * date with fewer than three dot-separated parts throws ArrayIndexOutOfBoundsException.
     */
    private String getBeginDateHour() {

        String bDate = tvDate.getText().toString();
        String bHour = tvHour.getText().toString();
        // split takes a regular expression, so the dot is escaped. An unescaped "." would match
        // every character and leave an empty array.
        String[] parts = bDate.split("\\.");
        String dd = parts[0];
        String MM = parts[1];
        String yyyy = parts[2];
        String realDate = yyyy + "-" + MM + "-" + dd;
        String beginDateHour = realDate + "T" + bHour;
        return beginDateHour;
    }
}
