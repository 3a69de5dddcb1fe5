// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

/** A file answer: its bytes and exact Content-Type. */
final class Blob {
    final byte[] bytes;
    final String type;

    Blob(byte[] bytes, String type) {
        this.bytes = bytes;
        this.type = type;
    }
}
