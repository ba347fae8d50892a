/*
 * Runnable that applies one checked flag to both the coder view's sync checkbox and its floating
 * layer, so the two controls always show the same state.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classin.logger.EOLogger;

class CheckStateUpdater implements Runnable {
		final DocumentCoderView.JsBridge jsBridge;
		final boolean checked;

		CheckStateUpdater(DocumentCoderView.JsBridge jsBridge, boolean checked) {
			this.jsBridge = jsBridge;
			this.checked = checked;
		}

		@Override
		public void run() {
			EOLogger.d("--->>js==" + this.checked);
			jsBridge.coderView.syncCheckBox.setChecked(this.checked);
			jsBridge.coderView.floatingLayer.setCheckState(this.checked);
		}
	}
