/*
 * Passes each row selection from the adapter to the panel's own selection listener, which
 * getSelectionListener replaces with a no-op when none was supplied.
 */
package cn.galsalor.classinsdk.classroom.document.switchover;

class DelegatingSelectionListener implements SwitchoverPanel.SelectionListener {
			final SwitchoverPanel panel;

			DelegatingSelectionListener(SwitchoverPanel panel) {
				this.panel = panel;
			}

			@Override
			public void onItemSelected(CodeLanguage codeLanguage, int position) {
				this.panel.getSelectionListener().onItemSelected(codeLanguage, position);
			}
		}
