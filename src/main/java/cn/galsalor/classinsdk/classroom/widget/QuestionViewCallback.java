/*
 * Listener bound to one QuestionView whose onViewAttached callback does nothing.
 */
package cn.galsalor.classinsdk.classroom.widget;

class QuestionViewCallback implements QuestionView.Listener {

    final QuestionView view;

    QuestionViewCallback(QuestionView view) {
        this.view = view;
    }

    @Override
    public void onViewAttached(QuestionView view) {

    }
}
