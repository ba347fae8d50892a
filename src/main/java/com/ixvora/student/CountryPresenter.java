/*
 * Fetches the country data for the stored session id and, on success, sets the GrowingIO user id
 * to the response's eid. Nothing is requested without a sid, errors are ignored in onRequestError,
 * and the presenter never updates a view.
 */
package com.ixvora.student;

import android.text.TextUtils;

import com.growingio.android.sdk.collection.GrowingIO;
import com.ixvora.student.api.LoginApi;
import com.ixvora.student.model.CountryResponse;
import com.ixvora.student.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CountryPresenter extends DataPresenter
{

    @Override
    public void loadData()
    {
        String sid = AppPrefs.getSid();
        // Without a session id there is nothing to request, so the call is skipped.
        if (TextUtils.isEmpty(sid))
        {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("sid", sid);
        // The sid map goes through NetworkManager.getRequestMap before it is passed to the service
        // call.
        Observable<CountryResponse> courseListObservable = LoginApi.getLoginService().getCountryList
                (NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(params));


        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(courseListObservable, new BaseResponseCallback<CountryResponse>()
        {
            @Override
            public void onRequestPre()
            {
            }

            @Override
            public void requestSuccess(CountryResponse countryResponse)
            {
                // requestSuccess runs only for accepted codes, but the body or its obj can still
                // be null; an empty eid leaves any earlier user id unchanged.
                if (countryResponse == null || countryResponse.getObj() == null) return;

                if (!TextUtils.isEmpty(countryResponse.getObj().getEid()))
                {
                    GrowingIO.getInstance().setUserId(countryResponse.getObj().getEid());
                }
            }

            @Override
            public void onRequestError(IxleriaException e)
            {
            }

            @Override
            public void onRequestComplete()
            {

            }
        });

    }
}
