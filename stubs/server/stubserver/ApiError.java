// Part of the stand-in for the hospital's REST server (see HospitalServer).
package stubserver;

/** An answer other than 200: the status and the text the app shows from the body's Message. */
final class ApiError extends RuntimeException {
    final int status;

    ApiError(int status, String message) {
        super(message);
        this.status = status;
    }
}
