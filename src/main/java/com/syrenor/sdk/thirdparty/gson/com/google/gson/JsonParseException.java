package com.syrenor.sdk.thirdparty.gson.com.google.gson;

/**
 * This exception is raised if there is a serious issue that occurs during parsing a Json
 * string.
 *
 */
@SuppressWarnings("serial")
public class JsonParseException extends RuntimeException {
  /**
   * This fixed value keeps serialized forms compatible across builds. Changing it makes previously
   * serialized instances fail to deserialize. As a RuntimeException, callers are not required to
   * declare or catch it.
   */
  static final long serialVersionUID = -4086729973971783390L;
	
  /**
   * Creates exception with the specified message.  If you are wrapping another exception, consider
   * using {@link #JsonParseException(String, Throwable)} instead.
   *
   * @param message error message describing a possible cause of this exception
   */
  public JsonParseException(String message) {
    super(message);
  }

  /**
   * Creates exception with the specified message and cause.
   *
   * @param message error message describing the exception
   * @param cause original exception that caused this exception to be raised
   */
  public JsonParseException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Creates exception with the specified cause.
   *
   * @param cause original exception that caused this exception to be raised
   */
  public JsonParseException(Throwable cause) {
    super(cause);
  }
}
