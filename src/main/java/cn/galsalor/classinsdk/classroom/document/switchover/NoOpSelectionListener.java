/*
 * Selection listener that ignores every selection; the panel installs it when it was given no
 * listener.
 */
package cn.galsalor.classinsdk.classroom.document.switchover;

class NoOpSelectionListener implements SwitchoverPanel.SelectionListener {
		final SwitchoverPanel panel;

		NoOpSelectionListener(SwitchoverPanel panel) {
			this.panel = panel;
		}

		@Override
		public void onItemSelected(CodeLanguage codeLanguage, int position) {
		}
	}
