/*
 * Shows AreaSelectedDialog over a bare Activity with two provinces and their cities, and moves the
 * province wheel to the second province. Setting the value alone does not update the city wheel,
 * so the test fires the picker's change notification itself before reading the city range. It then
 * picks the second city and confirms, and the listener records what it receives.
 */
package com.ixvora.student.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.NumberPicker;

import com.ixvora.student.R;
import com.ixvora.student.view.wheelpicker.model.City;
import com.ixvora.student.view.wheelpicker.model.Province;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The location picker's area sheet: the city wheel follows the province, and confirm hands on both. */
@RunWith(RobolectricTestRunner.class)
public class AreaSelectedDialogTest {

    /**
     * Copies the cities into an ArrayList, so the address holds a growable list rather than the
     * fixed-size Arrays.asList view.
     */
    private static Province.ObjBean.Address province(int id, String name, City... cities) {
        Province.ObjBean.Address address = new Province.ObjBean.Address();
        address.setProvinceId(id);
        address.setProvinceName(name);
        address.setCities(new ArrayList<>(Arrays.asList(cities)));
        return address;
    }

    private static City city(int id, String name) {
        City city = new City();
        city.setCityId(id);
        city.setCityName(name);
        return city;
    }

    @Test
    public void confirmGivesTheChosenProvinceAndCity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Province.ObjBean.Address> addresses = Arrays.asList(
                province(11, "北京", city(1101, "北京市")),
                province(44, "广东", city(4401, "广州"), city(4403, "深圳")));
        List<String> chosen = new ArrayList<>();
        AreaSelectedDialog dialog = new AreaSelectedDialog(activity, addresses);
        dialog.setOnViewClickListener(new AreaSelectedDialog.Listener() {
            @Override
            public void onConfirm(int provinceid, String province, int cityid, String city) {
                chosen.add(provinceid + " " + province + " " + cityid + " " + city);
            }

            @Override
            public void onCancle() {
                chosen.add("cancel");
            }
        });
        dialog.show();

        NumberPicker provincePicker = (NumberPicker) dialog.findViewById(R.id.np_province);
        NumberPicker cityPicker = (NumberPicker) dialog.findViewById(R.id.np_city);
        // Value 1 is the second entry, 广东, which has two cities.
        provincePicker.setValue(1);
        // NumberPicker.setValue does not call the listener, a user's scroll does.
        ReflectionHelpers.callInstanceMethod(provincePicker, "notifyChange",
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 1));
        // Two cities give a 0-based range of 0 to 1, so the maximum is 1. With 北京's single city it
        // would be 0.
        assertEquals(1, cityPicker.getMaxValue());
        cityPicker.setValue(1);
        dialog.findViewById(R.id.tv_area_confirm).performClick();

        // Confirm hands over ids and names as 44 广东 4403 深圳. Cancel was never called, so there is
        // no cancel entry.
        assertEquals("[44 广东 4403 深圳]", chosen.toString());
    }
}
