/*
 * Base for bodies that produce a byte array and report a length.
 */
package cn.galsalor.obvotix.mina.protocol

abstract class ByteBody : BinaryStrings(), ByteSerializable
