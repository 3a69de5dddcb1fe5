// Stand-in for com.vansuita.pickimage.bundle.PickSetup (PickImage library): settings of the pick dialog.
package com.vansuita.pickimage.bundle;

import com.vansuita.pickimage.enums.EPickType;

import java.io.Serializable;

public class PickSetup implements Serializable {

    private String title = "";
    private String progressText = "";
    /**
     * Nothing here reads flip, maxSize, progressText or systemDialog; the library acts on them,
     * for instance shrinking the picked image to maxSize.
     */
    private boolean flip;
    private int maxSize;
    private EPickType[] pickTypes = {EPickType.GALLERY, EPickType.CAMERA};
    private boolean systemDialog;

    public PickSetup setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PickSetup setProgressText(String progressText) {
        this.progressText = progressText;
        return this;
    }

    public PickSetup setFlip(boolean flip) {
        this.flip = flip;
        return this;
    }

    public PickSetup setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public PickSetup setPickTypes(EPickType... pickTypes) {
        this.pickTypes = pickTypes;
        return this;
    }

    public EPickType[] getPickTypes() {
        return pickTypes;
    }

    public PickSetup setSystemDialog(boolean systemDialog) {
        this.systemDialog = systemDialog;
        return this;
    }
}
