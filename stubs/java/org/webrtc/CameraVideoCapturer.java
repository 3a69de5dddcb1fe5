// Stand-in for org.webrtc.CameraVideoCapturer (WebRTC; its native engine can't load on the JVM): a camera capture session.
package org.webrtc;

import android.content.Context;

public interface CameraVideoCapturer {

    interface CameraEventsHandler {
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    void dispose();
}
