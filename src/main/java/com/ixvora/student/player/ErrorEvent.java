/*
 * Holds an enum whose two constants carry the int values 0 and 1.
 */
package com.ixvora.student.player;

public class ErrorEvent {

	public enum EVENT_TYPE{
	    ONE(0), TWO(1);
	    public int value = 0;
	    EVENT_TYPE(int value){
	        this.value = value;
        }
    }
}
