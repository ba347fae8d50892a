/*
 * Contact search screen. Submitting the editor with the IME search action calls the presenter's
 * acceptSearchResult, which returns server contact and group matches merged with local IM chat
 * matches. handleMessage then rebuilds an expandable list with up to three sections, in the order
 * contacts, groups, chat records. Tapping a row opens a private chat, a group chat or the matched
 * conversation through RongIM. When no section is produced, an empty view shows the search key.
 */
package com.ixvora.student.home.im.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.ExpandableAdapter;
import com.ixvora.student.cenment.ExpandableGroup;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.ContactDetail;
import com.ixvora.student.model.IMGroup;
import com.ixvora.student.model.IMUser;
import com.ixvora.student.model.SearchResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.util.ArrayList;
import java.util.List;

public class IMSearchActivity extends BaseActivity implements BaseView {


    private EditText mEtSearch;
    private ImageView mIvSearch, mIvClose;
    private RecyclerView mRecyclerView;
    private IContactPresenter mContactPresenter;
    private ExpandableAdapter mExpandableCementAdapter;
    private List<ExpandableGroup> mExpandableLists = new ArrayList<>();
    private SearchResponse mSearchResponse;
    private LinearLayout mLlEmptyView;
    private TextView mTvEmpty;
    /**
     * Trimmed copy of the editor text kept by the text watcher; used only in the no-result
     * message.
     */
    private String searchKey;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_im_search;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first so the presenter is attached before any listener can fire.
        // initRecyclerView must follow initView because mRecyclerView is only found there.
        initData();
        initView();
        initRecyclerView();
    }

    private void initData() {
        mContactPresenter = new ContactPresenterImpl();
        mContactPresenter.attachView(this);
    }

    private void initView() {
        getCommonPperation().setToolbarTitle("搜索");
        mLlEmptyView = this.findViewById(R.id.ll_empty);
        mTvEmpty = this.findViewById(R.id.tv_empty);
        mEtSearch = this.findViewById(R.id.et_search);
        mIvSearch = this.findViewById(R.id.iv_search);
        mIvClose = this.findViewById(R.id.iv_close);
        mRecyclerView = this.findViewById(R.id.rv_search_result);
        // Clearing the text also makes the watcher swap the icons back; both the result list and
        // the empty view are hidden.
        mIvClose.setOnClickListener(view -> {
            mEtSearch.setText("");
            mRecyclerView.setVisibility(View.GONE);
            mLlEmptyView.setVisibility(View.GONE);
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher only switches between the close and search icons; it never starts a
                // search.
                searchKey = editable.toString().trim();
                if (!TextUtils.isEmpty(searchKey)) {
                    mIvClose.setVisibility(View.VISIBLE);
                    mIvSearch.setVisibility(View.GONE);
                } else {
                    mIvClose.setVisibility(View.GONE);
                    mIvSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Every path returns false, so the editor's default action handling still runs
                // after a search is started.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Only a truly empty field is rejected. Whitespace-only input passes and is
                    // sent untrimmed, while searchKey holds the trimmed text.
                    if (TextUtils.isEmpty(textView.getText().toString())) {
                        K12App.toast("请输入搜索内容哦~");
                        return false;
                    }
                    mContactPresenter.acceptSearchResult(textView.getText().toString());
                    return false;
                }
                return false;
            }
        });
    }

    private void initRecyclerView() {
        mExpandableCementAdapter = new ExpandableAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Dispatches on the model type. Header and footer rows match no branch and do nothing when
        // tapped.
        mExpandableCementAdapter.setOnItemClickListener((v, holder, position, model) -> {
            if (model instanceof ItemGroupModel) {
                IMGroup imGroup = ((ItemGroupModel) model).getIMGroup();
                if (imGroup != null) {
                    // The group chat target is the group's rgroupId, converted to a string.
                    RongIM.getInstance().startGroupChat(this, String.valueOf(imGroup.getRgroupId()), imGroup.getGroupName());
                }
            } else if (model instanceof ContactItemDetailModel) {
                ContactDetail contactDetail = ((ContactItemDetailModel) model).getContactDetail();
                if (contactDetail != null) {
                    // The private chat target is the ContactDetail id, which transImUsers fills
                    // from the IMUser rid.
                    RongIM.getInstance().startPrivateChat(this, String.valueOf(contactDetail.getId()), contactDetail.getMemberName());
                }
            } else if (model instanceof ItemChatModel) {
                ItemChatModel itemChatModel = (ItemChatModel) model;
                SearchConversationResult imChat = itemChatModel.getIMChat();
                Conversation conversation = imChat.getConversation();
                // The title passed here is the name cached by ItemChatModel.bindData, so it is
                // null if that row was never bound or no name was resolved.
                RongIM.getInstance().startConversation(this, conversation.getConversationType(), conversation.getTargetId(),
                        itemChatModel.getName(), imChat.getConversation().getSentTime());
            }
        });
        mRecyclerView.setAdapter(mExpandableCementAdapter);
    }

    @Override
    public void toast(String msg) {
        K12App.toast(msg);
    }

    @Override
    public void handleMessage(Message2 msg) {
        // Only the search-result code is handled; a null obj is ignored and leaves the previous
        // result on screen.
        if (msg.what == ContactPresenterImpl.CONTACT_IM_SEARCH_SUCCESS) {
            mSearchResponse = (SearchResponse) msg.obj;
            if (null == mSearchResponse) return;
            displayResult();
        }

    }

    private void displayResult() {
        if (null == mSearchResponse.getObj()) return;
        // The list is rebuilt from scratch on each result. The call order below fixes the section
        // order: contacts, then groups, then chat records.
        mExpandableLists.clear();
        transImUsers();
        transImGroups();
        transImChatMessages();
        // No section means all three lists were null or empty. A list that contains only null
        // entries still adds a header with no rows.
        if (mExpandableLists.size() == 0) {
            mLlEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // The key is formatted into the im_search_result string and rendered as HTML.
            String noSearchString = String.format(getResources().getString(R.string.im_search_result), searchKey);
            mTvEmpty.setText(Html.fromHtml(noSearchString));
        } else {
            mLlEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mExpandableCementAdapter.setGroups(mExpandableLists);
        }
    }

    //群组
    private void transImGroups() {
        if (mSearchResponse.getObj().getImGroups() == null || mSearchResponse.getObj().getImGroups().size() <= 0)
            return;
        List<CementModel<?>> contentList = new ArrayList<>();
        for (IMGroup imGroup : mSearchResponse.getObj().getImGroups()) {
            if (imGroup == null) continue;
            contentList.add(new ItemGroupModel(imGroup));
        }
        ExpandableGroup group;
        // The groups section gets a footer only when a chat-record section follows it.
        if (mSearchResponse.getObj().getImChats() != null && mSearchResponse.getObj().getImChats().size() > 0)
            group = new ExpandableGroup(new SearchHeaderModel("群组"), null, new SearchFooterModel());
        else
            group = new ExpandableGroup(new SearchHeaderModel("群组"), null, null);
        group.getChildren().addAll(contentList);
        mExpandableLists.add(group);
    }

    //联系人
    private void transImUsers() {
        if (mSearchResponse.getObj().getImUsers() == null || mSearchResponse.getObj().getImUsers().size() <= 0)
            return;
        List<CementModel<?>> contentList = new ArrayList<>();
        for (IMUser imUser : mSearchResponse.getObj().getImUsers()) {
            if (imUser == null) continue;
            // Each IMUser is mapped into a ContactDetail so search hits reuse
            // ContactItemDetailModel and its click handling; rid becomes the id used as the
            // private chat target.
            ContactDetail contactDetail = new ContactDetail();
            contactDetail.setId(imUser.getRid());
            contactDetail.setMemberName(imUser.getName());
            contactDetail.setMemberPortrait(imUser.getPortrait());
            contentList.add(new ContactItemDetailModel(contactDetail));
        }
        ExpandableGroup group;
        // The contacts section gets a footer when either the groups or the chat-record section
        // follows it.
        if ((mSearchResponse.getObj().getImGroups() != null && mSearchResponse.getObj().getImGroups().size() > 0) ||
                mSearchResponse.getObj().getImChats() != null && mSearchResponse.getObj().getImChats().size() > 0)
            group = new ExpandableGroup(new SearchHeaderModel("联系人"), null, new SearchFooterModel());
        else
            group = new ExpandableGroup(new SearchHeaderModel("联系人"), null, null);
        group.getChildren().addAll(contentList);
        mExpandableLists.add(group);
    }

    //消息记录
    private void transImChatMessages() {
        if (mSearchResponse.getObj().getImChats() == null || mSearchResponse.getObj().getImChats().size() <= 0)
            return;
        List<CementModel<?>> contentList = new ArrayList<>();
        for (SearchConversationResult chatResult : mSearchResponse.getObj().getImChats()) {
            if (chatResult == null) continue;
            contentList.add(new ItemChatModel(chatResult));
        }
        // The chat-record section is always last, so it never gets a footer.
        ExpandableGroup group = new ExpandableGroup(new SearchHeaderModel("聊天记录"), null, null);
        group.getChildren().addAll(contentList);
        mExpandableLists.add(group);
    }

    /**
     * Launches the screen from any Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IMSearchActivity.class);
        context.startActivity(intent);
    }
}
