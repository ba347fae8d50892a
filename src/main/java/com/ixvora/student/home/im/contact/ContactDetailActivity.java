/*
 * Shows the members of one contact group and lets the user filter them and open a chat. start puts
 * the struct id, names, type and count into the intent; onCreate reads them, sets the title, hint
 * and search box visibility, and asks the presenter for details by struct id. The reply arrives in
 * handleMessage under code 4370, and handleData rebuilds mCementModels as ContactItemDetailModel
 * rows. Typing in the search box filters those rows into mSearchResults, while clearing it puts
 * the full list back. Tapping a row starts a RongIM private or group chat, depending on the row's
 * type.
 */
package com.ixvora.student.home.im.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.R;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.SingleItemConverter;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.CourseListActivity.EmptyViewItem;
import com.ixvora.student.model.ContactDetail;
import com.ixvora.student.model.ContactResponse;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录详情
 */
public class ContactDetailActivity extends BaseActivity implements BaseView {
    /**
     * 搜索框内容
     */
    private EditText mEtSearch;
    /**
     * 搜索按钮
     */
    private ImageView mIvSearch;
    /**
     * 清除搜索内容按钮
     */
    private ImageView mIvClose;
    /**
     * 通讯录标题
     */
    private TextView mTvTitle;
    /**
     * 空视图
     */
    private LinearLayout mLlEmpty;
    /**
     * 搜索框布局
     */
    private RelativeLayout mRlSearch;
    /**
     * 展示数据RecyclerView
     */
    private RecyclerView mRecyclerView;
    /**
     * 是通讯录或者群聊
     */
    private String mType;
    /**
     * 通讯录或群聊名称
     */
    private String mTitle;
    /**
     * 用户、群聊id
     */
    private String mStructId;
    /**
     * 列表适配器
     */
    private SingleItemConverter mCementAdapter;
    /**
     * 数据源
     */
    private List<CementModel<?>> mCementModels = new ArrayList<>();
    /**
     * 搜索结果数据源
     */
    private List<CementModel<?>> mSearchResults = new ArrayList<>();
    /**
     * IM网络请求presenter
     */
    private IContactPresenter mPresenter;
    /**
     * im好友详情
     */
    private ContactResponse mContactResponse;

    /**
     * 通讯录or群聊
     */
    public static final String CONTACT_TYPE = "contact_type";
    /**
     * 显示名称
     */
    public static final String CONTACT_SHOW_NAME = "contact_show_name";
    /**
     * struct id
     */
    public static final String CONTACT_STRUCT_ID = "contact_struct_id";
    /**
     * 父列表名称
     */
    public static final String CONTACT_NAME = "contact_name";
    /**
     * 列表长度
     */
    public static final String CONTACT_NUM = "contact_num";

    /**
     * 启动详情页面
     *
     * @param context
     * @param structId
     * @param name
     * @param showeName
     * @param type
     * @param num       如果num为0，那么不展示搜索框
     */
    public static void start(Context context, String structId, String name, String showeName, String type, int num) {
        // Puts all five extras; the count decides both whether the search box shows and, with the
        // parent name, which title onCreate picks.
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra(CONTACT_NAME, name);
        intent.putExtra(CONTACT_NUM, num);
        intent.putExtra(CONTACT_SHOW_NAME, showeName);
        intent.putExtra(CONTACT_STRUCT_ID, structId);
        intent.putExtra(CONTACT_TYPE, type);
        context.startActivity(intent);
    }


    /**
     * Sets only show name, struct id and type. With no CONTACT_NUM the count reads as 0, so the
     * search box is hidden. Because CONTACT_NAME is absent, the title falls back to the show name.
     */
    public static void start(Context context, String structId, String name, String type) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra(CONTACT_SHOW_NAME, name);
        intent.putExtra(CONTACT_STRUCT_ID, structId);
        intent.putExtra(CONTACT_TYPE, type);
        context.startActivity(intent);
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_contact_detail;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData reads the extras and creates the presenter before initView uses
        // mTitle; initView finds mRecyclerView before initRecyclerView configures it; the request
        // goes last so a reply finds the adapter ready.
        initData();
        initView();
        initRecyclerView();
        // The hint is "搜索" followed by the parent list name; for example, a name of "班级" gives
        // "搜索班级".
        mEtSearch.setHint("搜索" + getIntent().getStringExtra(CONTACT_NAME));
        //如果children为空，那么不展示搜索框
        if (getIntent().getIntExtra(CONTACT_NUM, 0) == 0) {
            mRlSearch.setVisibility(View.GONE);
        } else {
            mRlSearch.setVisibility(View.VISIBLE);
        }
        // The request is keyed by the struct id from the intent; handleData consumes the reply.
        mPresenter.acceptContactDetails(mStructId);
    }

    private void initData() {
        mPresenter = new ContactPresenterImpl();
        mPresenter.attachView(this);
        mType = getIntent().getStringExtra(CONTACT_TYPE);
        mTitle = getIntent().getStringExtra(CONTACT_SHOW_NAME);
        mStructId = getIntent().getStringExtra(CONTACT_STRUCT_ID);
    }

    private void initView() {

        mIvClose = findViewById(R.id.iv_close);
        mIvSearch = findViewById(R.id.iv_search);
        mLlEmpty = findViewById(R.id.ll_empty);
        mEtSearch = findViewById(R.id.et_im_contact_search);
        mRlSearch = findViewById(R.id.rl_search);
        // A count of 0 with a parent list name given titles the page with that name; otherwise the
        // entry's show name is used.
        if (getIntent().getIntExtra(CONTACT_NUM, 0) == 0 && getIntent().hasExtra(CONTACT_NAME)) {
            getCommonPperation().setToolbarTitle(getIntent().getStringExtra(CONTACT_NAME));
        } else {
            getCommonPperation().setToolbarTitle(mTitle);
        }

        //关闭
        mIvClose.setOnClickListener((v -> {
            // Setting empty text triggers afterTextChanged with an empty target, which restores
            // the full list.
            mEtSearch.setText("");
        }));
        mRecyclerView = findViewById(R.id.rv_contact);
        //搜索
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so input that is only whitespace counts as empty and restores the full
                // list, while any other input filters it.
                String target = editable.toString().trim();
                if (TextUtils.isEmpty(target)) {
                    mIvClose.setVisibility(View.GONE);
                    mIvSearch.setVisibility(View.VISIBLE);
                    mLlEmpty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Shows mCementModels again because an earlier search may have left
                    // mSearchResults in the adapter.
                    mCementAdapter.toItems(mCementModels);
                } else {
                    mIvClose.setVisibility(View.VISIBLE);
                    mIvSearch.setVisibility(View.GONE);
                    displaySearchResult(target);
                }

            }
        });
    }

    /**
     * 展示搜索结果
     *
     * @param target
     */
    private void displaySearchResult(String target) {
        // Filters into a separate list so mCementModels keeps every row for when the box is
        // cleared. The cast holds because handleData adds only ContactItemDetailModel. For
        // example, with rows "初二数学组" and "初二语文组", the target "数学" keeps only the first.
        mSearchResults.clear();
        for (CementModel<?> cementModel : mCementModels) {
            ContactItemDetailModel model = (ContactItemDetailModel) cementModel;
            if (model.isIncludeKey(target))
                mSearchResults.add(model);
        }
        if (mSearchResults.size() > 0) {
            mLlEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mCementAdapter.toItems(mSearchResults);
        } else {
            mLlEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

    }

    private void initRecyclerView() {
        mCementAdapter = new SingleItemConverter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The empty placeholder reads as the parent list name followed by "列表为空".
        mCementAdapter.setEmptyItem(new EmptyViewItem(getIntent().getStringExtra(CONTACT_NAME) + "列表为空"));
        ContactDetailActivity activity = this;
        mCementAdapter.setOnItemClickListener((view, holder, adapterPosition, item) -> {
            ContactDetail detail = ((ContactItemDetailModel) item).getContactDetail();
            // The type copied in handleData picks the chat: "USER" opens a private chat and
            // "GROUP" a group chat, both keyed by id and titled with the member name; any other
            // type does nothing.
            if ("USER".equals(detail.getType())) {
                RongIM.getInstance().startPrivateChat(activity, detail.getId()
                        , detail.getMemberName());
            } else if ("GROUP".equals(detail.getType())) {
                RongIM.getInstance().startGroupChat(activity, detail.getId()
                        , detail.getMemberName());
            }

        });


        mRecyclerView.setAdapter(mCementAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void toast(String msg) {

    }

    @Override
    public void handleMessage(Message2 msg) {
        // Only code 4370 is handled, and a null payload is ignored.
        switch (msg.what) {
            case 4370:
                mContactResponse = (ContactResponse) msg.obj;
                if (mContactResponse == null)
                    return;
                handleData();
                break;

            default:
                break;
        }
    }

    private void handleData() {
        // A missing obj returns without touching the adapter, while the three missing cases below
        // each show the adapter's empty item and refresh it.
        if (mContactResponse.getObj() == null)
            return;
        if (mContactResponse.getObj().getImStructs() == null || mContactResponse.getObj().getImStructs().size() <= 0) {
            mCementAdapter.showEmptyView();
            mCementAdapter.refresh();
            return;
        }

        // Only the children of the first ImStruct become rows.
        ContactResponse.ContactObj.ImStruct imStruct = mContactResponse.getObj().getImStructs().get(0);
        if (imStruct == null) {
            mCementAdapter.showEmptyView();
            mCementAdapter.refresh();
            return;
        }
        if (imStruct.getChilds() == null || imStruct.getChilds().size() <= 0) {
            mCementAdapter.showEmptyView();
            mCementAdapter.refresh();
            return;
        }

        // Cleared first so a repeated reply replaces the rows. Null children are skipped, and each
        // remaining contact's name, portrait, type and id are copied into a new ContactDetail,
        // which search and the click handler later read back.
        mCementModels.clear();
        for (ContactResponse.ContactObj.ImStruct.Contact contact : imStruct.getChilds()) {
            if (contact == null)
                continue;
            ContactDetail contactDetail = new ContactDetail();
            contactDetail.setMemberName(contact.getName());
            contactDetail.setMemberPortrait(contact.getPortrait());
            contactDetail.setType(contact.getType());
            contactDetail.setId(contact.getId());
            ContactItemDetailModel detailModel = new ContactItemDetailModel(contactDetail);
            mCementModels.add(detailModel);
        }
        mCementAdapter.toItems(mCementModels);
    }
}
