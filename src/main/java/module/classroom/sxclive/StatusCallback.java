package module.classroom.sxclive;

/**
 * Result of opening the live class: 0 when LiveActivity has been started, any other value is an
 * error code.
 */
public interface StatusCallback {
    void onStatus(int status);
}
