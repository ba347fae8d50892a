/*
 * Player screen for streamed media. It reports the current part's own download status, or 0 before
 * a part is set. It registers a ConnectivityReceiver with this activity as listener on create and
 * unregisters it on destroy.
 */
package com.ixvora.student.player;

import android.os.Bundle;

import com.ixvora.student.ConnectivityReceiver;

public class OnLinePlayerActivity extends LivePlayerActivity {

	private ConnectivityReceiver connectivityReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		restoreStudyRecord();
	}

	@Override
	public int getDownloadStatus() {
		if (currentPart == null) {
			return 0;
		}
		return currentPart.downloadStatus;
	}

	private void restoreStudyRecord() {
		connectivityReceiver = new ConnectivityReceiver(this);
		connectivityReceiver.setListener(this);
		connectivityReceiver.register(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (connectivityReceiver != null) {
			connectivityReceiver.unregister(this);
		}

	}



}
