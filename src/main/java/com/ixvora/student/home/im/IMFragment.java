/*
 * Hosts the IM tab. Once its view exists it wires the search and contact buttons, creates a
 * presenter that starts IM, and embeds a ConversationListFragmentEx as a child fragment. The child
 * reports back through the Listener methods refresh and newMessage. The presenter is detached when
 * the fragment is destroyed.
 */
package com.ixvora.student.home.im;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.im.contact.ContactActivity;
import com.ixvora.student.home.im.contact.IMSearchActivity;
import com.ixvora.student.home.im.fragment.ConversationListFragmentEx;
import com.ixvora.student.BaseFragment;

/**
 * 消息 tab: starts IM for the user (token, connection and the user, group and member providers)
 * and shows the conversation list, with entries to the contacts and to the IM search.
 */
public class IMFragment extends BaseFragment implements BaseView, ConversationListFragmentEx.Listener {
    /**
     * Created in onViewCreated, so it stays null until the view exists; onDestroy checks for that.
     */
    private AbsIMPresenter presenter;

    public static IMFragment newInstance() {
        Bundle bundle = new Bundle();
        IMFragment fragment = new IMFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_im, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_im_search).setOnClickListener(v -> IMSearchActivity.start(getContext()));
        view.findViewById(R.id.iv_im_contact).setOnClickListener(v -> ContactActivity.start(getContext()));
        presenter = new IMPresentImpi();
        // The view is attached before initIM, so the presenter already has a view when IM starts.
        presenter.attachView(this);
        presenter.initIM();
        ConversationListFragmentEx listFragment = new ConversationListFragmentEx();
        listFragment.setUri(Uri.parse("rong://" + BaseApplication.getBaseApplication().getPackageName())
                .buildUpon().appendPath("conversationlist").build());
        listFragment.setListener(this);
        // replace swaps out any list already in the container, so a recreated view still holds
        // only one list. commitAllowingStateLoss lets the commit go through even after the state
        // has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_conversation_list, listFragment).commitAllowingStateLoss();
    }

    /**
     * A tap on the connection status bar fetches a new token and connects again.
     */
    @Override
    public void refresh() {
        presenter.initIM();
    }

    @Override
    public void newMessage() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips detaching when onViewCreated never ran and so no presenter exists.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void toast(String msg) {
        getCommonPreparation().showToast(msg);
    }

    @Override
    public void handleMessage(Message2 msg) {
    }
}
