/*
 * Holds a byte-valued selection and a flag for whether it is set.
 */
package cn.galsalor.classinsdk.classroom.model

class AnswerSelect {
    var selects: Byte = 0
    var isSelect = false
}
