/*
 * Empty marker type that limits which views a BasePresenter can bind.
 */
package com.ixvora.student.event;

public interface MvpView {
}
