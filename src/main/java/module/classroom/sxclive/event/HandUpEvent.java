package module.classroom.sxclive.event;

/**
 * Enum of three constants usable as event values, with no attached data.
 */
public enum HandUpEvent {
    HandUpStart,HandUpEnd,HandUpRaiseNum;
}
