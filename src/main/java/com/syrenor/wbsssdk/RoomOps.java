/*
 * Room-level pen, eraser and settings operations that WhiteboardImpl implements.
 */
package com.syrenor.wbsssdk;

/**
 * Room Operate
 *
 */
public interface RoomOps {

    int getPen(int roomId,int penType);

    int getEraser(int roomId);

    void restoreSettings();

    void syncToMaster();

}
