/*
 * View that can also be told about a failure through onError.
 */
package com.ixvora.student.event;

public interface ErrorView extends BaseView {

    public void onError(final Exception exception);
}
