/*
 * Player screen for downloaded media that always reports the COMPLETE download state.
 */
package com.ixvora.student.player;

import android.os.Bundle;

import com.ixleria.downLoad.DownLoadTaskState;

public class OffLinePlayerActivity extends LivePlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getDownloadStatus() {
		return DownLoadTaskState.COMPLETE.value;
	}
}
