/*
 * Searches the history of one IM conversation for a keyword as the user types and lists the
 * matching text of each hit. Each edit clears the results and starts a new fetch of the
 * conversation's messages through RongIM. A sequence number shared with the callback discards
 * answers to older queries. Matches are kept in two parallel lists, the Message objects and the
 * words shown by the adapter, so a tap at a position opens the conversation at that message's sent
 * time.
 */
package com.ixvora.student.home.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * 查找聊天记录: searches the messages of one conversation (extras TargetId, TargetName and the
 * conversationType value) for the typed keyword; a found message opens the conversation at it.
 */
public class GroupSearchHistoryActivity extends BaseActivity implements BaseView {
    private String targetId;
    private String targetName;
    private Conversation.ConversationType conversationType;
    /**
     * Holds the matched messages in the same order as the adapter rows; the click listener uses
     * the row position as an index into it.
     */
    private final List<Message> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Goes up by one for each search; a callback applies its results only if its own number is
     * still the latest.
     */
    private int searchSeq;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_search_history;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setToolbarTitle("查找聊天记录");
        targetId = getIntent().getStringExtra("TargetId");
        targetName = getIntent().getStringExtra("TargetName");
        // If the extra is missing, the type defaults to GROUP.
        conversationType = Conversation.ConversationType.setValue(
                getIntent().getIntExtra("conversationType", Conversation.ConversationType.GROUP.getValue()));
        ListView listView = findViewById(R.id.lv_search_history);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // position is valid for found because found and the adapter are filled together in
        // onSuccess and cleared together in search.
        listView.setOnItemClickListener((parent, view, position, id) -> RongIM.getInstance().startConversation(this,
                conversationType, targetId, targetName, found.get(position).getSentTime()));
        EditText searchEdit = findViewById(R.id.et_search_history);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes input of only spaces count as empty, which clears the list.
                search(s.toString().trim());
            }
        });
    }

    private void search(final String keyword) {
        found.clear();
        adapter.clear();
        // Incremented before the empty check, so clearing the field also makes any fetch still
        // running drop its results. For example, typing "a" starts seq 1 and typing "ab" starts
        // seq 2; when the seq 1 answer arrives, 1 != 2 and it is ignored.
        final int seq = ++searchSeq;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Asks for the conversation's messages starting from message id -1 with a count of
        // Integer.MAX_VALUE, then filters them locally.
        RongIM.getInstance().getHistoryMessages(conversationType, targetId, -1, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (seq != searchSeq) {
                            return;
                        }
                        for (Message message : messages) {
                            String word = matchingWord(message.getContent(), keyword);
                            if (word != null) {
                                found.add(message);
                                adapter.add(word);
                            }
                        }
                    }

                    // Errors are ignored, which leaves the list empty for this keyword.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /**
     * Returns the first searchable word of the content that contains the keyword, compared
     * case-sensitively. Returns null when the content or its word list is null or when no word
     * matches.
     */
    private static String matchingWord(MessageContent content, String keyword) {
        if (content == null || content.getSearchableWord() == null) {
            return null;
        }
        for (String word : content.getSearchableWord()) {
            if (word != null && word.contains(keyword)) {
                return word;
            }
        }
        return null;
    }

    @Override
    public void handleMessage(Message2 msg) {
    }

    @Override
    public void toast(String text) {
        getCommonPperation().showToast(text);
    }
}
