package cn.galsalor.obvotix.mina.protocol

/**
 * This body writes itself into the caller's ByteBuffer and also gets the C-string helpers.
 */
abstract class MessageBody : BinaryStrings(), BufferWritable
