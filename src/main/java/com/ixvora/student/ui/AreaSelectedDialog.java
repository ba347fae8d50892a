/*
 * Shows a full-width dialog at the bottom of the screen with two NumberPickers over the given
 * province list. The province picker's value is an index into addresses, and each change calls
 * showCities, which rebuilds the city picker from that province's cities and resets it to the
 * first one. Confirm reads both picker values back as indexes into addresses and into the
 * province's city list, and passes the ids and names to the listener. Cancel only closes the
 * dialog and tells the listener.
 */
package com.ixvora.student.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.ixvora.student.R;
import com.ixvora.student.view.wheelpicker.model.City;
import com.ixvora.student.view.wheelpicker.model.Province;

import java.util.List;

/**
 * Bottom sheet with a province wheel and a city wheel; the city wheel follows the chosen
 * province. Confirm hands the chosen ids and names to the listener.
 */
public class AreaSelectedDialog extends Dialog {

    public interface Listener {
        void onConfirm(int provinceid, String province, int cityid, String city);

        void onCancle();
    }

    /**
     * Held as given, not copied; its order fixes each province's row index, and the confirm
     * handler relies on that order staying the same while the dialog is open.
     */
    private final List<Province.ObjBean.Address> addresses;
    private Listener listener;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;

    public AreaSelectedDialog(Context context, List<Province.ObjBean.Address> addresses) {
        super(context, R.style.dialog);
        this.addresses = addresses;
    }

    public void setOnViewClickListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_selected);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
        }
        provincePicker = (NumberPicker) findViewById(R.id.np_province);
        cityPicker = (NumberPicker) findViewById(R.id.np_city);
        String[] provinceNames = new String[addresses.size()];
        for (int i = 0; i < addresses.size(); i++) {
            provinceNames[i] = addresses.get(i).getProvinceName();
        }
        provincePicker.setMinValue(0);
        // Math.max keeps the range at 0..0 when the list is empty, since length minus 1 would give
        // -1.
        provincePicker.setMaxValue(Math.max(0, provinceNames.length - 1));
        provincePicker.setDisplayedValues(provinceNames);
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(newVal));
        // Fills the city wheel for the first province before the dialog shows, matching the
        // province picker's starting value of 0.
        showCities(0);
        findViewById(R.id.tv_area_confirm).setOnClickListener(v -> {
            // Dismisses before calling back; a province whose city list is null or empty closes
            // the dialog without any onConfirm call.
            dismiss();
            Province.ObjBean.Address address = addresses.get(provincePicker.getValue());
            List<City> cities = address.getCities();
            if (listener != null && cities != null && !cities.isEmpty()) {
                City city = cities.get(cityPicker.getValue());
                listener.onConfirm(address.getProvinceId(), address.getProvinceName(), city.getCityId(), city.getCityName());
            }
        });
        findViewById(R.id.tv_area_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancle();
            }
        });
    }

    private void showCities(int provinceIndex) {
        List<City> cities = addresses.get(provinceIndex).getCities();
        int count = cities == null ? 0 : cities.size();
        // At least one slot, so a province with no cities shows one blank row: a count of 0 gives
        // a one-element array holding "", and a count of 3 gives three names with the blank
        // overwritten.
        String[] cityNames = new String[Math.max(1, count)];
        cityNames[0] = "";
        for (int i = 0; i < count; i++) {
            cityNames[i] = cities.get(i).getCityName();
        }
        // Clearing the old names first lets the range change, for example from 2 cities to 5,
        // without NumberPicker checking the old, shorter array against the new range.
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(cityNames.length - 1);
        cityPicker.setDisplayedValues(cityNames);
        // Back to the first city, so a value left over from a longer list cannot point past the
        // end of the new one.
        cityPicker.setValue(0);
    }
}
