/*
 * Serializable holder for a replay's user, product, lesson, live and order identifiers, its title
 * and its parts; toString prints each field as name:value on its own line.
 */
package com.ixvora.student.player;

import com.ixvora.student.model.LivePart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayList implements Serializable{

	public String userId;

	public int productId;

	public int lessonId;

	public int liveId;

	public String orderNo;

	public String liveReplayName;

	/**
	 * Starts empty so that toString works on a new instance.
	 */
	public List<LivePart> liveParts = new ArrayList<>();

	@Override
	public String toString() {
		return "userId:" +
				userId + "\n" +
				"productId:" +
				productId + "\n" +
				"lessonId:" +
				lessonId + "\n" +
				"liveId:" +
				liveId + "\n" +
				"orderNo:" +
				orderNo + "\n" +
				"liveReplayName:" +
				liveReplayName + "\n" +
				"liveParts:" +
				liveParts.toString() + "\n";
	}
}
