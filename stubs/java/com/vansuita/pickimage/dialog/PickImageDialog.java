// Stand-in for com.vansuita.pickimage.dialog.PickImageDialog (PickImage library): offers gallery/camera and hands back the picked image as a file.
package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.enums.EPickType;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PickImageDialog extends DialogFragment {

    private static final String TAG = PickImageDialog.class.getSimpleName();
    private static final String SETUP = "pick_setup";
    private static final int REQUEST_GALLERY = 1001;
    private static final int REQUEST_CAMERA = 1002;

    private IPickResult onPickResult;

    public static PickImageDialog build(PickSetup setup) {
        PickImageDialog dialog = new PickImageDialog();
        Bundle args = new Bundle();
        args.putSerializable(SETUP, setup);
        dialog.setArguments(args);
        return dialog;
    }

    public PickImageDialog setOnPickResult(IPickResult onPickResult) {
        this.onPickResult = onPickResult;
        return this;
    }

    public PickImageDialog show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
        return this;
    }

    private PickSetup getSetup() {
        return (PickSetup) requireArguments().getSerializable(SETUP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PickSetup setup = getSetup();
        getDialog().setTitle(setup.getTitle());
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (EPickType type : setup.getPickTypes()) {
            Button button = new Button(requireContext());
            // The labels are fixed here, while the library takes button texts from PickSetup.
            button.setText(type == EPickType.GALLERY ? "Галерея" : "Камера");
            button.setOnClickListener(v -> pick(type));
            layout.addView(button);
        }
        return layout;
    }

    private void pick(EPickType type) {
        Intent intent;
        if (type == EPickType.GALLERY) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // stays added (hidden) until the result arrives; the caller dismisses it
        getDialog().hide();
        startActivityForResult(intent, type == EPickType.GALLERY ? REQUEST_GALLERY : REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            dismiss();
            return;
        }
        PickResult result;
        try {
            File file = new File(requireContext().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                if (requestCode == REQUEST_CAMERA) {
                    // without EXTRA_OUTPUT the camera returns a small bitmap in "data"
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData())) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
            result = new PickResult(Uri.fromFile(file), file.getAbsolutePath(), null);
        } catch (Exception e) {
            result = new PickResult(null, null, e);
        }
        if (onPickResult != null) {
            onPickResult.onPickResult(result);
        }
    }
}
