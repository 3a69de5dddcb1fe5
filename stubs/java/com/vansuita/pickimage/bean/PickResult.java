// Stand-in for com.vansuita.pickimage.bean.PickResult (PickImage library): the picked image file, or the error.
package com.vansuita.pickimage.bean;

import android.net.Uri;

public class PickResult {

    private final Uri uri;
    private final String path;
    private final Exception error;

    public PickResult(Uri uri, String path, Exception error) {
        this.uri = uri;
        this.path = path;
        this.error = error;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public Exception getError() {
        return error;
    }
}
