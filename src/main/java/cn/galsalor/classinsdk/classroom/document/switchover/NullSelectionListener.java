/*
 * Selection listener that ignores every selection; the adapter falls back to it when no listener
 * is set.
 */
package cn.galsalor.classinsdk.classroom.document.switchover;

class NullSelectionListener implements SwitchoverPanel.SelectionListener {
		final SwitchoverAdapter adapter;

		NullSelectionListener(SwitchoverAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onItemSelected(CodeLanguage codeLanguage, int position) {
		}
	}
