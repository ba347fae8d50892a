/*
 * Holds no state at all, so only its class identifies it.
 */
package module.classroom.sxclive.event;

public class ThumbsUpEvent {
}
