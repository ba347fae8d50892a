/*
 * The test registers two provinces with one city each and opens the location picker without
 * signing in. The wait repeats the click on location_change_text until a dialog exists, because a
 * dialog may only open once the list has arrived. The province picker in that dialog must then
 * show both names, in the order they were added.
 */
package com.ixvora.student.home;

import static com.ixvora.student.user.StudentApi.waitFor;
import static org.junit.Assert.assertArrayEquals;

import android.widget.NumberPicker;

import com.ixvora.student.R;
import com.ixvora.student.user.StudentApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The location picker's province list is a public list: it loads with no session, and choosing by hand offers it. */
@RunWith(RobolectricTestRunner.class)
public class LocationProvincesTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void provincesLoadWithoutASession() throws Exception {
        for (String province : new String[]{"北京", "广东"}) {
            // provinceId is the name's length, which is 2 for both names, so the two ids are
            // equal.
            api.server.addEntry("/ci/user/getProvinceAndCityList", "address", new JSONObject().put("provinceId", province.length())
                    .put("provinceName", province).put("cities", new JSONArray().put(new JSONObject().put("cityId", 1).put("cityName", province + "市"))));
        }
        SeleLocationActivity picker = Robolectric.buildActivity(SeleLocationActivity.class).setup().get();
        waitFor(() -> {
            picker.findViewById(R.id.location_change_text).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        NumberPicker provinces = ShadowDialog.getLatestDialog().findViewById(R.id.np_province);
        // getDisplayedValues gives the picker's labels, which must match the two names in order.
        assertArrayEquals(new String[]{"北京", "广东"}, provinces.getDisplayedValues());
    }
}
