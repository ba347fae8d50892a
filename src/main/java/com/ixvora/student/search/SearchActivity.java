/*
 * Search screen where the user either types a keyword or taps one of up to ten saved past
 * keywords. Both paths open a web page built from the launch URL plus the URL-encoded keyword.
 * Past keywords live in a database table reached through SearchRecordDao. They are read in
 * loadRecords when the screen is created and read again in onResume, so keywords saved by doSearch
 * appear when the user comes back. onCreate must run initViews, then setListeners, then
 * loadRecords: the listeners need the views, and onResume needs the DAO that loadRecords sets.
 */
package com.ixvora.student.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.db.DbHelper;
import com.ixvora.student.greendao.SearchRecordDao;
import com.ixvora.student.model.SearchRecord;
import com.ixvora.student.view.flowlayout.FlowLayout;
import com.ixvora.student.view.flowlayout.TagAdapter;
import com.ixvora.student.view.flowlayout.TagFlowLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    private ImageView backButton, clearButton, deleteButton;
    private AppCompatEditText searchEditText;
    private TagFlowLayout tagLayout;
    private TextView searchButton;
    /**
     * Holds the latest query result; onTagClick looks up a tapped tag by its position in this
     * list.
     */
    private List<SearchRecord> records = new ArrayList<>();
    private SearchRecordAdapter tagAdapter;
    private RelativeLayout searchLayout;
    /**
     * Base URL from the "search_url" extra; a keyword is added by appending "&keyword=", so the
     * URL is expected to already carry a query string.
     */
    private String searchUrl;
    private SearchRecordDao recordDao;

    /**
     * url becomes searchUrl through the "search_url" extra, which loadRecords reads.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("search_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setListeners();
        loadRecords();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_search_back);
        searchEditText = (AppCompatEditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        clearButton = (ImageView) findViewById(R.id.iv_close);
        tagLayout = (TagFlowLayout) findViewById(R.id.tag_search);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
    }

    private void setListeners() {
        backButton.setOnClickListener(this::onBackClick);
        clearButton.setOnClickListener(this::onClearClick);
        searchButton.setOnClickListener(this::onSearchClick);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so text made only of spaces hides the clear button just as
                // empty text does.
                String content = s.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search; returning false lets the
                // editor still apply its default handling for every action.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                   doSearch();
                }
                return false;
            }
        });
        deleteButton.setOnClickListener(this::onDeleteClick);
        tagLayout.setOnTagClickListener(this::onTagClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onClearClick(View view) {
        // Clearing the text fires afterTextChanged, which hides this button again.
        searchEditText.setText(null);
    }

    private void onSearchClick(View view) {
        doSearch();
    }

    private void onDeleteClick(View view) {
        // The in-memory list, every stored row and the history area are cleared together so they
        // stay in step; notifyDataChanged then redraws the adapter that was built from this list.
        records.clear();
        recordDao.deleteAll();
        searchLayout.setVisibility(View.GONE);
        tagAdapter.notifyDataChanged();
    }

    private boolean onTagClick(View view, int position, FlowLayout parent) {
        // position indexes records, the list the adapter was built from in loadRecords or
        // onResume.
        String record = records.get(position).getRecords();
        String encode = null;
        try {
            // URLEncoder uses form encoding: a space becomes "+" and non-ASCII text becomes UTF-8
            // percent escapes.
            encode = URLEncoder.encode(record, "utf-8");
            getCommonPperation().openWebViewWithH5Title(searchUrl + "&keyword=" + encode, true, true);
        } catch (UnsupportedEncodingException e) {

        }
        return false;
    }

    private void loadRecords() {
        searchUrl = getIntent().getStringExtra("search_url");
        recordDao = DbHelper.getDaoSession().getSearchRecordDao();
        records = recordDao.queryBuilder().distinct().orderDesc(SearchRecordDao.Properties.id).limit(10).build().list();
        // With no records the history area is hidden and no adapter is set, so tagAdapter stays
        // null until a later load finds records.
        if (records.size() > 0) {
            tagAdapter = new SearchRecordAdapter(records);
            tagLayout.setAdapter(tagAdapter);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one right after onCreate, so a keyword that
        // doSearch inserted before opening the web page shows when the user returns.
        records = recordDao.queryBuilder().distinct().orderDesc(SearchRecordDao.Properties.id).limit(10).build().list();
        if (records.size() > 0) {
            tagAdapter = new SearchRecordAdapter(records);
            tagLayout.setAdapter(tagAdapter);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);

        }
    }

    private void doSearch() {
        String s = searchEditText.getText().toString();
        // Only a truly empty string is rejected here; input made only of spaces passes and is
        // handled below.
        if (TextUtils.isEmpty(s)) {
            K12App.toast("请输入你想要搜索的内容");
            return;
        }
        // The stored form drops every space, so " a b " becomes "ab".
        String ikeyword = s.trim().replaceAll(" ", "");
        records = recordDao.queryBuilder().distinct().orderDesc(SearchRecordDao.Properties.id).limit(10).build().list();
        boolean insert = true;
        // The duplicate check covers only the ten newest records, so a keyword older than those
        // can be stored again.
        for (SearchRecord record : records) {
            if (record.getRecords().equals(ikeyword)) {
                insert = false;
            }
        }
        // The length check skips input made only of spaces: "   " reduces to "" and is not saved,
        // yet the search below still runs.
        if (insert && ikeyword.length() > 0) {
            SearchRecord tt = new SearchRecord();
            tt.setRecords(ikeyword);
            recordDao.insert(tt);
        }

        String encode = null;
        try {
            // Encodes the raw text s rather than ikeyword: for " a b " the URL gets "+a+b+" while
            // "ab" is saved.
            encode = URLEncoder.encode(s, "utf-8");
            getCommonPperation().openWebViewWithH5Title(searchUrl + "&keyword=" + encode, true, true);
        } catch (UnsupportedEncodingException e) {

        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean isKeyboardEnable() {
        return true;
    }


    /**
     * Turns each SearchRecord into a gray tag TextView that shows its keyword; the selection
     * overrides only call super.
     */
    class SearchRecordAdapter extends TagAdapter<SearchRecord> {

        @Override
        public View getView(FlowLayout parent, int position, SearchRecord record) {
            return createTagView(parent, position, record);
        }

        private SearchRecordAdapter(List<SearchRecord> datas) {
            super(datas);
        }

        public View createTagView(FlowLayout parent, int position, SearchRecord record) {
            // attachToRoot is false because the flow layout adds the returned view itself.
            TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tag_tv, parent, false);
            tv.setBackground(parent.getContext().getResources().getDrawable(R.drawable.bg_exam_gray));
            tv.setText(record.getRecords());
            return tv;
        }

        @Override
        public void onSelected(int position, View view) {
            super.onSelected(position, view);
        }

        @Override
        public void unSelected(int position, View view) {
            super.unSelected(position, view);
        }
    }
}
