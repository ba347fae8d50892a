/*
 * Covers DayTopicMessage, the daily-question message decoded from UTF-8 JSON bytes: its fields, a
 * Parcel round trip and empty strings for missing keys. It also covers DayTopicProvider, which
 * shows the topic, posts an event on tap and cuts the summary. The topic code, send type and
 * presenter id come from extra, a JSON string nested inside the outer JSON. In group messages the
 * whole payload may sit inside content as one more JSON string.
 */
package io.rong.imkit.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;

import io.rong.imkit.IMRxBus;
import io.rong.imkit.message.daytopic.DayTopicMessage;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.DayTopicProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily question: its custom IM message and the provider that shows and opens it. */
@RunWith(RobolectricTestRunner.class)
public class DayTopicMessageTest {

    private static DayTopicMessage decode(String json) {
        // Messages are decoded from UTF-8 bytes, as they would arrive over the wire.
        return new DayTopicMessage(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void decodesTheTopicAndKeepsItThroughAParcel() {
        // extra is itself a JSON string inside the JSON, so its quotes are escaped twice in the
        // Java source.
        DayTopicMessage message = decode("{\"content\":\"每日一题\",\"colorContent\":\"1+1=?\",\"name\":\"王老师\","
                + "\"extra\":\"{\\\"topicCode\\\":\\\"T42\\\",\\\"sendType\\\":\\\"1\\\",\\\"presenterUserId\\\":\\\"7\\\"}\"}");
        assertEquals("T42", message.getTopicCode());
        assertEquals("7", message.getPresenterUserId());

        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // The read position is reset to 0 before CREATOR reads the parcel back, or it would start
        // after the written data.
        parcel.setDataPosition(0);
        DayTopicMessage copy = DayTopicMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("每日一题", copy.getContent());
        assertEquals("1+1=?", copy.getColorContent());
        assertEquals("T42", copy.getTopicCode());
        assertEquals("1", copy.getSendType());
        assertEquals("王老师", copy.getName());
    }

    @Test
    public void missingKeysReadAsEmpty() {
        // Absent keys read as empty strings rather than null.
        DayTopicMessage message = decode("{\"content\":\"only\"}");
        assertEquals("", message.getTopicCode());
        assertEquals("", message.getName());
    }

    @Test
    public void tappingAGroupTopicPostsItsCodeFromTheContentJson() {
        DayTopicProvider provider = new DayTopicProvider();
        View view = provider.newView(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        // Here the whole topic sits inside content as a JSON string, with extra one level lower,
        // hence three levels of escaping; the provider must still find the topic code G9 there.
        DayTopicMessage message = decode("{\"content\":\"{\\\"content\\\":\\\"q\\\",\\\"name\\\":\\\"n\\\","
                + "\\\"extra\\\":\\\"{\\\\\\\"topicCode\\\\\\\":\\\\\\\"G9\\\\\\\"}\\\"}\"}");
        UIMessage uiMessage = new UIMessage(Message.obtain("group-1", Conversation.ConversationType.GROUP, message));
        List<Object> events = new ArrayList<>();
        // The subscription is made before the tap, so the event posted by onItemClick lands in
        // events.
        IMRxBus.getInstance().toObserverable(Object.class).subscribe(events::add);
        provider.bindView(view, 0, message, uiMessage);
        // The view must show q, the inner content, not the raw outer JSON.
        assertTrue(StudentSession.showsText(view.findViewById(R.id.day_topic_content_layout), "q"));

        provider.onItemClick(view, 0, message, uiMessage);

        assertEquals(1, events.size());
        android.os.Message posted = (android.os.Message) events.get(0);
        // The posted android.os.Message has what 1 and a Bundle carrying the topic code, the
        // target id and conversation type taken from the wrapping Message, and isMe.
        assertEquals(1, posted.what);
        Bundle bundle = (Bundle) posted.obj;
        assertEquals("G9", bundle.getString("topicCode"));
        assertEquals("group-1", bundle.getString("targetId"));
        assertEquals(Conversation.ConversationType.GROUP.getValue(), bundle.getInt("conversationType"));
        assertTrue(bundle.getBoolean("isMe"));
    }

    @Test
    public void summaryIsCutToAHundredCharacters() {
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            longText.append('x');
        }
        DayTopicMessage message = decode("{\"content\":\"" + longText + "\"}");
        // 150 characters in, 100 out.
        assertEquals(100, new DayTopicProvider().getContentSummary(message).length());
    }
}
