/*
 * Declares an empty interface; its abstract modifier is implicit for interfaces.
 */
package cn.galsalor.classinsdk.classroom.model;

public abstract interface EEOSessionType {
}
