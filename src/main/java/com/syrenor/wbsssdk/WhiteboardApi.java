package com.syrenor.wbsssdk;

/**
 * Description: This is EC whiteboard interface
 *
 * Wbss sdk main interface<br>
 * @see WbssSdk<br>
 */
public interface WhiteboardApi extends DocumentOps, RoomOps {

}
