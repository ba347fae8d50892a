/*
 * Fills a plain ListView with the phone countries returned by the login presenter and hands the
 * tapped country back to the caller. onCreate attaches a LoginPresenter and calls release, and the
 * reply arrives in handleMessage as code 10 carrying a CountryResponse. The countries list and the
 * adapter's rows are filled in the same loop, so a row's position is also its index in countries.
 * A tap puts that bean in the result intent under "country", sets RESULT_OK and finishes.
 */
package com.ixvora.student.user.country;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.CountryResponse;
import com.ixvora.student.user.BaseLoginPresenter;
import com.ixvora.student.user.LoginPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the countries a phone number may belong to (loaded through the login presenter's release)
 * and returns the picked one as the "country" extra.
 */
public class ChooseCountryActivity extends BaseActivity implements BaseView {
    private BaseLoginPresenter presenter;
    /**
     * Runs parallel to the adapter's strings; the click handler indexes it by row position, so
     * both must always change together.
     */
    private final List<CountryResponse.ObjBean.PhoneCountryBean> countries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_country;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = (ListView) findViewById(R.id.lv_country);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("country", countries.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        presenter = new LoginPresenter();
        presenter.attachView(this);
        presenter.release();
    }

    @Override
    public void toast(String msg) {
        BaseApplication.toast(msg);
    }

    @Override
    public void handleMessage(Message2 msg) {
        // Any other message code is ignored.
        if (msg.what != 10) {
            return;
        }
        CountryResponse response = (CountryResponse) msg.obj;
        // Clearing both first makes a repeated reply replace the list instead of appending to it.
        countries.clear();
        adapter.clear();
        // A null obj or a null country list leaves the list empty.
        if (response.getObj() != null && response.getObj().getPhoneCountry() != null) {
            for (CountryResponse.ObjBean.PhoneCountryBean country : response.getObj().getPhoneCountry()) {
                countries.add(country);
                // Row text is the name, two spaces, a plus sign and the code; for example, code 86
                // shows as "Name  +86".
                adapter.add(country.getCountryName() + "  +" + country.getCountryCode());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Detached on the way out, mirroring the attach in onCreate.
        presenter.detachView();
        super.onDestroy();
    }
}
