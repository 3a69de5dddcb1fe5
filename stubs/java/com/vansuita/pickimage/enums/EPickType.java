// Stand-in for com.vansuita.pickimage.enums.EPickType (PickImage library): where an image is picked from.
package com.vansuita.pickimage.enums;

public enum EPickType {
    GALLERY, CAMERA
}
