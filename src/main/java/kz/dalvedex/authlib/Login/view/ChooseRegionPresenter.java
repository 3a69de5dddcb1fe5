/*
 * Shows a bottom-sheet dialog that lists regions chosen by the app's package name and stores the
 * picked region's id, name and two URLs in preferences. The region list is rebuilt by
 * setRegionData each time it is needed, and list positions in the dialog map directly back to it.
 * After storing, the caller's mode string decides whether the app restarts at LoginActivity and
 * exits its process, or whether the login screen's region label is updated in place.
 */
package kz.dalvedex.authlib.Login.view;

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
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.authlib.Login.model.RegionData;
import kz.dalvedex.authlib.Login.ui.activity.LoginActivity;
import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil;
import kz.dalvedex.authlib.R;

public class ChooseRegionPresenter {

    private static final String TAG = ChooseRegionPresenter.class.getSimpleName();

    /**
     * The constructor casts the Context, so passing anything but an AppCompatActivity throws a
     * ClassCastException.
     */
    private AppCompatActivity mActivity;

    /**
     * Looked up and assigned only in the FirstTimeChooseRegion branch.
     */
    private TextView tvLoginCurrentRegion;
    private List<RegionData> mRegionData;

    public ChooseRegionPresenter(Context context) {
        this.mActivity = (AppCompatActivity) context;
    }

    /**
     * Recognised modes are "ChangeRegion" and "LoginChooseRegion", which restart, and
     * "FirstTimeChooseRegion", which updates the label; any other value only stores the choice and
     * dismisses.
     */
    public void showDialog(String fromActivity) {

        final List<String> regionNames = new ArrayList<>();
        // setRegionData builds a new list on each call, in the same order every time, so index i
        // here matches position i in the click listener.
        for (int i = 0; i < setRegionData().size(); i++)
            regionNames.add(setRegionData().get(i).getRegionName());

        // Inflated with no parent because DialogPlus places the header itself.
        View header = LayoutInflater.from(mActivity).inflate(R.layout.dialog_filter_header_view, null);

        TextView tvHeaderUpdateDate = header.findViewById(R.id.tv_dialog_header);
        tvHeaderUpdateDate.setText(R.string.s_choose_region);
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner,
                regionNames);

        // position indexes a fresh setRegionData list; if the package matches neither branch, the
        // list is empty and the dialog shows no rows to click.
        OnItemClickListener onItemClickListener = (dialog, item, view, position) -> {
            // The id goes in with apply, while the name and the URLs below go in with commit; the
            // id and name share the "RegionIdHolder" file.
            SharedPreferenceUtil.putIntegerInPreferences(mActivity, setRegionData().get(position).getRegionId(),
                    "RegionID", "RegionIdHolder");
            SharedPreferenceUtil.commitStringInPreferences(mActivity, setRegionData().get(position).getRegionName(),
                    "RegionName", "RegionIdHolder");

            // The login URL and the base URL each get their own preference file.
            SharedPreferenceUtil.commitStringInPreferences(mActivity, setRegionData().get(position).getLoginBaseUrl(),
                    "login_base_url", "LoginUrlHolder");
            SharedPreferenceUtil.commitStringInPreferences(mActivity, setRegionData().get(position).getBaseUrl(),
                    "base_url", "BaseUrlHolder");


            // FLAG_ACTIVITY_CLEAR_TOP with NEW_TASK removes activities above LoginActivity, and
            // the current screen is finished before the process ends.
            if (fromActivity.equals("ChangeRegion") || fromActivity.equals("LoginChooseRegion")) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
                if (mActivity instanceof Activity) {
                    mActivity.finish();
                }
                // exit(0) does not return, so in these modes the dismiss call below is never
                // reached.
                Runtime.getRuntime().exit(0);
            }

            // Reads the name back from preferences; the commit above has already written it, so
            // the label shows the region just picked.
            if (fromActivity.equals("FirstTimeChooseRegion")) {
                tvLoginCurrentRegion = mActivity.findViewById(R.id.tv_login_current_region);
                // The label is the localised title, a line break, then the region name, or an
                // empty name if none is stored.
                tvLoginCurrentRegion
                        .setText(String.valueOf(mActivity.getString(R.string.s_title_current_region) + "\n" +
                                SharedPreferenceUtil.getStringFromPreferences(mActivity, "", "RegionName",
                                        "RegionIdHolder")));
            }
            // Reached only when the mode did not restart the app.
            dialog.dismiss();
        };

        // Not cancellable, so the dialog closes only when a region is picked; setExpanded(true,
        // 400) opens it expanded with 400 as its default content height.
        DialogPlus.newDialog(mActivity)
                .setAdapter(stringArrayAdapter)
                .setGravity(Gravity.BOTTOM)
                .setHeader(header)
                .setOnItemClickListener(onItemClickListener)
                .setCancelable(false)
                .setExpanded(true, 400)
                .create()
                .show();
    }

    /**
     * Builds the region table for the two known package names and returns an empty list for any
     * other package. Each entry holds an id, a localised name from resources and two URLs. The ids
     * are not in ascending order (for example 17 comes after 10 and 19 comes last), so a list
     * position is not a region id, which is why the listener stores getRegionId rather than the
     * position.
     */
    private List<RegionData> setRegionData() {
        String appId = mActivity.getPackageName();
        List<RegionData> regionData = new ArrayList<>();
        // In this package, the two URLs of each entry use different hosts.
        if (appId.equals("kz.dalvedex.hospital")) {
            regionData.add(new RegionData(Integer.valueOf(1), mActivity.getString(R.string.s_region_1),
                    "https://akm.region-health.example/", "https://hospital-akm.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(2), mActivity.getString(R.string.s_region_2),
                    "https://akt.region-health.example/", "https://hospital-akt.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(3), mActivity.getString(R.string.s_region_3),
                    "https://ala.region-health.example/", "https://hospital-ala.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(4), mActivity.getString(R.string.s_region_4),
                    "https://atr.region-health.example/", "https://hospital-atr.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(5), mActivity.getString(R.string.s_region_5),
                    "https://zko.region-health.example/", "https://hospital-zko.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(6), mActivity.getString(R.string.s_region_6),
                    "https://zha.region-health.example/", "https://hospital-zha.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(7), mActivity.getString(R.string.s_region_7),
                    "https://krg.region-health.example/", "https://hospital-krg.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(8), mActivity.getString(R.string.s_region_8),
                    "https://kos.region-health.example/", "https://hospital-kos.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(9), mActivity.getString(R.string.s_region_9),
                    "https://kzy.region-health.example/", "https://hospital-kzy.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(10), mActivity.getString(R.string.s_region_10),
                    "https://mng.region-health.example/", "https://hospital-mng.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(17), mActivity.getString(R.string.s_region_17),
                    "https://uko.region-health.example/", "https://hospital-uko.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(12), mActivity.getString(R.string.s_region_12),
                    "https://pvd.region-health.example/", "https://hospital-pvd.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(13), mActivity.getString(R.string.s_region_13),
                    "https://sko.region-health.example/", "https://hospital-sko.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(14), mActivity.getString(R.string.s_region_14),
                    "https://vko.region-health.example/", "https://hospital-vko.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(15), mActivity.getString(R.string.s_region_15),
                    "https://alm.region-health.example/", "https://hospital-alm.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(16), mActivity.getString(R.string.s_region_16),
                    "https://ast.region-health.example/", "https://hospital-ast.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(18), mActivity.getString(R.string.s_region_18),
                    "https://uko.region-health.example/", "https://hospital-uko.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(20), mActivity.getString(R.string.s_region_20),
                    "https://abai.region-health.example/", "https://hospital-abai.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(21), mActivity.getString(R.string.s_region_21),
                    "https://jet.region-health.example/", "https://hospital-jet.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(22), mActivity.getString(R.string.s_region_22),
                    "https://uly.region-health.example/", "https://hospital-uly.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(19), mActivity.getString(R.string.s_region_19),
                    "https://uat.region-health.example/", "https://hospital-uat.region-health.example/"));
        } else if (appId.equals("kz.dalvedex.polyclinic")) {
            regionData.add(new RegionData(Integer.valueOf(1), mActivity.getString(R.string.s_region_1),
                    "https://akm.region-health.example/", "https://akm.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(2), mActivity.getString(R.string.s_region_2),
                    "https://akt.region-health.example/", "https://akt.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(3), mActivity.getString(R.string.s_region_3),
                    "https://ala.region-health.example/", "https://ala.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(4), mActivity.getString(R.string.s_region_4),
                    "https://atr.region-health.example/", "https://atr.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(5), mActivity.getString(R.string.s_region_5),
                    "https://zko.region-health.example/", "https://zko.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(6), mActivity.getString(R.string.s_region_6),
                    "https://zha.region-health.example/", "https://zha.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(7), mActivity.getString(R.string.s_region_7),
                    "https://krg.region-health.example/", "https://krg.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(8), mActivity.getString(R.string.s_region_8),
                    "https://kos.region-health.example/", "https://kos.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(9), mActivity.getString(R.string.s_region_9),
                    "https://kzy.region-health.example/", "https://kzy.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(10), mActivity.getString(R.string.s_region_10),
                    "https://mng.region-health.example/", "https://mng.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(17), mActivity.getString(R.string.s_region_17),
                    "https://uko.region-health.example/", "https://uko.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(12), mActivity.getString(R.string.s_region_12),
                    "https://pvd.region-health.example/", "https://pvd.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(13), mActivity.getString(R.string.s_region_13),
                    "https://sko.region-health.example/", "https://sko.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(14), mActivity.getString(R.string.s_region_14),
                    "https://vko.region-health.example/", "https://vko.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(15), mActivity.getString(R.string.s_region_15),
                    "https://alm.region-health.example/", "https://alm.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(16), mActivity.getString(R.string.s_region_16),
                    "https://ast.region-health.example/", "https://ast.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(18), mActivity.getString(R.string.s_region_18),
                    "https://uko.region-health.example/", "https://uko.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(20), mActivity.getString(R.string.s_region_20),
                    "https://abai.region-health.example/", "https://abai.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(21), mActivity.getString(R.string.s_region_21),
                    "https://jet.region-health.example/", "https://jet.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(22), mActivity.getString(R.string.s_region_22),
                    "https://uly.region-health.example/", "https://uly.region-health.example/"));
            regionData.add(new RegionData(Integer.valueOf(19), mActivity.getString(R.string.s_region_19),
                    "https://uat.region-health.example/", "https://uat.region-health.example/"));
        }
        // A new list on each call; callers that index it must rely on the fixed order above.
        return regionData;
    }

}
