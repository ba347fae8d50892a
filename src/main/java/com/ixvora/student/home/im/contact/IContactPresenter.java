/*
 * Declares the four package-private requests that a contact presenter bound to a BaseView must
 * serve.
 */
package com.ixvora.student.home.im.contact;

import com.ixvora.student.event.BasePresenter;
import com.ixvora.student.event.BaseView;

public abstract class IContactPresenter extends BasePresenter<BaseView> {

    abstract void acceptContacts(String structId);

    abstract void acceptContactDetails(String structId);

    abstract void acceptStudyReminds();

    abstract void acceptSearchResult(String searchKey);

}
