/*
 * Shows a bottom dialog that lists a fixed set of regions. When the user picks one, it stores that
 * region's id, name, login base address and base address in shared preferences. What happens next
 * depends on the action string. For "ChangeRegion" or "LoginChooseRegion" it restarts into
 * LoginActivity in a new task and ends the process. For "FirstTimeChooseRegion" it writes the
 * chosen name into a label on the current screen. The region list is rebuilt by setRegionData on
 * every use, always in the same order, so a dialog position indexes the same region each time.
 */
package kz.dalvedex.hospital.Global.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.authlib.Login.model.RegionData;
import kz.dalvedex.authlib.Login.ui.activity.LoginActivity;
import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil;
import kz.dalvedex.hospital.R;

public class ChooseRegionPresenter {

    private static final String TAG = "ChooseRegionPresenter";

    private AppCompatActivity mActivity;
    /**
     * Looked up only in the "FirstTimeChooseRegion" branch, so it stays null for the other
     * actions.
     */
    private TextView tvLoginCurrentRegion;
    private List<RegionData> mRegionData;

    /**
     * The cast throws ClassCastException unless the given context is an AppCompatActivity.
     */
    public ChooseRegionPresenter(Context context) {
        mActivity = (AppCompatActivity) context;
    }

    public void showDialog(String action) {
        List<String> names = new ArrayList<>();
        // Each call builds a fresh list in the same order, so names.get(i) is the name of
        // setRegionData().get(i), which the click handler depends on.
        for (int i = 0; i < setRegionData().size(); i++) {
            names.add(setRegionData().get(i).getRegionName());
        }

        View viewHeader = LayoutInflater.from(mActivity).inflate(R.layout.dialog_filter_header_view, null);
        final TextView tvHeader = viewHeader.findViewById(R.id.tv_dialog_header);
        tvHeader.setText(R.string.s_choose_region);

        final ArrayAdapter adapter = new ArrayAdapter(mActivity,
                R.layout.item_colored_texts_spinner, names);
        // The dialog sits at the bottom, can't be dismissed by cancelling and opens expanded to a
        // height of 400. The only way it closes is a row click.
        DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setAdapter(adapter)
                .setGravity(Gravity.BOTTOM)
                .setHeader(viewHeader)
                .setOnItemClickListener((dialog1, item, view, position) -> {
                    // position is the clicked row, which indexes the rebuilt list, not the region
                    // id. For example, position 10 holds id 17. The id and name go to
                    // "RegionIdHolder", the login address to "LoginUrlHolder" and the base address
                    // to "BaseUrlHolder".
                    SharedPreferenceUtil.putIntegerInPreferences(mActivity, setRegionData().get(position)
                                    .getRegionId(),
                            "RegionID", "RegionIdHolder");
                    SharedPreferenceUtil.commitStringInPreferences(mActivity,
                            setRegionData().get(position).getRegionName(),
                            "RegionName", "RegionIdHolder");
                    SharedPreferenceUtil.commitStringInPreferences(mActivity,
                            setRegionData().get(position).getLoginBaseUrl(),
                            "login_base_url", "LoginUrlHolder");
                    SharedPreferenceUtil.commitStringInPreferences(mActivity,
                            setRegionData().get(position).getBaseUrl(),
                            "base_url", "BaseUrlHolder");
                    // LoginActivity is started in a new task with the old task cleared, this
                    // activity finishes, and Runtime.exit ends the process with status 0. Because
                    // exit does not return, the dismiss below is never reached in this branch.
                    if (action.equals("ChangeRegion") || action.equals("LoginChooseRegion")) {
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mActivity.startActivity(intent);
                        if (mActivity instanceof Activity) {
                            mActivity.finish();
                        }
                        Runtime.getRuntime().exit(0);
                    }
                    // The region name is read back from the "RegionIdHolder" preferences just
                    // written, with "" as the default. The label shows the current-region title, a
                    // line break, then that name.
                    if (action.equals("FirstTimeChooseRegion")) {
                        tvLoginCurrentRegion = mActivity.findViewById(R.id.tv_login_current_region);
                        tvLoginCurrentRegion.setText(String.valueOf(mActivity.getString(R.string.s_title_current_region)
                                + "\n" + SharedPreferenceUtil.getStringFromPreferences(mActivity, "",
                                "RegionName", "RegionIdHolder")));
                    }
                    // Reached for "FirstTimeChooseRegion" and for any other action string, which
                    // only stores the region and closes the dialog.
                    dialog1.dismiss();
                })
                .setCancelable(false)
                .setExpanded(true, 400)
                .create();
        dialog.show();
    }

    /**
     * Builds 21 regions whose names come from string resources, so they follow the app's locale.
     * List order, not the ids, fixes each region's row position: ids 1 to 10 fill positions 0 to
     * 9, and the later ids are not in ascending order.
     */
    private List<RegionData> setRegionData() {
        List<RegionData> regionDataList = new ArrayList<>();
        regionDataList.add(new RegionData(1, mActivity.getString(R.string.s_region_1),
                "https://r1.login.example/", "https://r1.app.example/"));
        regionDataList.add(new RegionData(2, mActivity.getString(R.string.s_region_2),
                "https://r2.login.example/", "https://r2.app.example/"));
        regionDataList.add(new RegionData(3, mActivity.getString(R.string.s_region_3),
                "https://r3.login.example/", "https://r3.app.example/"));
        regionDataList.add(new RegionData(4, mActivity.getString(R.string.s_region_4),
                "https://r4.login.example/", "https://r4.app.example/"));
        regionDataList.add(new RegionData(5, mActivity.getString(R.string.s_region_5),
                "https://r5.login.example/", "https://r5.app.example/"));
        regionDataList.add(new RegionData(6, mActivity.getString(R.string.s_region_6),
                "https://r6.login.example/", "https://r6.app.example/"));
        regionDataList.add(new RegionData(7, mActivity.getString(R.string.s_region_7),
                "https://r7.login.example/", "https://r7.app.example/"));
        regionDataList.add(new RegionData(8, mActivity.getString(R.string.s_region_8),
                "https://r8.login.example/", "https://r8.app.example/"));
        regionDataList.add(new RegionData(9, mActivity.getString(R.string.s_region_9),
                "https://r9.login.example/", "https://r9.app.example/"));
        regionDataList.add(new RegionData(10, mActivity.getString(R.string.s_region_10),
                "https://r10.login.example/", "https://r10.app.example/"));
        regionDataList.add(new RegionData(17, mActivity.getString(R.string.s_region_17),
                "https://r11.login.example/", "https://r11.app.example/"));
        regionDataList.add(new RegionData(12, mActivity.getString(R.string.s_region_12),
                "https://r12.login.example/", "https://r12.app.example/"));
        regionDataList.add(new RegionData(13, mActivity.getString(R.string.s_region_13),
                "https://r13.login.example/", "https://r13.app.example/"));
        regionDataList.add(new RegionData(14, mActivity.getString(R.string.s_region_14),
                "https://r14.login.example/", "https://r14.app.example/"));
        regionDataList.add(new RegionData(15, mActivity.getString(R.string.s_region_15),
                "https://r15.login.example/", "https://r15.app.example/"));
        regionDataList.add(new RegionData(16, mActivity.getString(R.string.s_region_16),
                "https://r16.login.example/", "https://r16.app.example/"));
        regionDataList.add(new RegionData(18, mActivity.getString(R.string.s_region_18),
                "https://r11.login.example/", "https://r11.app.example/"));
        regionDataList.add(new RegionData(20, mActivity.getString(R.string.s_region_20),
                "https://r17.login.example/", "https://r17.app.example/"));
        regionDataList.add(new RegionData(21, mActivity.getString(R.string.s_region_21),
                "https://r18.login.example/", "https://r18.app.example/"));
        regionDataList.add(new RegionData(22, mActivity.getString(R.string.s_region_22),
                "https://r19.login.example/", "https://r19.app.example/"));
        regionDataList.add(new RegionData(19, mActivity.getString(R.string.s_region_19),
                "https://r20.login.example/", "https://r20.app.example/"));
        // A new list is returned on every call, so each caller gets its own copy of the same
        // entries.
        return regionDataList;
    }
}
