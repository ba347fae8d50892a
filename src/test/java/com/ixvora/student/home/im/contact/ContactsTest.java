/*
 * Registers two contact groups under "imStructs", one of type USER and one of type GROUP, and
 * opens the contact screen. The list must hold both. Tapping the second row must start
 * ContactDetailActivity with that group's id "s-2" and type "GROUP" as extras.
 */
package com.ixvora.student.home.im.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.user.StudentApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** IM contacts: the contact screen lists the student's contact groups and a tap opens a group's members. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void contactGroupsAreListedAndOpen() throws Exception {
        StudentSession.signIn(api.server);
        // The second child, id "s-2" and type GROUP, is the one tapped below, so its id and type
        // are the expected extras.
        api.server.addEntry("/k12/student/im/contact", "imStructs", new JSONObject().put("childs", new JSONArray()
                .put(new JSONObject().put("id", "s-1").put("name", "老师").put("showName", "我的老师").put("childType", "USER").put("countNum", 3))
                .put(new JSONObject().put("id", "s-2").put("name", "班级群").put("showName", "我的班级").put("childType", "GROUP").put("countNum", 1))));

        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        StudentSession.settle();

        RecyclerView contacts = activity.findViewById(R.id.rv_contact);
        assertEquals(2, contacts.getAdapter().getItemCount());
        // measure(0, 0) is UNSPECIFIED on both axes; the 480x800 layout then binds rows, without
        // which findViewHolderForAdapterPosition returns null.
        contacts.measure(0, 0);
        contacts.layout(0, 0, 480, 800);
        contacts.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), open.getComponent().getClassName());
        // The extras are keyed by ContactDetailActivity's own constants, so a renamed key cannot
        // pass unnoticed.
        assertEquals("s-2", open.getStringExtra(ContactDetailActivity.CONTACT_STRUCT_ID));
        assertEquals("GROUP", open.getStringExtra(ContactDetailActivity.CONTACT_TYPE));
    }
}
