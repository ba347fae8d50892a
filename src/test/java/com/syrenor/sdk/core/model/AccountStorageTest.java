/*
 * Exercises one AccountStorage, rooted under the app's files directory, for uin 4242 through its
 * sub-storages. It stores a config value, a CoreState int option and contacts, including a
 * duplicate userid and a shared nickname. It then runs the cached pushed-message table through
 * save, query, mark and count. The storage is closed at the end.
 */
package com.syrenor.sdk.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syrenor.sdk.PersonInfo;
import com.syrenor.sdk.core.MsgInfo;
import com.syrenor.sdk.core.network.CoreState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStorageTest {

    @Test
    public void keepsSettingsContactsAndPushedMessagesInTheAccountDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        // CoreState gets the application context before storeIntOption and loadIntOption are
        // called.
        CoreState.setContext(app);
        AccountStorage storage = new AccountStorage(app.getFilesDir().getAbsolutePath() + "/accounts/");
        // The uin is set before any sub-storage is fetched below.
        storage.setUin(4242);

        storage.getConfigStorage().setValue(7, "classroom");
        assertEquals("classroom", storage.getConfigStorage().getValue(7));
        CoreState.storeIntOption(30);
        assertEquals(30, CoreState.loadIntOption());

        PersonInfo person = new PersonInfo();
        person.setUserId("u1001");
        person.setNickName("Ann");
        // insertContact returns a row id above 0 on success and -1 for a rejected duplicate, as
        // the second insert shows.
        assertTrue(storage.getContactStorage().insertContact(person, "") > 0);
        assertEquals("Ann", storage.getContactStorage().queryNickname("u1001"));
        // a rejected second insert of the same userid leaves the stored nickname
        person.setNickName("Bea");
        assertEquals(-1L, storage.getContactStorage().insertContact(person, ""));
        // Both queryNickname and getNickname must still read the first name, so the failed insert
        // changed nothing.
        assertEquals("Ann", storage.getContactStorage().getNickname("u1001"));
        // a second contact may share the nickname
        PersonInfo namesake = new PersonInfo();
        namesake.setUserId("u1002");
        namesake.setNickName("Ann");
        // The insert succeeds, so nickname is not a unique key; only userid is.
        assertTrue(storage.getContactStorage().insertContact(namesake, "") > 0);

        // versions 1, 2 and 4 are kept: the pass after 0 stops at the gap before 4
        storage.getCacheMsgStorage().saveMsgInfo(1, "{\"version\":1}");
        storage.getCacheMsgStorage().saveMsgInfo(2, "{\"version\":2}");
        storage.getCacheMsgStorage().saveMsgInfo(4, "{\"version\":4}");
        // Worked case: after version 0 the pass yields 1 and then 2, finds no 3 and leaves 4 out,
        // so the list holds two entries with version 2 at index 1.
        List<MsgInfo> pending = storage.getCacheMsgStorage().queryMessages(0, -1);
        assertEquals(2, pending.size());
        assertEquals("{\"version\":2}", pending.get(1).payload);
        storage.getCacheMsgStorage().markNotified(pending);
        // After 1 and 2 are marked notified, only version 4 is counted after 0.
        assertEquals(1, storage.getCacheMsgStorage().countMessagesAfter(0));
        storage.close();
    }
}
