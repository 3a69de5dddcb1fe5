/*
 * Shows a SaveTemplateFragment in the template_container of activity_template, with the timeout
 * behaviour inherited from WithTimeoutActivity and the base context passed through LocaleHelper.
 */
package kz.dalvedex.hospital.Global.ui.activities;

import android.content.Context;
import android.os.Bundle;

import kz.dalvedex.hospital.Global.ui.fragments.SaveTemplateFragment;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

public class TemplateActivity extends WithTimeoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);

        // This runs on every onCreate, including recreation, so replace swaps any restored
        // fragment in the container for a fresh instance.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.template_container, SaveTemplateFragment.newInstance())
                .commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
