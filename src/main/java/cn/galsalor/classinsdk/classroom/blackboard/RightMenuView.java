package cn.galsalor.classinsdk.classroom.blackboard;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsalor.boxing.executor.AppExecutors;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.classroom.ClassRoomActivity;
import cn.galsalor.classinsdk.classroom.chatinput.ChatInputPopup;
import cn.galsalor.classinsdk.classroom.chatinput.HandRaisePopup;
import cn.galsalor.classinsdk.classroom.chatinput.SessionPopup;
import cn.galsalor.classinsdk.classroom.commonview.countdownview.CountDownButton;
import cn.galsalor.classinsdk.classroom.commonview.countdownview.TimeFormatter;
import cn.galsalor.classinsdk.classroom.model.AbsMessage;
import cn.galsalor.classinsdk.classroom.model.EEOMessage;
import cn.galsalor.classinsdk.classroom.model.SessionMessage;
import cn.galsalor.classinsdk.classroom.model.TimestampMessage;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;
import cn.galsalor.classinsdk.classroom.util.FileUtils;
import cn.galsalor.classinsdk.classroom.util.MessageFactory;
import cn.galsalor.classinsdk.classroom.util.RepeatingTimer;
import cn.galsalor.classinsdk.classroom.util.ServerClock;
import cn.galsalor.classinsdk.classroom.util.TimeSplitter;
import cn.galsalor.classinsdk.classroom.util.ToastUtils;
import cn.galsalor.classinsdk.classroom.widget.DrawPenColorView;
import cn.galsalor.logic.dispatch.ImMessageHandler;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.protocol.model.ClassRoomInfo;
import cn.galsalor.protocol.model.CrImEmoteData;
import cn.galsalor.protocol.model.CrImTextData;
import cn.galsalor.protocol.model.CrMemberInfo;
import cn.galsalor.protocol.model.ImMessageAck;
import cn.galsalor.protocol.model.Palette;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class RightMenuView extends BaseClassroomView implements SessionPopup.SessionListener,
    ChatInputPopup.OnSendListener, ImMessageHandler.ImMessageListener,
    ImMessageHandler.ImMessageAckListener {
  //上课模式
  private byte roomType;
  boolean noTalk = false;
  boolean teacherTipVisible = true;
  long loginId = 0;
  private ClassRoomInfo roomInfo;
  /**
   * Keyed by message id; only sendEmote adds entries here.
   */
  HashMap<Long, EEOMessage> pendingMessages = new HashMap<>();
  private List<AbsMessage> messages = new ArrayList<>();
  /**
   * Parts of the previous message's time, used by buildTimestamp and handed to each new chat
   * popup.
   */
  private int[] lastTimeParts;
  private HandRaisePopup handsUpTip;
  public TextView unreadText;
  int unreadCount = 0;
  Button handButton;
  //倒计时
  private int countDownSeconds;
  private long lastMessageTime;
  private static final int DRAW_MODE_PEN = 0;
  private static final int DRAW_MODE_CHOICE = 1;
  private static final int DRAW_MODE_DOCUMENT = 2;

  private int drawModeBackup, docModeBackup;
  //右侧菜单按钮
  private CheckBox rosterBox;
  private CheckBox settingBox;
  private CheckBox chatBox;
  private ImageView editView;
  private ImageView penView;
  private ImageView cloudView;
  private ImageView cameraView;
  private DrawPenColorView penColorView;
  private ImageView deleteView;
  private ImageView documentView;
  private boolean drawingEnabled;
  private int currentMode;
  int pendingMode;
  RightMenuListener listener;
  RepeatingTimer roomStatus;
  int popupWidth = 0, popupHeight = 0;
  RelativeLayout menuLayout;

  public interface RightMenuListener {

    void onPopupShown();

    void onSettingClicked(CheckBox box);

    void onViewVisibilityChanged(View view, boolean visible);

    /**
     * The student's hand button raised the hand (raised true) or its timer lowered it (false).
     */
    void onHandRaiseChanged(View handButton, boolean raised);

    void onDrawModeChanged(int mode);

    void onPenColorClicked();

    void onRosterClicked(CheckBox box);

    void onDeleteClicked();

    void onCloudClicked();

    void onCloseRequested();

    void onChatClicked();

    void onCameraClicked();
  }

  ChatInputPopup sessionPopup;

  /**
   * Registers for IM text, emote and ack callbacks as soon as the object is built, before initView
   * has set any views.
   */
  public RightMenuView(byte roomType, boolean noTalk) {
    this.roomType = roomType;
    this.noTalk = noTalk;
    loginId = LogicHub.INSTANCE.getDataDepot().getLoginId();
    LogicHub.INSTANCE.addTextListener((ImMessageHandler.ImMessageListener) this);
    LogicHub.INSTANCE.addAckListener((ImMessageHandler.ImMessageAckListener) this);
  }

  SessionPopup chatPopup;
  View anchorView;
  View.OnClickListener clickListener = new ProxyClickListener(this);

  public void initView(Context context, ViewGroup rootView, ClassRoomInfo classRoomInfo,
      RelativeLayout rlRight, View anchor, int popupWidth, int popupHeight) {
    this.context = context;
    this.parent = rootView;
    this.roomInfo = classRoomInfo;
    this.menuLayout = rlRight;
    this.anchorView = anchor;
    this.popupWidth = popupWidth;
    this.popupHeight = popupHeight;
    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this.context)
                                                           .inflate(R.layout.cm_right_menu_layout,
                                                               parent, true);
    settingBox = layout.findViewById(R.id.setting_iv);
    settingBox.setOnClickListener(clickListener);
    chatBox = layout.findViewById(R.id.chat_iv);
    chatBox.setOnClickListener(clickListener);
    unreadText = layout.findViewById(R.id.class_room_unread_tv);
    rosterBox = layout.findViewById(R.id.roster_iv);
    rosterBox.setOnClickListener(clickListener);
    handButton = layout.findViewById(R.id.hand_iv);
    editView = layout.findViewById(R.id.class_in_room_drawing_edit);
    editView.setOnClickListener(clickListener);
    penView = layout.findViewById(R.id.class_in_room_drawing_pen);
    penView.setOnClickListener(clickListener);
    cloudView = layout.findViewById(R.id.class_in_room_drawing_cloud);
    cloudView.setOnClickListener(clickListener);
    cameraView = layout.findViewById(R.id.class_in_room_drawing_camera);
    cameraView.setOnClickListener(clickListener);
    penColorView = layout.findViewById(R.id.class_in_room_drawing_pen_color);
    penColorView.setOnClickListener(clickListener);
    deleteView = layout.findViewById(R.id.class_in_room_drawing_delete);
    deleteView.setOnClickListener(clickListener);
    documentView = layout.findViewById(R.id.class_in_room_drawing_document_operate);
    documentView.setOnClickListener(clickListener);
    // This must follow the context assignment above, because the tip text is read from context.
    addTeacherNoTalkMessage(noTalk);
    currentMode = DRAW_MODE_PEN;
    drawModeBackup = DRAW_MODE_CHOICE;
    docModeBackup = DRAW_MODE_DOCUMENT;
    // In room types 3 and 4 the listener is called here without a null check, so setListener must
    // run before initView. Pen tools are shown for these rooms regardless of setDrawingEnabled.
    if (roomType == 3 || roomType == 4) {
      listener.onDrawModeChanged(currentMode);
      penView.setVisibility(VISIBLE);
      penColorView.setVisibility(VISIBLE);
      drawingEnabled = true;
    } else {
      drawingEnabled = false;
      penView.setVisibility(GONE);
      penColorView.setVisibility(GONE);
    }
    if (roomType == 1) {
      handButton.setOnClickListener(new HandUpClickListener(this));
    }
  }

  /**
   * On dismiss, the popup is dropped and a new one is built on the next show.
   */
  final void toggleHandsUp(boolean showOrDismiss) {
    if (handsUpTip == null) {
      handsUpTip = new HandRaisePopup(context);
    }
    if (showOrDismiss) {
      handsUpTip.setMessage(context.getResources().getString(R.string.class_room_hands_up));
      handsUpTip.showAtAnchor(handButton, 0, 4, -DensityUtil.dp2px(context, 50.0F), 0);
    } else {
      handsUpTip.setMessage("");
      handsUpTip.dismiss();
      handsUpTip = null;
    }
  }

  /**
   * The tool row is collapsed. Delete is shown only in choice mode and pen colour only in pen
   * mode, so document mode shows neither.
   */
  private void updateToolVisibility() {
    editView.setVisibility(GONE);
    cloudView.setVisibility(GONE);
    cameraView.setVisibility(GONE);
    documentView.setVisibility(GONE);
    if (currentMode == DRAW_MODE_CHOICE) {
      deleteView.setVisibility(VISIBLE);
    } else {
      deleteView.setVisibility(GONE);
    }
    if (currentMode == DRAW_MODE_PEN) {
      deleteView.setVisibility(GONE);
      penColorView.setVisibility(VISIBLE);
    } else {
      penColorView.setVisibility(GONE);
    }
  }

  private void disableTalk() {
    if (chatPopup == null || chatPopup.getChatInput() == null) {
      return;
    }
    chatPopup.getChatInput().setText(context.getString(R.string.no_talk));
    chatPopup.getChatInput().setClickable(false);
  }

  private void enableTalk() {
    if (chatPopup == null || chatPopup.getChatInput() == null) {
      return;
    }
    chatPopup.getChatInput().setText("");
  }

  /**
   * Icons and modes are restored together to keep the icon-to-mode mapping. The listener must be
   * set, since it is called without a null check.
   */
  private void resetDrawingTools() {
    editView.setImageResource(R.drawable.class_room_drawing_choice);
    //云盘图标
    cloudView.setImageResource(R.drawable.class_room_drawing_cloud);
    //拍照图标
    cameraView.setImageResource(R.drawable.class_room_drawing_camera);
    //文档操作图标
    documentView.setImageResource(R.drawable.class_room_drawing_document_operate);
    //画笔图标
    penView.setImageResource(R.drawable.class_room_drawing_pen);
    editView.setVisibility(GONE);
    cloudView.setVisibility(GONE);
    cameraView.setVisibility(GONE);
    documentView.setVisibility(GONE);
    deleteView.setVisibility(GONE);
    penColorView.setVisibility(GONE);
    currentMode = DRAW_MODE_PEN;
    drawModeBackup = DRAW_MODE_CHOICE;
    docModeBackup = DRAW_MODE_DOCUMENT;
    listener.onDrawModeChanged(currentMode);
  }

  public void setRosterChecked(boolean checked) {
    if (rosterBox != null) {
      rosterBox.setChecked(checked);
    }
  }

  public void setSettingChecked(boolean checked) {
    if (settingBox != null) {
      settingBox.setChecked(checked);
    }
  }

  public CheckBox getRosterBox() {
    return rosterBox;
  }

  public void sendEmote(String fileName) {
    final EEOMessage imMessage = MessageFactory.INSTANCE.buildFileMessage(fileName);
    final CrImEmoteData emoteData = MessageFactory.INSTANCE.toEmoteData(fileName,
        imMessage);
    // Without a session, nothing is sent, recorded or counted down.
    if (LogicHub.INSTANCE.getCore().getMsgEngine() != null) {
      final SessionMessage sessionMessage = SessionMessage.newInstance(imMessage,
          201, loginId,
          emoteData.getCid());
      // Only emotes are recorded in pendingMessages, keyed by message id. Ack handling looks them
      // up there.
      pendingMessages.put(imMessage.getMessageId(), imMessage);
      LogicHub.INSTANCE.getMedia().sendEmoteMessage(LogicHub.INSTANCE.getCore().getMsgEngine(),
          emoteData);
      addSessionMessage(sessionMessage);
      if (getChatBox().isChecked() && chatPopup != null && chatPopup.isShowing()) {
        chatPopup.addMessage(sessionMessage);
        unreadText.setVisibility(GONE);
      }
      // Each send restarts the full countdown, and this time lets a reopened popup resume it.
      lastMessageTime = System.currentTimeMillis();
      if (chatPopup != null) {
        startCountDown(chatPopup.getCountDownButton(), chatPopup.getSelectPhotoView(),
            countDownSeconds);
      }
    }
  }

  public void setChatChecked(boolean checked) {
    if (chatBox != null) {
      chatBox.setChecked(checked);
    }
  }

  public void setDrawingEnabled(boolean enabled) {
    this.drawingEnabled = enabled;
    // Room types 3 and 4 keep their drawing tools whatever value is passed in.
    if (roomType != 3 && roomType != 4) {
      if (drawingEnabled) {
        penView.setVisibility(VISIBLE);
        penColorView.setVisibility(VISIBLE);
        listener.onDrawModeChanged(currentMode);
      } else {
        resetDrawingTools();
        penView.setVisibility(GONE);
        penColorView.setVisibility(GONE);
      }
    }
  }

  /**
   * The chat box is unchecked so the next click reopens the popup. The listener is cleared before
   * the reference is dropped.
   */
  public void dismissChatPopup() {
    if (chatPopup != null && chatPopup.isShowing()) {
      setChatChecked(false);
      chatPopup.dismiss();
      chatPopup.setListener(null);
      chatPopup = null;
    }
  }

  public CheckBox getChatBox() {
    return chatBox;
  }

  public void setPenColor(@ColorInt int color) {
    if (penColorView != null) {
      penColorView.setCurrentColor(color);
    }
  }

  public void setListener(RightMenuListener listener) {
    this.listener = listener;
  }

  public void sendTextMessage(String message) {
    final EEOMessage imMessage = MessageFactory.INSTANCE.buildTextMessage(message);
    final CrImTextData textData = MessageFactory.INSTANCE.toTextData(imMessage);
    if (LogicHub.INSTANCE.getCore().getMsgEngine() != null) {
      final SessionMessage sessionMessage = SessionMessage.newInstance(imMessage,
          201, loginId,
          textData.getCid());
      LogicHub.INSTANCE.getMedia().sendTextMessage(LogicHub.INSTANCE.getCore().getMsgEngine(),
          textData);
      addSessionMessage(sessionMessage);
      if (getChatBox().isChecked() && chatPopup != null && chatPopup.isShowing()) {
        chatPopup.addMessage(sessionMessage);
        unreadText.setVisibility(GONE);
      }
      lastMessageTime = System.currentTimeMillis();
      if (chatPopup != null) {
        startCountDown(chatPopup.getCountDownButton(), chatPopup.getSelectPhotoView(),
            countDownSeconds);
      }
    }
  }

  public int countOnlineStudents() {
    int count = 0;
    // Only members whose online flag and identity are both 1 are counted. roomInfo is set in
    // initView, so this must not run before it.
    for (CrMemberInfo memberInfo : roomInfo.getUserList()) {
      if (memberInfo.getOnline() == 1
          && memberInfo.getIdentity() == 1) {
        count++;
      }
    }
    return count;
  }

  /**
   * Clears the pending input and closes the popup. disableTalk then runs through the executor. It
   * does nothing once there is no chat popup or chat input.
   */
  public void dismissSessionPopup() {
    if (sessionPopup != null && sessionPopup.getPopupWindow() != null) {
      sessionPopup.clearInput();
      sessionPopup.getPopupWindow().dismiss();
      sessionPopup = null;
      AppExecutors.getInstance().execute(this::disableTalk);
    }
  }

  public void setCountDownSeconds(int seconds) {
    this.countDownSeconds = seconds;
  }

  /**
   * Uses the server clock for the muted tip, whereas the other system entries use the device
   * clock.
   */
  public void addTeacherNoTalkMessage(boolean isNoTalk) {
    if (isNoTalk) {
      EEOMessage eeoMessage = new EEOMessage();
      eeoMessage.setUpdated(ServerClock.getInstance().currentTimeMillis());
      eeoMessage.setCreated(ServerClock.getInstance().currentTimeMillis());
      eeoMessage.setMsgType(-1);
      eeoMessage.setContent(context.getString(R.string.classroom_two_teacher_no_talk));
      SessionMessage sessionMessage = SessionMessage.newInstance(eeoMessage,
          201, loginId, SdkConfig.INSTANCE.getLessonId());
      addSessionMessage(sessionMessage);
    }
  }

  /**
   * In room type 1, the photo request is refused while the countdown button is visible; the toast
   * repeats its current text.
   */
  @Override
  public void selectPhoto() {
    if (roomType == 1 && chatPopup != null) {
      AppCompatButton button = chatPopup.getCountDownButton();
      if (button != null && button.getVisibility() == VISIBLE) {
        ToastUtils.show(button.getText().toString());
        return;
      }
    }
    if (listener != null) {
      listener.onCloseRequested();
    }
  }

  public void setDrawMode(int mode) {
    if (!drawingEnabled) {
      return;
    }
    if (currentMode != mode) {
      // The three modes are always a permutation of pen, choice and document spread across
      // currentMode, drawModeBackup and docModeBackup. penView shows the icon for the current
      // mode, editView shows the icon for drawModeBackup, and documentView shows the icon for
      // docModeBackup. Every swap of mode values therefore comes with the matching drawable swap.
      if (drawModeBackup == mode) {
        swapDrawables(penView, editView);
        penColorView.setVisibility(GONE);
        deleteView.setVisibility(VISIBLE);
        drawModeBackup = currentMode;
        currentMode = mode;
      } else if (docModeBackup == mode) {
        swapDrawables(penView, documentView);
        penColorView.setVisibility(GONE);
        deleteView.setVisibility(VISIBLE);
        docModeBackup = currentMode;
        currentMode = mode;
      }
    }
  }

  public void onMenuClick(View v) {
    if (listener == null) {
      return;
    }
    int id = v.getId();
    if (id == R.id.class_in_room_drawing_pen) {
      // The pen button expands or collapses the tool row. In choice mode the delete button is
      // flipped with the row. In pen mode the colour button is hidden while the row is open and
      // shown again when it closes.
      if (currentMode == DRAW_MODE_CHOICE && deleteView.getVisibility() == VISIBLE) {
        deleteView.setVisibility(GONE);
      } else if (currentMode == DRAW_MODE_CHOICE && deleteView.getVisibility() == GONE) {
        deleteView.setVisibility(VISIBLE);
      }
      // onPopupShown is called only when the row is about to open.
      if (editView.getVisibility() == GONE) {
        listener.onPopupShown();
      }
      editView.setVisibility(editView.getVisibility() == GONE ? VISIBLE
          : GONE);
      //云盘
      cloudView.setVisibility(cloudView.getVisibility() == GONE ? VISIBLE : GONE);
      //拍照
      cameraView.setVisibility(cameraView.getVisibility() == GONE ? VISIBLE : GONE);
      //文档操作
      documentView.setVisibility(documentView.getVisibility() == GONE ? VISIBLE : GONE);
      if (currentMode == DRAW_MODE_PEN && penColorView.getVisibility() == VISIBLE
          && editView.getVisibility() == VISIBLE) {
        penColorView.setVisibility(GONE);
      } else if (currentMode == DRAW_MODE_PEN && penColorView.getVisibility() == GONE
          && editView.getVisibility() == GONE) {
        penColorView.setVisibility(VISIBLE);
      }
      if (drawingEnabled) {
      }
    } else if (id == R.id.class_in_room_drawing_edit) {
      // Whatever the current mode is, it trades places with drawModeBackup, together with the
      // icons of penView and editView.
      swapDrawables(penView, editView);
      if (currentMode == DRAW_MODE_PEN) {
        currentMode = drawModeBackup;
        drawModeBackup = DRAW_MODE_PEN;
      } else if (currentMode == DRAW_MODE_CHOICE) {
        currentMode = drawModeBackup;
        drawModeBackup = DRAW_MODE_CHOICE;
      } else if (currentMode == DRAW_MODE_DOCUMENT) {
        currentMode = drawModeBackup;
        drawModeBackup = DRAW_MODE_DOCUMENT;
      }
      updateToolVisibility();
      listener.onDrawModeChanged(currentMode);
    } else if (id == R.id.class_in_room_drawing_cloud) {
      updateToolVisibility();
      if (listener != null) {
        listener.onCloudClicked();
      }
    } else if (id == R.id.class_in_room_drawing_camera) {
      updateToolVisibility();
      listener.onCameraClicked();
    } else if (id == R.id.class_in_room_drawing_delete) {
      listener.onDeleteClicked();
    } else if (id == R.id.class_in_room_drawing_document_operate) {
      // Same exchange as the edit button, using docModeBackup and documentView.
      if (currentMode == DRAW_MODE_PEN) {
        currentMode = docModeBackup;
        docModeBackup = DRAW_MODE_PEN;
      } else if (currentMode == DRAW_MODE_CHOICE) {
        currentMode = docModeBackup;
        docModeBackup = DRAW_MODE_CHOICE;
      } else if (currentMode == DRAW_MODE_DOCUMENT) {
        currentMode = docModeBackup;
        docModeBackup = DRAW_MODE_DOCUMENT;
      }
      swapDrawables(penView, documentView);
      updateToolVisibility();
      listener.onDrawModeChanged(currentMode);
    } else if (id == R.id.setting_iv) {
      listener.onSettingClicked(settingBox);
    } else if (id == R.id.chat_iv) {
      listener.onChatClicked();
      showChatPopup(chatBox);
    } else if (id == R.id.roster_iv) {
      listener.onRosterClicked(rosterBox);
    } else if (id == R.id.class_in_room_drawing_pen_color) {
      listener.onPenColorClicked();
    }
  }

  /**
   * Exchanges the drawables of the two views; the views themselves stay in place.
   */
  private void swapDrawables(ImageView imageView, ImageView another) {
    Drawable imageViewDrawable = imageView.getDrawable();
    Drawable anotherDrawable = another.getDrawable();
    another.setImageDrawable(imageViewDrawable);
    imageView.setImageDrawable(anotherDrawable);
  }

  ConcurrentMap<Long, Palette> palettes = new ConcurrentHashMap<>();

  /**
   * Only room types 2, 3 and 4 track palettes. They are keyed by bound uid. A palette is kept only
   * while its first data byte is 1; an empty palette or any other first byte removes the entry.
   * The tip then reads "kept / online students", for example "3 / 12 ", and is dismissed once no
   * palettes remain.
   */
  public void onPaletteUpdate(Palette palette) {
    if (roomType == 3 || roomType == 4 || roomType == 2) {
      if (palette.getSize() > 0) {
        if (palette.getData()[0] == 1) {
          palettes.put(palette.getBoundUid(), palette);
        } else {
          palettes.remove(palette.getBoundUid());
        }
      } else {
        palettes.remove(palette.getBoundUid());
      }
      if (palettes.size() > 0) {
        String message = String.format("%d / %d ", palettes.size(), countOnlineStudents());
        if (handsUpTip == null) {
          handsUpTip = new HandRaisePopup(context);
        }
        handsUpTip.setMessage(message);
        handsUpTip.showAtAnchor(handButton, 0, 4,
            -DensityUtil.dp2px(context, 50.0F), 0);
        handButton.setBackgroundResource(R.drawable.class_room_hand_notice);
      } else {
        if (handsUpTip != null) {
          handsUpTip.setMessage("");
          handsUpTip.dismiss();
          handsUpTip = null;
        }
        handButton.setBackgroundResource(R.drawable.class_room_hand);
      }
    }
  }

  public void setPenRadius(float penRadius) {
    if (penColorView != null) {
      penColorView.setRadius(penRadius);
    }
  }

  @Override
  public void onText(long sender, CrImTextData message) {
    final SessionMessage sessionMessage = SessionMessage.newInstance(
        MessageFactory.INSTANCE.buildReceivedMessage(sender, message),
        201, loginId,
        message.getCid());
    addSessionMessage(sessionMessage);
    // Messages arriving while the chat popup is closed or unchecked raise the unread badge;
    // otherwise they go straight into the popup.
    if (getChatBox().isChecked() && chatPopup != null && chatPopup.isShowing()) {
      chatPopup.addMessage(sessionMessage);
      unreadText.setVisibility(GONE);
    } else {
      unreadCount++;
      unreadText.setVisibility(VISIBLE);
      unreadText.setText(unreadCount + "");
    }
  }

  @Override
  public void onEmote(long sender, CrImEmoteData message) {
    // The file name comes from the incoming message. The resolved target must lie under the
    // "message" folder before any bytes are written, so a name containing ".." cannot place the
    // file elsewhere.
    String relativePath = String.format("message/%s", message.getFileName());
    if (!isInsideFolder(FileUtils.getExternalPath("message"),
        FileUtils.getExternalPath(relativePath))) {
      return;
    }
    FileUtils.writeBytes(FileUtils.getExternalPath(relativePath), message.getData());
  }

  /**
   * Canonical paths resolve ".." segments and symbolic links before comparing. Appending the
   * separator means a sibling such as "message2" is not treated as inside "message", and the base
   * folder itself never counts as inside. If either path cannot be resolved, the answer is false,
   * so the caller writes nothing.
   */
  private static boolean isInsideFolder(Object base, Object target) {
    try {
      String basePath = new File(String.valueOf(base)).getCanonicalPath();
      String targetPath = new File(String.valueOf(target)).getCanonicalPath();
      return targetPath.startsWith(basePath + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * The sequence in an ack is matched against message ids: pendingMessages is keyed by message id,
   * and so is the status update below.
   */
  @Override
  public void onAck(List<ImMessageAck> ack) {
    for (ImMessageAck ackInfo : ack) {
      // This command resends the pending entry for the sequence while a session exists. The entry
      // stays pending, so it can be resent again on a later ack.
      if (ackInfo.getCommand() == 67371171) {
        //重试发送
        if (LogicHub.INSTANCE.getCore().getMsgEngine() != null) {
          EEOMessage message = pendingMessages.get(ackInfo.getSequence());
          if (message != null) {
            CrImTextData textData = MessageFactory.INSTANCE.toTextData(message);
            LogicHub.INSTANCE.getMedia().sendTextMessage(
                LogicHub.INSTANCE.getCore().getMsgEngine(),
                textData);
          }
        }
      } else if (ackInfo.getCommand() == 67371170) {
        // This command drops the pending entry and marks every matching session message with
        // status 1 in the shared list, refreshing it in the chat popup if one exists.
        EEOMessage message = pendingMessages.get(ackInfo.getSequence());
        if (message != null) {
          pendingMessages.remove(message.getMessageId());
        }
        for (AbsMessage absMessage : messages) {
          if (absMessage instanceof SessionMessage) {
            if (ackInfo.getSequence() == absMessage.getMessage().getMessageId()) {
              absMessage.getMessage().setStatus(1);
              if (chatPopup != null) {
                chatPopup.refreshTime(absMessage.getMessage().getMessageId());
              }
            }
          }
        }
      }
    }
  }

  /**
   * A timestamp entry is produced when there is no earlier message, when any of the first four
   * parts differ, or when the fifth part has grown by 2 or more. lastTimeParts is updated on every
   * call, so each message is compared with the one just before it. For example, if the fifth parts
   * run 10, 11, 12 and the first four parts stay the same, only the message at 10 gets a
   * timestamp, because each step is 1. Returns null when no timestamp is needed.
   */
  private AbsMessage buildTimestamp(long timestamp) {
    int[] parts = TimeSplitter.split(timestamp);
    TimestampMessage timestampMessage = null;
    if (lastTimeParts == null
        || parts[0] != lastTimeParts[0]
        || parts[1] != lastTimeParts[1]
        || parts[2] != lastTimeParts[2]
        || parts[3] != lastTimeParts[3]
        || (parts[4] - lastTimeParts[4] >= 2)) {
      timestampMessage = TimestampMessage.newInstance(timestamp);
    }
    lastTimeParts = parts;
    return timestampMessage;
  }

  public void addSessionMessage(SessionMessage sessionMessage) {
    AbsMessage timestamp = buildTimestamp(sessionMessage.getMessage().getUpdated());
    if (timestamp != null) {
      messages.add(timestamp);
    }
    messages.add(sessionMessage);
  }

  /**
   * When showInPopup is true, chatPopup must not be null. The callers pass true only while the
   * popup is showing.
   */
  public void addSystemMessage(String message, boolean showInPopup) {
    EEOMessage eeoMessage = new EEOMessage();
    eeoMessage.setUpdated(System.currentTimeMillis());
    eeoMessage.setMsgType(-1);
    eeoMessage.setContent(message);
    SessionMessage sessionMessage = SessionMessage.newInstance(eeoMessage,
        201, loginId, SdkConfig.INSTANCE.getLessonId());
    addSessionMessage(sessionMessage);
    if (showInPopup) {
      chatPopup.addMessage(sessionMessage);
    }
  }

  /**
   * The input popup is finished on any event. Event 0 hands the draft back to the chat input;
   * event 1 sends it as text.
   */
  @Override
  public void onSend(int event, String message) {
    sessionPopup = null;
    switch (event) {
      case 0:
        if (chatPopup != null) {
          chatPopup.getChatInput().setText(message);
        }
        break;
      case 1:
        AppExecutors.getInstance().execute(this::enableTalk);
        sendTextMessage(message);
        break;
      default:
        break;
    }
  }

  @Override
  public void sendText(String content) {
    sessionPopup = new ChatInputPopup();
    sessionPopup.setOnSendListener(this);
    sessionPopup.show(anchorView, (ClassRoomActivity) context, content);
  }

  /**
   * A new SessionPopup is built on every check, sharing the message list and last time parts.
   * Unread state is cleared first.
   */
  public void showChatPopup(CheckBox chatBox) {
    if (chatBox.isChecked()) {
      unreadCount = 0;
      unreadText.setVisibility(GONE);
      chatPopup = new SessionPopup(context, popupWidth / 2, popupHeight,
          roomInfo.getUserList(), lastTimeParts, messages, noTalk, roomType);
      chatPopup.setListener(this);
      // The remaining time is countDownSeconds minus the whole seconds since the last send. Note
      // that diff is cast to int before the division. For example, 30 seconds set and 12,400 ms
      // elapsed gives 30 - 12 = 18. A result of zero or less makes startCountDown hide the button.
      if (lastMessageTime != 0 && countDownSeconds > 0) {
        long diff = System.currentTimeMillis() - lastMessageTime;
        int duration = countDownSeconds - (int) diff / 1000;
        startCountDown(chatPopup.getCountDownButton(), chatPopup.getSelectPhotoView(),
            duration);
      } else {
        chatPopup.getCountDownButton().setVisibility(GONE);
        if (teacherTipVisible) {
          chatPopup.getSelectPhotoView().setVisibility(VISIBLE);
        } else {
          if (roomType == 4 || roomType == 3) {
            chatPopup.getSelectPhotoView().setVisibility(VISIBLE);
          } else {
            chatPopup.getSelectPhotoView().setVisibility(GONE);
          }
        }
      }
      chatPopup.showAtAnchor(menuLayout, 3, 4, -DensityUtil.dp2px(context, 66.0F), 0);
    }
  }

  public void setNoTalk(boolean isNoTalk) {
    noTalk = isNoTalk;
    if (chatPopup != null && chatPopup.isShowing()) {
      chatPopup.setNoTalk(isNoTalk);
      addNoTalkMessage(loginId, isNoTalk, true);
    } else {
      addNoTalkMessage(loginId, isNoTalk, false);
    }
  }

  public void onTalkStatusChanged(CrMemberInfo target, CrMemberInfo operator,
      Byte isNoTalk) {
    String message = "";
    // The switch unboxes isNoTalk, so a null value throws. Values other than 0 and 1 leave the
    // message empty, but a system entry is still added.
    switch (isNoTalk) {
      case 0:
        if (loginId != target.getUid()) {
          if (loginId == operator.getUid()) {
            message = context.getString(R.string.classroom_teacher_tip_can_talk,
                target.getNickname());
          } else {
            message = context.getString(R.string.classroom_other_student_tip_can_talk,
                target.getNickname(), operator.getNickname());
          }
        } else {
          // When the change is about this user, the "can talk" tip appears only if the user was
          // muted before.
          if (noTalk) {
            message = context.getString(R.string.classroom_student_tip_can_talk,
                operator.getNickname());
          }
          noTalk = false;
        }
        break;
      case 1:
        if (loginId != target.getUid()) {
          if (loginId == operator.getUid()) {
            message = context.getString(R.string.classroom_teacher_tip_no_talk,
                target.getNickname());
          } else {
            message = context.getString(R.string.classroom_other_student_tip_no_talk,
                target.getNickname(), operator.getNickname());
          }
        } else {
          // Being muted closes any open input popup before the tip is built.
          noTalk = true;
          dismissSessionPopup();
          message = context.getString(R.string.classroom_student_tip_no_talk,
              operator.getNickname());
        }
        break;
    }
    if (chatPopup != null && chatPopup.isShowing()) {
      chatPopup.setNoTalk(noTalk);
      addSystemMessage(message, true);
    } else {
      addSystemMessage(message, false);
    }
  }

  public void addNoTalkMessage(long theUpdatedTime, boolean isNoTalk,
      boolean shouldBeAdded) {
    String tipStr = "";
    if (isNoTalk) {
      dismissSessionPopup();
      tipStr = context.getString(R.string.classroom_two_teacher_no_talk);
    } else {
      tipStr = context.getString(R.string.classroom_two_teacher_can_talk);
    }
    EEOMessage message = new EEOMessage();
    message.setUpdated(System.currentTimeMillis());
    message.setMsgType(-1);
    message.setContent(tipStr);
    final SessionMessage sessionMessage = SessionMessage.newInstance(message,
        201, theUpdatedTime, SdkConfig.INSTANCE.getLessonId());
    addSessionMessage(sessionMessage);
    // Same precondition as addSystemMessage: shouldBeAdded requires a chatPopup.
    if (shouldBeAdded) {
      chatPopup.addMessage(sessionMessage);
    }
  }

  private void startCountDown(CountDownButton button, final ImageView selectPhotoView,
      int duration) {
    if (button == null) {
      return;
    }
    // Room types 3 and 4 never show a countdown; the photo button stays available.
    if (roomType == 3 || roomType == 4) {
      button.setVisibility(GONE);
      selectPhotoView.setVisibility(VISIBLE);
    } else {
      if (duration > 0) {
        button.setStartColor(context.getColor(R.color.music_size_color));
        button.setVisibility(VISIBLE);
        // CountDownButton takes its length in milliseconds.
        button.setLength(duration * 1000);
        button.setTextFormatter(
            new TimeFormatter(context.getString(R.string.class_room_session_count_down)));
        if (selectPhotoView != null) {
          selectPhotoView.setVisibility(GONE);
        }
        button.setOnCountDownEndListener(new CountDownViewListener(this, button, selectPhotoView));
        button.start();
      } else {
        button.setVisibility(GONE);
        selectPhotoView.setVisibility(VISIBLE);
      }
      // When teacherTipVisible is false, the photo button stays hidden even with no countdown
      // running.
      if (teacherTipVisible == false) {
        selectPhotoView.setVisibility(GONE);
      }
    }
  }
}
