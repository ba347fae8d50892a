/*
 * Lets the user set a province and city, either from the device's network location or by picking
 * them by hand. On creation it checks the location permissions and, if they are granted, starts
 * location updates. Each fix is reverse-geocoded into locality and admin-area names, and
 * matchAddress looks these up in the server's province list, which arrives through handleMessage
 * code 27. A match shows success; a failure or a four-second timeout switches the screen to manual
 * mode. The main button acts on the current state, and code 29 saves the chosen names into the
 * stored user and closes the screen.
 */
package com.ixvora.student.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.User;
import com.ixvora.student.ui.AreaSelectedDialog;
import com.ixvora.student.user.account.AccountPresenter;
import com.ixvora.student.user.account.AccountPresenterImpl;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.view.wheelpicker.model.Province;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SeleLocationActivity extends BaseActivity implements View.OnKeyListener, BaseView {
    String className = getClass().getName();
    private TextView warnText;
    private TextView valueText;
    private TextView changeText;
    private View background;
    private TextView locateButton;
    private boolean hasLocationPermission = false;
    /**
     * The three state values are 0, 1 and 2, which are the literal case labels that onClick
     * switches on.
     */
    private int STATE_IDLE = 0;
    private int STATE_SUCCESS = 1;
    private int STATE_MANUAL = 2;
    private int state = STATE_IDLE;
    private RxPermissions permissions;
    /**
     * Server-side province list with nested cities; it stays null until handleMessage receives
     * code 27.
     */
    private List<Province.ObjBean.Address> addresses;
    /**
     * Both ids stay at -1 until matchAddress or the area dialog assigns them, and matchAddress
     * treats -1 as "not matched".
     */
    private int cityId = -1;
    private int provinceId = -1;
    private AccountPresenter accountPresenter;
    /**
     * Set when a geocoded address arrives before the server list does, so that handleMessage can
     * run the match once the list lands.
     */
    private boolean pendingAddressMatch = false;
    private String cityName;
    private String provinceName;

    public static void start(Context context) {
        Intent intent = new Intent(context, SeleLocationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountPresenter = new AccountPresenterImpl();
        accountPresenter.attachView(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.location_close).setOnClickListener(this);
        warnText = findViewById(R.id.location_warn_text);
        valueText = findViewById(R.id.location_value_text);
        background = findViewById(R.id.location_bg);
        changeText = findViewById(R.id.location_change_text);
        changeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        locateButton = findViewById(R.id.btn_location);
        locateButton.setOnClickListener(this);
        changeText.setOnClickListener(this);
        permissions = new RxPermissions(this);
        accountPresenter.deleteAccount();
        // Stores the current time in milliseconds under the user id as the key.
        AppPrefs.writeLong(AppPrefs.getUserId(), System.currentTimeMillis());
        checkPermissions();

        // Locating starts at once only when the permissions are already granted; otherwise the
        // screen stays idle until the button requests them.
        if (hasLocationPermission) {
            showLocating();
            startLocating();
        }
    }

    @SuppressLint("CheckResult")
    private void checkPermissions() {
        // Both fine and coarse location must be granted for the check to count as permitted.
        hasLocationPermission = permissions.isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)
                && permissions.isGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.location_close:
                finish();
                break;
            case R.id.btn_location:
                // Case 0 is idle, 1 is a matched location waiting for confirmation, and 2 is
                // manual mode.
                switch (state) {
                    case 0:
                        //开始定位
                        requestLocationPermission();
                        break;
                    case 1:
                        //修改资料
                        User user = new User();
                        user.setProvince(String.valueOf(provinceId));
                        user.setCity(String.valueOf(cityId));
                        user.setProvince_name(provinceName);
                        user.setCity_name(cityName);
                        accountPresenter.updateUserInfo(user);
                        break;
                    case 2:
                        //显示地区选择对话框
                        if (addresses != null && addresses.size() > 0) showAreaDialog();
                        break;
                }
                break;
            case R.id.location_change_text:
                //手动定位
                if (addresses != null && addresses.size() > 0) showAreaDialog();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        // RxPermissions emits one combined result, which is true only when both permissions are
        // granted.
        permissions.request(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
                .doOnSubscribe(this::addSubscribe)
                .subscribe(granted -> onPermissionResult(granted)
                        , error -> onPermissionError(error));
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        // A denial and a stream error (handled below) end in the same failure text and switch the
        // screen to manual mode.
        if (!granted) {
            showLocateFailed("未开启位置权限，定位失败");
            hasLocationPermission = false;
        } else {
            hasLocationPermission = true;
            showLocating();
            startLocating();
        }
    }

    private void onPermissionError(Throwable throwable) throws Exception {
        showLocateFailed("未开启位置权限，定位失败");
    }

    @SuppressLint({"MissingPermission", "CheckResult"})
    private void startLocating() {
        // Without a Geocoder backend, no fix could be turned into place names, so the screen goes
        // straight to manual mode.
        boolean present = Geocoder.isPresent();
        if (!present) {
            showLocateFailed("您的设备定位功能异常，请手动选择");
            return;
        }
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //缺少权限了，在上一步已经校验过了
        LocationListener mLocationListener = new LocationListener() {
            @Override
            @Instrumented
            public void onLocationChanged(Location location) {
                VdsAgent.onLocationChanged(this, location);
                //Null check for location object
                if (null != location) {
                    reverseGeocode(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        String provider = LocationManager.NETWORK_PROVIDER;
        // Updates come from the network provider with a minimum interval of 10 ms and a minimum
        // movement of 100 metres, so a new fix can arrive again and trigger another geocode and
        // match.
        mLocationManager.requestLocationUpdates(provider, 10, 100, mLocationListener);
        // The timer fires once on the main thread after four seconds, whether or not a fix has
        // arrived.
        Observable.timer(4, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLocateTimeout);

    }

    private void onLocateTimeout(Long aLong) throws Exception {
        // valueText is only filled by showLocateSuccess, so empty text here means neither
        // geocoding nor the manual dialog produced a result in time.
        if (TextUtils.isEmpty(valueText.getText()))
            showLocateFailed("您的设备定位异常，请手动选择");
    }

    private void reverseGeocode(Location location) {
        Geocoder geocoder = new Geocoder(getApplicationContext());
        // The list is requested with a maximum of one result, so the loop below handles at most
        // one address.
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            Log.d(className, "onNext: " + e.getMessage());
            showLocateFailed("您的设备定位异常，请手动选择");
        }
        // An empty or null result, which includes the case where the IOException above was caught,
        // ends in the failure state.
        if (addresses != null && addresses.size() > 0) {
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                // Locality is kept as the city and admin area as the province; matchAddress
                // compares these names against the server list.
                cityName = address.getLocality();
                provinceName = address.getAdminArea();
                if (this.addresses != null && this.addresses.size() > 0) {
                    matchAddress(this.addresses, provinceName, cityName);
                } else {
                    // The names are kept in cityName and provinceName, so the deferred match in
                    // handleMessage can use them later.
                    pendingAddressMatch = true;
                }

            }
        } else {
            showLocateFailed("您的设备定位异常，请手动选择");
        }
    }


    private void showAreaDialog() {
        AreaSelectedDialog dialog = new AreaSelectedDialog(this, addresses);
        // Confirming a pick in the dialog overwrites both names and ids and moves the screen to
        // the success state, even if automatic matching failed earlier.
        dialog.setOnViewClickListener(new AreaSelectedDialog.Listener() {
            @Override
            public void onConfirm(int provinceid, String province, int cityid, String city) {
                cityName = city;
                provinceName = province;
                cityId = cityid;
                provinceId = provinceid;
                showLocateSuccess();
            }

            @Override
            public void onCancle() {

            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event for default handling.
        return false;
    }

    @Override
    public void handleMessage(Message2 message) {
        switch (message.what) {
            // The Province payload is only accepted when both obj and its address list are
            // non-null.
            case 27:
                Province province = (Province) message.obj;
                if (province.getObj() != null
                        && province.getObj().getAddress() != null) {
                    addresses = province.getObj().getAddress();
                    if (pendingAddressMatch) {
                        matchAddress(addresses, provinceName, cityName);
                    }
                }
                break;
            case 29:
                toast("修改位置信息成功");
                // Only the names are written into the cached user here; the ids go to the server
                // through updateUserInfo.
                User user = UserStore.loadUser();
                user.setCity_name(cityName);
                user.setProvince_name(provinceName);
                UserStore.saveUser(user);
                finish();
                break;
        }
    }

    private void matchAddress(List<Province.ObjBean.Address> addresses, String addrProvince, String addrCity) {
        for (int i = 0; i < addresses.size(); i++) {
            // The province test uses contains, so a geocoded admin area "Hubei Province" matches a
            // server name "Hubei", while the city test uses exact equality.
            if (addrProvince != null && addrProvince.contains(addresses.get(i).getProvinceName())) {
                Province.ObjBean.Address address = addresses.get(i);
                // provinceId is set as soon as the province matches, even if none of its cities
                // match, and it keeps that value afterwards.
                provinceId = address.getProvinceId();
                for (int j = 0; j < address.getCities().size(); j++) {
                    if (address.getCities().get(j).getCityName().equals(addrCity)) {
                        cityId = address.getCities().get(j).getCityId();
                        showLocateSuccess();
                        return;
                    }
                }
            }
        }
        // If the province matched but the city did not, cityId is still -1 and the failure branch
        // runs.
        if (provinceId == -1 || cityId == -1) {
            //地址匹配无果
            showLocateFailed("定位失败，请手动选择");
        }
    }

    private void showLocating() {
        warnText.setVisibility(View.VISIBLE);
        warnText.setText("定位中...");
        locateButton.setVisibility(View.INVISIBLE);
    }

    private void showLocateSuccess() {
        background.setBackground(getResources().getDrawable(R.drawable.bg_location_success));
        changeText.setVisibility(View.VISIBLE);
        locateButton.setVisibility(View.VISIBLE);
        locateButton.setText("确认定位");
        // Only this method sets the success state, and valueText joins the names with no
        // separator, for example "Hubei" + "Wuhan" becomes "HubeiWuhan".
        state = STATE_SUCCESS;
        valueText.setText(provinceName + cityName);
        valueText.setVisibility(View.VISIBLE);
        warnText.setVisibility(View.INVISIBLE);
    }

    private void showLocateFailed(String message) {
        background.setBackground(getResources().getDrawable(R.drawable.bg_location_fail));
        warnText.setVisibility(View.VISIBLE);
        warnText.setText(message);
        // Hiding valueText does not clear its text, so the timeout check is unaffected by an
        // earlier failure.
        valueText.setVisibility(View.INVISIBLE);
        changeText.setVisibility(View.INVISIBLE);
        locateButton.setVisibility(View.VISIBLE);
        locateButton.setText("手动定位");
        state = STATE_MANUAL;
    }

    @Override
    public void toast(String message) {
        getCommonPperation().showToast(message);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sele_location;
    }

    @Override
    protected void onDestroy() {
        // Integer 4 is posted on the app-wide RxBus before teardown, so any subscribers are told
        // that this screen is closing.
        RxBus.getInstance().post(Integer.valueOf(4));
        super.onDestroy();
        if (accountPresenter != null) {
            accountPresenter.detachView();
            accountPresenter = null;
        }
    }
}
