/*
 * Mutable holder that pairs an id, an image id, a display name and an AndroidX Fragment, so code
 * that lists or swaps fragments can keep each one beside its label. Nothing checks that the fields
 * agree with one another.
 */
package kz.dalvedex.hospital.Global.model.model_fragment;

import androidx.fragment.app.Fragment;

public class FragmentHolderData {
    private int id;
    private int imageViewId;
    private String name;
    private Fragment mFragment;

    public FragmentHolderData(int id, int imageViewId, String name, Fragment mFragment) {
        this.id = id;
        this.imageViewId = imageViewId;
        this.name = name;
        this.mFragment = mFragment;
    }

    /**
     * Leaves id at 0 and the fragment null, so callers that use this form must call setFragment
     * before relying on getFragment.
     */
    public FragmentHolderData(int imageViewId, String name) {
        this.imageViewId = imageViewId;
        this.name = name;
    }

    public FragmentHolderData() {
    }

    public int getImageViewId() {
        return imageViewId;
    }

    public void setImageViewId(int imageViewId) {
        this.imageViewId = imageViewId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }
}
