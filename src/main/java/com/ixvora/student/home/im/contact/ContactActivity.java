/*
 * Shows the top-level contact book. onCreate attaches a ContactPresenterImpl with this activity as
 * its BaseView, builds the RecyclerView around a SingleItemConverter, then requests the contacts.
 * The reply is read in handleMessage under code 4369 as a ContactResponse. displayData turns the
 * children of the first ImStruct into ContactItemModel rows, and tapping a row opens
 * ContactDetailActivity for that contact.
 */
package com.ixvora.student.home.im.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.SingleItemConverter;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.ContactResponse;
import com.ixvora.student.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity implements BaseView {
    /**
     * Rows handed to the adapter; displayData clears it before refilling, so a repeated reply
     * replaces the rows instead of appending to them.
     */
    private List<CementModel<?>> mCementModels = new ArrayList<>();
    /**
     * 服务器返回数据
     */
    private ContactResponse mContactResponse;

    private RecyclerView mRecyclerView;

    private SingleItemConverter mCementAdapter;

    private IContactPresenter mIContactPresenter;


    /**
     * Sends no extras; everything this screen shows comes from the presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ContactActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_contact;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setToolbarTitle("通讯录");
        // Order matters: the presenter must exist before acceptContacts is called, and the adapter
        // must be built before a reply reaches displayData, which calls mCementAdapter.toItems.
        initData();
        initRecyclerView();
        mIContactPresenter.acceptContacts("");
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.rv_contact);
        mCementAdapter = new SingleItemConverter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        ContactActivity activity = this;
        // Every row is a ContactItemModel because displayData adds no other type, so the cast
        // below holds.
        mCementAdapter.setOnItemClickListener((view, holder, adapterPosition, item) -> {
            if (AppUtils.isDoubleClick(view))
                return;
            ContactItemModel model = ((ContactItemModel) item);
            // A row with a null contact opens nothing; the count passed last decides whether the
            // detail page shows its search box, and 0 hides it.
            if (model.getContact() != null)
                ContactDetailActivity.start(activity,
                        model.getContact().getId(),
                        model.getContact().getName(),
                        model.getContact().getShowName(),
                        model.getContact().getChildType(),
                        model.getContact().getCountNum());
        });


        mRecyclerView.setAdapter(mCementAdapter);
    }

    private void initData() {
        mIContactPresenter = new ContactPresenterImpl();
        mIContactPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void toast(String msg) {
        K12App.toast(msg);
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void handleMessage(Message2 msg) {
        // Only code 4369 is handled; other codes are ignored, and a null payload leaves the
        // current list as it was.
        switch (msg.what) {
            case 4369:
                mContactResponse = (ContactResponse) msg.obj;
                if (mContactResponse == null)
                    return;
                displayData();
                break;
        }
    }


    /**
     * If any level is missing (obj, ImStructs, first ImStruct, its children) this returns early
     * and the rows already on screen stay; only the first ImStruct is ever shown.
     */
    private void displayData() {
        if (mContactResponse.getObj() == null)
            return;
        if (mContactResponse.getObj().getImStructs() == null || mContactResponse.getObj().getImStructs().size() <= 0)
            return;

        ContactResponse.ContactObj.ImStruct imStruct = mContactResponse.getObj().getImStructs().get(0);
        if (imStruct == null)
            return;
        if (imStruct.getChilds() == null || imStruct.getChilds().size() <= 0)
            return;

        mCementModels.clear();
        for (int i = 0; i < imStruct.getChilds().size(); i++) {
            ContactResponse.ContactObj.ImStruct.Contact contact = imStruct.getChilds().get(i);
            if (contact != null) {
                ContactItemModel contactItemModel = new ContactItemModel(contact);
                // Only index 1 gets the second divider: with children [A, B, C], A and C show line
                // one and B shows line two. Null children are skipped but still advance i.
                if (i == 1) {
                    contactItemModel.setShowLineOne(false);
                } else {
                    contactItemModel.setShowLineOne(true);
                }
                mCementModels.add(contactItemModel);
            }
        }
        mCementAdapter.toItems(mCementModels);
    }
}
