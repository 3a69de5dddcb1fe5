/*
 * Base for preference screens that removes leading space. After the standard binding, its adapter
 * zeroes start padding inside category headers, and it hides the icon frame of other preferences
 * that have no icon, so those rows reserve no icon space.
 */
package kz.dalvedex.hospital.Global.ui.fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import kz.dalvedex.hospital.R;

public abstract class BasePreferenceFragmentCompat extends PreferenceFragmentCompat {
    @Override
    protected RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        return new PreferenceGroupAdapter(preferenceScreen) {
            @Override
            public void onBindViewHolder(PreferenceViewHolder holder, int position) {
                // These adjustments run after the default binding, so they override what the
                // superclass just set. Rows are recycled, which is why visibility is set both ways
                // instead of only being hidden.
                super.onBindViewHolder(holder, position);
                Preference preference = getItem(position);
                if (preference instanceof PreferenceCategory) {
                    setZeroPaddingToLayoutChildren(holder.itemView);
                } else {
                    View iconFrame = holder.itemView.findViewById(R.id.icon_frame);
                    if (iconFrame != null) {
                        iconFrame.setVisibility(preference.getIcon() == null ? View.GONE : View.VISIBLE);
                    }
                }
            }
        };
    }

    /**
     * Recursively sets left/start padding to 0 in layout hierarchy.
     */
    private void setZeroPaddingToLayoutChildren(View view) {
        // Leaf views are left untouched.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup vg = (ViewGroup) view;
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            setZeroPaddingToLayoutChildren(vg.getChildAt(i));
            // The padding is set on the ViewGroup itself, once per child, so only groups with at
            // least one child lose their start padding; top, end and bottom padding are kept.
            vg.setPaddingRelative(0, vg.getPaddingTop(), vg.getPaddingEnd(), vg.getPaddingBottom());
        }
    }
}
