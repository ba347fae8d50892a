/*
 * Drives a chat input area made of a text field, a record button, an emoji grid and an extra
 * panel, all of which the host passes in through chained setters after create(). The toggle
 * buttons switch among the keyboard, the emoji panel and the extra panel. When the keyboard and
 * the panel swap places, freezeContentHeight pins the content container's height, and
 * unfreezeContentHeight restores its weight 200 ms later, so the container does not resize during
 * the swap. Keyboard height is read from the window's visible frame and cached in
 * SharedPreferences, and that value sizes the emoji panel when the keyboard is closed. Typed text
 * and incoming IM messages both become ChatMessage objects posted on the default EventBus. Every
 * view setter should run before the user touches anything, because each listener reaches views
 * installed by the other setters.
 */
package module.classroom.sxclive.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syrenor.core.ImClient;
import com.syrenor.core.ImSdkBase;
import com.syrenor.sdk.core.setup.UserAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import module.classroom.sxclive.R;
import module.classroom.sxclive.bean.ChatMessage;
import module.classroom.sxclive.bean.MsgBody;
import module.classroom.sxclive.bean.MsgSendStatus;
import module.classroom.sxclive.bean.MsgType;
import module.classroom.sxclive.bean.TextMsgBody;
import module.classroom.sxclive.emoji.EmojiAdapter;
import module.classroom.sxclive.emoji.EmojiBean;
import module.classroom.sxclive.emoji.EmojiManager;
import module.classroom.sxclive.emoji.ViewPagerAdapter;
import module.classroom.sxclive.event.FragmentInputShowEvent;
import module.classroom.sxclive.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class ChatInputPanel
{
    private Activity activity;
    private RelativeLayout inputBar;
    private EditText inputEdit;
    private RelativeLayout emojiPanel;
    private LinearLayout emojiBar;
    private LinearLayout extraPanel;
    private LinearLayout contentContainer;
    private View toggleButton;
    private Button recordButton;
    private Button sendButton;
    private ImageView voiceToggle;
    private ImageView emojiToggle;
    private InputMethodManager inputMethodManager;
    private SharedPreferences preferences;

    /**
     * Fills in the activity, the input method manager and the preferences file, then registers the
     * IM callback; every call to create registers a new callback with ImClient.getInstance().
     */
    public static ChatInputPanel create(Activity activity)
    {
        ChatInputPanel panel = new ChatInputPanel();
        panel.activity = activity;
        panel.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        panel.preferences = activity.getSharedPreferences("com.chat.ui", Context.MODE_PRIVATE);

        registerEventListener();
        return panel;
    }


    /**
     * Full emoji list from EmojiManager; setupEmoji sets it, and each page's adapter gets a
     * subList view over it.
     */
    private List<EmojiBean> emojiList;

    /**
     * Splits the emoji list into pages of 30, each a RecyclerView with a 10-column grid (3 rows),
     * placed in the ViewPager. The indicator follows the selected page. Clicks write into
     * inputEdit, so setInputEdit must have run before the first emoji tap.
     */
    public ChatInputPanel setupEmoji()
    {
        emojiList = EmojiManager.getInstance().getEmojiList();

        LinearLayout homeLayout = (LinearLayout) activity.findViewById(R.id.home_emoji);
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_emoji);
        final IndicatorView indicator= (IndicatorView) activity.findViewById(R.id.ind_emoji);


        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(activity);
        int pageSize = 30;
        // Example: 65 emojis give ceil(65 / 30) = 3 pages holding indexes 0–29, 30–59 and 60–64;
        // an empty list gives 0 pages and an empty pager.
        int pageCount = (int) Math.ceil(emojiList.size() * 1f / pageSize);
        LogUtil.log("总共的页数:" + pageCount);
        List<View> emoji_views = new ArrayList<>();

        for (int i = 0; i < pageCount; i++)
        {
            RecyclerView rv_emoji = (RecyclerView) inflater.inflate(R.layout.item_emoji_vprecy, pager, false);
            rv_emoji.setLayoutManager(new GridLayoutManager(activity, 10));
            EmojiAdapter emojiAdapter;
            // Only the last page may be short, so it slices to the list's end; every other page
            // takes exactly pageSize entries.
            if (i == pageCount - 1)
            {

                List<EmojiBean> subList = emojiList.subList(i * pageSize, emojiList.size());
                emojiAdapter = new EmojiAdapter(subList, i, pageSize);

            } else
            {
                emojiAdapter = new EmojiAdapter(emojiList.subList(i * pageSize, pageSize * (i + 1)), i, pageSize);
            }
            emojiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position)
                {
                    // An id of 0 marks the delete cell: a DEL key-down removes one character as a
                    // keyboard backspace would. Any other cell appends its key text at the end of
                    // the field, not at the cursor.
                    if (((EmojiBean) adapter.getData().get(position)).getId() == 0)
                    {
                        inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else
                    {
                        inputEdit.append(((EmojiBean) adapter.getData().get(position)).getKey());
                    }
                }
            });
            rv_emoji.setAdapter(emojiAdapter);
            emoji_views.add(rv_emoji);

        }
        pager.setAdapter(new ViewPagerAdapter(emoji_views));

        // Sized from the adapter, so the dot count always equals the page count.
        indicator.setIndicatorCount(pager.getAdapter().getCount());
        indicator.setCurrentIndicator(pager.getCurrentItem());

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                indicator.setCurrentIndicator(position);
            }
        });


        return this;
    }


    public ChatInputPanel setContentContainer(LinearLayout contentContainer)
    {
        this.contentContainer = contentContainer;
        return this;
    }

    public ChatInputPanel setInputBar(RelativeLayout inputBar)
    {
        this.inputBar = inputBar;
        return this;
    }


    /**
     * Receives the CharSequence passed to beforeTextChanged on each edit.
     */
    CharSequence lastText;

    /**
     * Focuses the field, then installs the touch handler, the 50-character cap and the watcher
     * that drives the send button. The handlers reach emojiPanel, emojiToggle and sendButton, so
     * those must be set before the user interacts.
     */
    public ChatInputPanel setInputEdit(EditText inputEdit)
    {
        this.inputEdit = inputEdit;
        this.inputEdit.requestFocus();
        this.inputEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // On finger-up with the emoji panel open, the panel gives way to the keyboard
                // under a pinned container height. The post below waits 200 ms and
                // unfreezeContentHeight waits another 200 ms, so weight returns about 400 ms after
                // the touch. Returning false leaves normal EditText touch handling, such as cursor
                // placement, in place.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (emojiPanel.isShown())
                    {
                        freezeContentHeight();
                        hideEmojiPanel(true);
                        emojiToggle.setImageResource(R.mipmap.ic_emoji);
                        inputEdit.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                unfreezeContentHeight();
                            }
                        }, 200);
                    }
                }
                return false;
            }
        });


        // LengthFilter stops input beyond 50 characters; the watcher below shows the toast
        // whenever an edit leaves the text at exactly 50.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        inputEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // Uses trimmed text, so a field holding only spaces keeps the send button hidden.
                if (inputEdit.getText().toString().trim().length() > 0)
                    sendButton.setVisibility(View.VISIBLE);
                else
                    sendButton.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.length() == 50)
                {
                    EmojiToast.showEmojiToast(inputEdit.getContext().getString(R.string.the_most_number_is_50));
                }
            }
        });
        return this;
    }

    public ChatInputPanel setEmojiPanel(RelativeLayout emojiPanel)
    {
        this.emojiPanel = emojiPanel;
        return this;
    }

    public ChatInputPanel setEmojiBar(LinearLayout emojiBar)
    {
        this.emojiBar = emojiBar;
        return this;
    }

    public ChatInputPanel setExtraPanel(LinearLayout extraPanel)
    {
        this.extraPanel = extraPanel;
        return this;
    }

    /**
     * On click, empty text shows a toast. Otherwise the text is posted as a SELF message with a
     * null name and the field is cleared. The empty check is untrimmed, but whitespace-only text
     * never shows the button.
     */
    public ChatInputPanel setSendButton(Button sendButton)
    {
        this.sendButton = sendButton;
        this.sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                String content = inputEdit.getText().toString();
                if (TextUtils.isEmpty(content))
                {
                    Toast toast = Toast.makeText(activity.getApplicationContext(),"输入内容不能为空",Toast.LENGTH_LONG);
                    toast.show();
                    VdsAgent.showToast(toast);
                } else
                {
                    EventBus.getDefault().post(buildTextMessage(content, MsgBody.MessageForm.SELF, null));
                    clearInput();
                }
            }
        });

        return this;
    }

    public ChatInputPanel setRecordButton(RecordButton recordButton)
    {
        this.recordButton = recordButton;
        return this;
    }

    /**
     * If the record button is visible, the field and keyboard come back. Otherwise the record
     * button replaces the field and the emoji bar and extra panel are hidden.
     */
    public ChatInputPanel setVoiceToggle(ImageView voiceToggle)
    {
        this.voiceToggle = voiceToggle;
        this.voiceToggle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);

                if (recordButton.isShown())
                {
                    showVoiceInput();
                    inputEdit.requestFocus();
                    showKeyboard();
                } else
                {

                    inputEdit.clearFocus();
                    showTextInput();
                    hideEmojiBar();
                    hideExtraPanel();
                }
            }
        });
        return this;
    }

    /**
     * Whatever its name, this hides the record button, shows the text field and sets the toggle to
     * the audio icon.
     */
    private void showVoiceInput()
    {
        recordButton.setVisibility(View.GONE);
        inputEdit.setVisibility(View.VISIBLE);
        voiceToggle.setImageResource(R.mipmap.ic_audio);
    }

    /**
     * Shows the record button and hides the field. If the emoji panel is up, it closes without
     * raising the keyboard; otherwise the keyboard is hidden.
     */
    private void showTextInput()
    {
        recordButton.setVisibility(View.VISIBLE);
        inputEdit.setVisibility(View.GONE);
        voiceToggle.setImageResource(R.mipmap.ic_keyboard);
        if (emojiPanel.isShown())
            hideEmojiPanel(false);
        else
            hideKeyboard();
    }

    /**
     * The click falls into three cases. Emoji bar hidden with the extra panel shown: the panel's
     * content switches to emoji and the panel stays open. Emoji bar shown with no extra panel: the
     * panel opens or closes. Any other state: the emoji bar is shown first, and then the same
     * open-or-close step runs.
     */
    public ChatInputPanel setEmojiToggle(ImageView emojiToggle)
    {
        this.emojiToggle = emojiToggle;
        this.emojiToggle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);

                inputEdit.clearFocus();
                if (!emojiBar.isShown())
                {


                    if (extraPanel.isShown())
                    {
                        showEmojiBar();
                        hideExtraPanel();
                        showVoiceInput();
                        return;
                    }


                } else if (emojiBar.isShown() && !extraPanel.isShown())
                {

                    emojiToggle.setImageResource(R.mipmap.ic_emoji);
                    if (emojiPanel.isShown())
                    {
                        // unfreezeContentHeight posts its work 200 ms ahead, so calling it at once
                        // still keeps the pin through the keyboard's rise.
                        freezeContentHeight();
                        hideEmojiPanel(true);
                        unfreezeContentHeight();
                        return;
                    }
                    // With the keyboard up, the panel replaces it, so the height is pinned; with
                    // the keyboard closed, nothing swaps and the panel just opens.
                    if (isKeyboardShown())
                    {
                        freezeContentHeight();
                        showEmojiPanel();

                        unfreezeContentHeight();
                        return;
                    }
                    showEmojiPanel();
                    return;
                }
                showEmojiBar();
                hideExtraPanel();
                showVoiceInput();

                if (emojiPanel.isShown())
                {
                    freezeContentHeight();
                    hideEmojiPanel(true);
                    unfreezeContentHeight();
                    return;
                }
                if (isKeyboardShown())
                {
                    freezeContentHeight();
                    showEmojiPanel();

                    unfreezeContentHeight();
                    return;
                }
                showEmojiPanel();

            }
        });
        return this;
    }

    /**
     * Always shows the text field first. If the panel is open on the extra panel, the panel closes
     * and the keyboard rises. If it is open on the emoji bar, it switches to the extra panel in
     * place. If it is closed, it opens on the extra panel, pinned only when the keyboard was up.
     */
    public ChatInputPanel setToggleButton(View toggleButton)
    {
        this.toggleButton = toggleButton;
        this.toggleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                inputEdit.clearFocus();
                showVoiceInput();
                if (emojiPanel.isShown())
                {
                    if (extraPanel.isShown())
                    {
                        freezeContentHeight();
                        hideEmojiPanel(true);
                        unfreezeContentHeight();
                    } else
                    {
                        showExtraPanel();
                        hideEmojiBar();
                    }
                } else
                {
                    if (isKeyboardShown())
                    {
                        hideEmojiBar();
                        showExtraPanel();
                        freezeContentHeight();
                        showEmojiPanel();

                        unfreezeContentHeight();
                    } else
                    {
                        showExtraPanel();
                        hideEmojiBar();
                        showEmojiPanel();
                    }
                }
            }
        });
        return this;
    }

    private void hideExtraPanel()
    {
        extraPanel.setVisibility(View.GONE);
    }

    private void showExtraPanel()
    {
        extraPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when the panel is not shown, so showKeyboard only matters when a close really
     * happens.
     */
    public void hideEmojiPanel(boolean showKeyboard)
    {
        if (emojiPanel.isShown())
        {
            emojiPanel.setVisibility(View.GONE);
            if (showKeyboard)
                showKeyboard();
        }
    }

    /**
     * Posts SHOW_EVENT whenever the bar ends up not shown, including when it was already hidden.
     * isShown is also false when any ancestor is hidden.
     */
    public void dismissInput()
    {
        hideKeyboard();
        if (inputBar.isShown())
        {
            inputBar.setVisibility(View.GONE);
            clearInput();
        }
        if(!inputBar.isShown())
        {
            EventBus.getDefault().post(new FragmentInputShowEvent(FragmentInputShowEvent.InputShowEvent.SHOW_EVENT));
        }
    }

    public void clearInput()
    {
        if (inputEdit != null)
            inputEdit.setText("");
    }

    /**
     * The mirror of dismissInput: once the bar is shown, it raises the keyboard and posts
     * HIDE_EVENT, even if the bar was already visible.
     */
    public void showInputBar()
    {
        if (!inputBar.isShown())
        {
            inputBar.setVisibility(View.VISIBLE);
            inputBar.requestFocus();
        }
        if(inputBar.isShown())
        {
            showKeyboard();
            EventBus.getDefault().post(new FragmentInputShowEvent(FragmentInputShowEvent.InputShowEvent.HIDE_EVENT));
        }
    }

    /**
     * Measures before hiding the keyboard, because the measurement reads the current visible
     * frame. With the keyboard closed it reads 0, and the cached height or 270 dp is used instead;
     * for example, at density 3 that is 810 px.
     */
    private void showEmojiPanel()
    {
        int softInputHeight = measureKeyboardHeight();
        if (softInputHeight == 0)
        {
            softInputHeight = preferences.getInt("soft_input_height", dpToPx(270));
        }

        hideKeyboard();

        // The layout params are changed in place; the visibility change on the next line triggers
        // the layout that applies them.
        emojiPanel.getLayoutParams().height = softInputHeight;
        emojiPanel.setVisibility(View.VISIBLE);

    }

    private void showEmojiBar()
    {
        emojiBar.setVisibility(View.VISIBLE);
        emojiToggle.setImageResource(R.mipmap.ic_keyboard);
    }

    private void hideEmojiBar()
    {
        emojiBar.setVisibility(View.GONE);
        emojiToggle.setImageResource(R.mipmap.ic_emoji);
    }

    /**
     * Any nonzero measurement counts as shown. As a side effect, a positive measurement updates
     * the cached height.
     */
    public boolean isKeyboardShown()
    {
        return measureKeyboardHeight() != 0;
    }

    public int dpToPx(int dp)
    {
        Context applicationContext = activity.getApplicationContext();
        float logicalDensity = applicationContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive dp: 270 dp at
        // density 2.75 gives 742.5 + 0.5 → 743.
        return (int) (dp * logicalDensity + 0.5f);
    }

    public void hideKeyboard()
    {
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);

    }

    /**
     * Root view height minus the visible frame's bottom is the height covered at the bottom of the
     * window. From API 20 on, the navigation bar gap is subtracted. Example: root 2340, frame
     * bottom 1400, navigation bar 120 gives 820, which is cached.
     */
    private int measureKeyboardHeight()
    {
        Rect displayFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int keyboardHeight = screenHeight - (displayFrame.bottom);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
        {
            keyboardHeight -= getNavigationBarHeight();
        }

        if (keyboardHeight > 0)
        {
            preferences.edit().putInt("soft_input_height", keyboardHeight).apply();
        }

        return keyboardHeight;
    }

    public void showKeyboard()
    {
        inputEdit.requestFocus();
        // Posting defers the show request until the current event and pending layout have been
        // processed.
        inputEdit.post(new Runnable()
        {
            @Override
            public void run()
            {
                inputMethodManager.showSoftInput(inputEdit, 0);
            }
        });
    }

    /**
     * Fixes the container at its current pixel height and drops its weight, so it no longer
     * stretches or shrinks as the keyboard or panel takes space. The change is applied by the next
     * layout pass.
     */
    private void freezeContentHeight()
    {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        layoutParams.height = contentContainer.getHeight();
        layoutParams.weight = 0;
    }

    /**
     * Restores only the weight after 200 ms; the pinned height stays in the params.
     */
    public void unfreezeContentHeight()
    {
        inputEdit.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
                layoutParams.weight = 1;
            }
        }, 200);
    }

    /**
     * Compares the usable height with the real display height; the difference is system bar space
     * outside the app's area, and 0 when there is none. getRealMetrics needs API 17, and the
     * caller calls this only on API 20 and above.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * Wraps the text in a TextMsgBody with the given form and name; own sends pass a null name.
     */
    private static ChatMessage buildTextMessage(String content, MsgBody.MessageForm form, String name)
    {
        ChatMessage  message =buildMessage(MsgType.TEXT);
        TextMsgBody body = new TextMsgBody();
        body.setMessageForm(form);
        body.setName(name);
        body.setMessage(content);
        message.setBody(body);
        return message;
    }

    /**
     * Each message gets a random UUID id, the current time in milliseconds, SENDING status, fixed
     * sender and content strings, and the given type.
     */
    private static ChatMessage buildMessage(MsgType type)
    {
        ChatMessage msg = new ChatMessage();
        msg.setMsgId(UUID.randomUUID()+"");
        msg.setSenderName("left");
        msg.setContent("right");
        msg.setTimestamp(System.currentTimeMillis());
        msg.setSendStatus(MsgSendStatus.SENDING);
        msg.setMsgType(type);
        return msg;
    }

    /**
     * Static, so it holds no panel; every incoming IM message is posted on EventBus as a text
     * ChatMessage.
     */
    private static void registerEventListener()
    {
        ImClient.getInstance().setMessageCallback(new ImSdkBase.ImMessageCallback()
        {
            @Override
            public void onMessage(ImSdkBase.ImMessage msg)
            {
                // groupId carries the sender's account: the signed-in user's own text stays SELF,
                // another member's is a classmate's, named by that account.
                boolean self = UserAgent.getUserId().equals(msg.groupId);
                EventBus.getDefault().post(buildTextMessage(msg.text,
                        self ? MsgBody.MessageForm.SELF : MsgBody.MessageForm.CLASSMATE, msg.groupId));

            }
        });
    }
}
