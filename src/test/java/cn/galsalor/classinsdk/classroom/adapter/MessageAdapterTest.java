/*
 * Feeds text messages into the chat adapter and checks where it inserts time rows and how it
 * reports those inserts to observers. Each message comes from text(), which stamps a given update
 * time on an otherwise identical text message.
 */
package cn.galsalor.classinsdk.classroom.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.galsalor.classinsdk.classroom.model.AbsMessage;
import cn.galsalor.classinsdk.classroom.model.EEOMessage;
import cn.galsalor.classinsdk.classroom.model.SessionMessage;

/**
 * Classroom chat: a time row goes before a message when two minutes or more have passed since the
 * previous one (or the hour changed), not between messages a minute apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageAdapterTest {

    /**
     * Message type 0 with fixed content; only the update time differs between calls, so it alone
     * drives where time rows go.
     */
    private static SessionMessage text(long time) {
        EEOMessage message = new EEOMessage();
        message.setMsgType(0);
        message.setContent("hello");
        message.setUpdated(time);
        return SessionMessage.newInstance(message, 0, 1L, 2L);
    }

    @Test
    public void timeRowsSeparateMessagesTwoMinutesApart() {
        Application context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        MessageAdapter<AbsMessage> adapter = new MessageAdapter<>(context, list, new ArrayList<>(), null);
        Calendar at = Calendar.getInstance();
        // Quarter past the hour keeps all three messages, the last one three minutes later, inside
        // one hour, so only the gaps decide.
        at.set(2026, Calendar.MARCH, 2, 10, 15, 0);
        long start = at.getTimeInMillis();

        adapter.addMessage(text(start));
        adapter.addMessage(text(start + 60_000));
        adapter.addMessage(text(start + 3 * 60_000));

        // Expected order: time row, the message at start, the message one minute later with no
        // row, a time row for the two-minute gap, then the message at three minutes; time rows
        // carry view type -108.
        assertEquals(5, adapter.getItemCount());
        assertEquals(-108, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));
        assertEquals(-108, adapter.getItemViewType(3));
        assertEquals(0, adapter.getItemViewType(4));
    }

    @Test
    public void timeRowAndMessageAreBothReportedAsInserted() {
        Application context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        MessageAdapter<AbsMessage> adapter = new MessageAdapter<>(context, list, new ArrayList<>(), null);
        int[] inserted = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) { inserted[0] += count; }
        });

        // On an empty adapter, the first message also gets a time row in front of it.
        adapter.addMessage(text(System.currentTimeMillis()));

        assertEquals(2, adapter.getItemCount());
        // Both rows must reach observers as inserted, whether in one range or two, so the counts
        // sum to 2.
        assertEquals(2, inserted[0]);
    }
}
