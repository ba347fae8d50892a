/*
 * Declares an annotation that is kept only in source and is absent from compiled classes.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MessageType {

    @Retention(RetentionPolicy.SOURCE)

    public @interface SessionMessageType {
    }

}
