// Stand-in for org.webrtc.EglBase (WebRTC; its native engine can't load on the JVM): the shared rendering context, an opaque token here.
package org.webrtc;

public class EglBase {

    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
