/*
 * Two-method callback through which the repository and task loads report success or failure.
 */
package com.ixvora.student.home.study.course;

import net.ixleria.lib.net.IxleriaException;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onError(IxleriaException error);
}
