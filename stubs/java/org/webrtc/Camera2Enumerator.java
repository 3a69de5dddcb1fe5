// Stand-in for org.webrtc.Camera2Enumerator (WebRTC; its native engine can't load on the JVM): a back ("0") and a front ("1") camera that capture nothing.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator {

    private static final String BACK = "0";
    private static final String FRONT = "1";

    public Camera2Enumerator(Context context) {
    }

    /**
     * Fixed list here; WebRTC asks the system camera service for the device's cameras.
     */
    public String[] getDeviceNames() {
        return new String[]{BACK, FRONT};
    }

    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName);
    }

    private static class Capturer implements CameraVideoCapturer {
        private String deviceName;
        private boolean capturing;
        private CapturerObserver capturerObserver;

        Capturer(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
            this.capturerObserver = capturerObserver;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            if (capturerObserver == null) {
                throw new IllegalStateException("the capturer must be initialized before startCapture");
            }
            capturing = true;
        }

        @Override
        public void stopCapture() {
            capturing = false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler) {
            // Switches at once and calls the handler on the caller's thread; WebRTC switches
            // asynchronously and reports on its camera thread.
            deviceName = FRONT.equals(deviceName) ? BACK : FRONT;
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchDone(FRONT.equals(deviceName));
            }
        }

        @Override
        public void dispose() {
            capturing = false;
        }
    }
}
