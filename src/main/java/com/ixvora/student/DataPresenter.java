/*
 * Base for presenters that fetch their data through a package-private loadData.
 */
package com.ixvora.student;

public abstract class DataPresenter extends com.ixvora.student.event.BasePresenter<com.ixvora.student.event.BaseView>
{

    abstract void loadData();
}
