/*
 * Lets the user choose a functional structure and a medical post from server lists, each shown in
 * a bottom DialogPlus picker. The chosen name and ID are stored as strings in the supplied
 * SharedPreferences, under keys read from string resources. Choosing a structure also blanks the
 * stored medical post, so a post choice holds only until the next structure change. After every
 * choice refreshParentActivity is called with the activity so the screen reflects the new values.
 */
package kz.dalvedex.hospital.Global.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.user.UserFuncStructuresData;
import kz.dalvedex.hospital.Global.model.user.UserMedicalPostData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.ui.activities.UserPreferenceActivity;
import kz.dalvedex.hospital.Global.ui.fragments.UserPreferenceFragmentCompat;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPreferencePresenter {
    private final Context context;
    private static final String TAG = "UserPreferencePresenter";
    private UserPreferenceActivity mMainActivity;
    private SharedPreferences mSharedPreferences;

    /**
     * The context is cast to UserPreferenceActivity, so any other Context throws
     * ClassCastException at construction.
     */
    public UserPreferencePresenter(Context mContext, SharedPreferences sharedPreferences) {
        this.context = mContext;
        this.mMainActivity = (UserPreferenceActivity) mContext;
        this.mSharedPreferences = sharedPreferences;
    }

    /**
     * A successful non-null list opens the structure picker. An error status shows the flat
     * "Message" field of the error body, or the parse exception's message, and a transport failure
     * shows the generic failure toast.
     */
    public void loadFuncStructureData() {
        ServiceGenerator.getRetrofitService(mMainActivity).
                getUserFuncStructureList(AuthToken.getAuthHeader(mMainActivity))
                .enqueue(new Callback<List<UserFuncStructuresData>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<UserFuncStructuresData>> call, @NonNull Response<List<UserFuncStructuresData>> response) {
                        if (response.isSuccessful()) {
                            List<UserFuncStructuresData> funcStructureDataList = response.body();
                            if (funcStructureDataList != null) {
                                setFuncStructureAdapter(funcStructureDataList);
                            }
                        } else {
                            try {
                                HashMap<String, Object> errors = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(mMainActivity, errors.get("Message").toString(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserFuncStructuresData>> call, Throwable t) {
                        Toast.makeText(mMainActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds two parallel lists in the same order, so one dialog position picks both the displayed
     * name and its ID. getID must be non-null, since toString is called on it.
     */
    private void setFuncStructureAdapter(List<UserFuncStructuresData> mFuncStructureDataList) {
        List<String> mFuncStructureNameList = new ArrayList<>();
        List<String> mFuncStructureIDList = new ArrayList<>();
        for (int i = 0; i < mFuncStructureDataList.size(); i++) {
            mFuncStructureNameList.add(mFuncStructureDataList.get(i).getName());
            mFuncStructureIDList.add(mFuncStructureDataList.get(i).getID().toString());
        }
        ArrayAdapter<String> nameList = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, mFuncStructureNameList);
        DialogPlus dialog = DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(nameList)
                .setOnItemClickListener((dialogPlus, item, view, position) -> {
                    // Each value is written with its own edit().apply(), so the four writes are
                    // applied one after another rather than as one batch.
                    mSharedPreferences.edit().putString(mMainActivity.getResources().getString(R.string.s_menu_func_structure_filter_summary),
                            (mFuncStructureNameList.get(position))).apply();
                    mSharedPreferences.edit().putString(mMainActivity.getResources().getString(R.string.s_menu_func_structure_filter),
                            (mFuncStructureIDList.get(position))).apply();
                    // Resets both stored medical post values, summary and ID, to empty strings
                    // whenever a structure is picked, so no post stays selected across a structure
                    // change.
                    mSharedPreferences.edit().putString(mMainActivity.getResources().getString(R.string.s_title_nurse_medical_post_summary), "").apply();
                    mSharedPreferences.edit().putString(mMainActivity.getResources().getString(R.string.s_title_nurse_medical_post), "").apply();
                    // Called after the preference writes so the refresh sees the new values; the
                    // dialog is dismissed last.
                    UserPreferenceFragmentCompat.refreshParentActivity(mMainActivity);
                    dialogPlus.dismiss();
                })
                .setExpanded(true, 500)
                .create();
        dialog.show();
    }

    /**
     * Searches posts by searchText and opens the picker for a successful non-null list. A
     * non-successful status has no branch and shows nothing, while a transport failure shows the
     * generic toast.
     */
    public void loadMedicalPostData(String searchText) {
        ServiceGenerator.getRetrofitService(mMainActivity).
                getUserMedicalPostList(AuthToken.getAuthHeader(mMainActivity), searchText)
                .enqueue(new Callback<List<UserMedicalPostData>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<UserMedicalPostData>> call, @NonNull Response<List<UserMedicalPostData>> response) {
                        if (response.isSuccessful()) {
                            List<UserMedicalPostData> medicalPostDataList = response.body();
                            if (medicalPostDataList != null) {
                                setMedicalPostAdapter(medicalPostDataList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserMedicalPostData>> call, Throwable t) {
                        Toast.makeText(mMainActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same parallel name/ID lists as the structure picker, but a pick writes only the two medical
     * post keys and leaves the stored structure untouched.
     */
    private void setMedicalPostAdapter(List<UserMedicalPostData> mMedicalPostDataList) {
        List<String> mMedicalPostNameList = new ArrayList<>();
        List<String> mMedicalPostIDList = new ArrayList<>();
        for (int i = 0; i < mMedicalPostDataList.size(); i++) {
            mMedicalPostNameList.add(mMedicalPostDataList.get(i).getName());
            mMedicalPostIDList.add(mMedicalPostDataList.get(i).getID().toString());
        }
        ArrayAdapter<String> nameList = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, mMedicalPostNameList);
        DialogPlus dialog = DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(nameList)
                .setOnItemClickListener((dialogPlus, item, view, position) -> {
                    mSharedPreferences.edit().putString(mMainActivity.getResources().getString(R.string.s_title_nurse_medical_post_summary),
                            (mMedicalPostNameList.get(position))).apply();
                    mSharedPreferences.edit().putString(mMainActivity.getResources().getString(R.string.s_title_nurse_medical_post),
                            (mMedicalPostIDList.get(position))).apply();
                    UserPreferenceFragmentCompat.refreshParentActivity(mMainActivity);
                    dialogPlus.dismiss();
                })
                .setExpanded(true, 500)
                .create();
        dialog.show();
    }
}
