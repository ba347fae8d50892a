/*
 * Empty class in the model package; it declares no fields or methods.
 */
package cn.galsalor.classinsdk.classroom.model;

public class ClassRoleType {
}
