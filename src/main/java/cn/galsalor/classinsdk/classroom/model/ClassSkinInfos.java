/*
 * Gson-mapped classroom skin settings: an id, an update time and a SkinInfo tree whose nested
 * classes mirror the JSON objects key for key. Every class here only holds data through getters
 * and setters and has no logic. @SerializedName fixes each JSON key, so renaming a Java field
 * leaves the mapping unchanged, while editing a key string changes which JSON value is read. Keys
 * differ in case from object to object, and Gson matches them exactly. A key absent from the JSON
 * leaves its field at the Java default: false, 0 or null.
 */
package cn.galsalor.classinsdk.classroom.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every class in this tree implements Serializable, because Java serialization of the outer object
 * needs each referenced field type to be serializable; any nested type added here needs the same.
 */
public class ClassSkinInfos implements Serializable {

  /**
   * classSkinId and upTime are ints, so a JSON number outside the int range fails parsing; upTime
   * is stored as given, with no unit conversion.
   */
  @SerializedName("classSkinId")
  private int classSkinId;
  @SerializedName("skinInfo")
  private SkinInfo skinInfo;
  @SerializedName("upTime")
  private int upTime;

  public int getClassSkinId() {
    return classSkinId;
  }

  public SkinInfo getSkinInfo() {
    return skinInfo;
  }

  public int getUpTime() {
    return upTime;
  }

  public void setClassSkinId(int classSkinId) {
    this.classSkinId = classSkinId;
  }

  public void setSkinInfo(SkinInfo skinInfo) {
    this.skinInfo = skinInfo;
  }

  public void setUpTime(int upTime) {
    this.upTime = upTime;
  }


  /**
   * Root of the skin settings; each field maps one JSON object, and an object absent from the JSON
   * leaves its getter returning null, so callers must check before reading nested values.
   */
  public static class SkinInfo implements Serializable {
    /**
     * title, seat, background and outBackground share the ImageInfo shape; every other field has a
     * type of its own defined below.
     */
    @SerializedName("title")
    private ImageInfo title;
    @SerializedName("seat")
    private ImageInfo seat;
    @SerializedName("background")
    private ImageInfo background;
    @SerializedName("outBackground")
    private ImageInfo outBackground;
    /**
     * The sections from here on are grouped by screen area, each with its own nested class
     * carrying only that area's keys.
     */
    @SerializedName("recordCountdown")
    private RecordCountdown recordCountdown;
    @SerializedName("headimageToolbar")
    private HeadimageToolbar headimageToolbar;
    @SerializedName("commentWindow")
    private CommentWindow commentWindow;
    @SerializedName("clouddisk")
    private Clouddisk clouddisk;
    @SerializedName("classroomWindow")
    private ClassroomWindow classroomWindow;
    @SerializedName("chatWindow")
    private ChatWindow chatWindow;
    @SerializedName("boardToolbar")
    private BoardToolbar boardToolbar;
    @SerializedName("blackboard")
    private BlackBoard blackboard;
    @SerializedName("handsupWindow")
    private HandsUpWindow handsupWindow;

    /**
     * Getters return the stored reference itself, so changes made through a returned object are
     * seen by this SkinInfo as well.
     */
    public ImageInfo getBackground() {
      return background;
    }

    public BlackBoard getBlackboard() {
      return blackboard;
    }

    public BoardToolbar getBoardToolbar() {
      return boardToolbar;
    }

    public ChatWindow getChatWindow() {
      return chatWindow;
    }

    public ClassroomWindow getClassroomWindow() {
      return classroomWindow;
    }

    public Clouddisk getClouddisk() {
      return clouddisk;
    }

    public CommentWindow getCommentWindow() {
      return commentWindow;
    }

    public HandsUpWindow getHandsupWindow() {
      return handsupWindow;
    }

    public HeadimageToolbar getHeadimageToolbar() {
      return headimageToolbar;
    }

    public ImageInfo getOutBackground() {
      return outBackground;
    }

    public RecordCountdown getRecordCountdown() {
      return recordCountdown;
    }

    public ImageInfo getSeat() {
      return seat;
    }

    public ImageInfo getTitle() {
      return title;
    }

    /**
     * Setters accept null and store it as is; a later getter then returns null just as if the key
     * had been missing.
     */
    public void setBackground(ImageInfo background) {
      this.background = background;
    }

    public void setBlackboard(BlackBoard blackboard) {
      this.blackboard = blackboard;
    }

    public void setBoardToolbar(BoardToolbar boardToolbar) {
      this.boardToolbar = boardToolbar;
    }

    public void setChatWindow(ChatWindow chatWindow) {
      this.chatWindow = chatWindow;
    }

    public void setClassroomWindow(ClassroomWindow classroomWindow) {
      this.classroomWindow = classroomWindow;
    }

    public void setClouddisk(Clouddisk clouddisk) {
      this.clouddisk = clouddisk;
    }

    public void setCommentWindow(CommentWindow commentWindow) {
      this.commentWindow = commentWindow;
    }

    public void setHandsupWindow(HandsUpWindow handsupWindow) {
      this.handsupWindow = handsupWindow;
    }

    public void setHeadimageToolbar(HeadimageToolbar headimageToolbar) {
      this.headimageToolbar = headimageToolbar;
    }

    public void setOutBackground(ImageInfo outBackground) {
      this.outBackground = outBackground;
    }

    public void setRecordCountdown(RecordCountdown recordCountdown) {
      this.recordCountdown = recordCountdown;
    }

    public void setSeat(ImageInfo seat) {
      this.seat = seat;
    }

    public void setTitle(ImageInfo title) {
      this.title = title;
    }


    /**
     * One image slot: name, img and color are kept as raw strings without any format check, and
     * alpha is a float that is 0 when its key is missing.
     */
    public static class ImageInfo implements Serializable {
      @SerializedName("name")
      private String name;
      @SerializedName("img")
      private String img;
      @SerializedName("alpha")
      private float alpha;
      @SerializedName("color")
      private String color;

      /**
       * Plain accessors; no range check is applied to alpha and no parsing is applied to color.
       */
      public float getAlpha() {
        return alpha;
      }

      public String getColor() {
        return color;
      }

      public String getImg() {
        return img;
      }

      public String getName() {
        return name;
      }

      public void setAlpha(float alpha) {
        this.alpha = alpha;
      }

      public void setColor(String color) {
        this.color = color;
      }

      public void setImg(String img) {
        this.img = img;
      }

      public void setName(String name) {
        this.name = name;
      }
    }

    /**
     * Holds one int duration read straight from JSON, 0 when absent; no unit is applied here.
     */
    public static class RecordCountdown implements Serializable {
      @SerializedName("duration")
      private int duration;

      public int getDuration() {
        return duration;
      }

      public void setDuration(int duration) {
        this.duration = duration;
      }
    }

    /**
     * Split into student and teacher flag sets; BoardToolbar also has nested classes named Student
     * and Teacher, so code using both must qualify them by their outer class.
     */
    public static class HeadimageToolbar implements Serializable {
      @SerializedName("student")
      private Student student;
      @SerializedName("teacher")
      private Teacher teacher;

      public Student getStudent() {
        return student;
      }

      public Teacher getTeacher() {
        return teacher;
      }

      public void setStudent(Student student) {
        this.student = student;
      }

      public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
      }


      /**
       * Four student flags whose JSON keys mix case, lowercase authority and reward beside
       * capitalized Mute and Stage, and each must match exactly.
       */
      public static class Student implements Serializable {
        @SerializedName("authority")
        private boolean authority;
        @SerializedName("Mute")
        private boolean mute;
        @SerializedName("reward")
        private boolean reward;
        @SerializedName("Stage")
        private boolean stage;

        /**
         * Each getter reports its own flag only; no flag here depends on another.
         */
        public boolean isAuthority() {
          return authority;
        }

        public boolean isMute() {
          return mute;
        }

        public boolean isReward() {
          return reward;
        }

        public boolean isStage() {
          return stage;
        }


        public void setAuthority(boolean authority) {
          this.authority = authority;
        }

        public void setMute(boolean mute) {
          this.mute = mute;
        }

        public void setReward(boolean reward) {
          this.reward = reward;
        }

        public void setStage(boolean stage) {
          this.stage = stage;
        }
      }

      //教师全部操作入口
      public static class Teacher implements Serializable {
        /**
         * Six teacher flags, all under capitalized keys ending in All; each is false when its key
         * is missing.
         */
        @SerializedName("AuthorityAll")
        private boolean authorityAll;
        @SerializedName("DownStageAll")
        private boolean downStageAll;
        @SerializedName("MuteAll")
        private boolean muteAll;
        @SerializedName("ReplaceAll")
        private boolean replaceAll;
        @SerializedName("ResetAll")
        private boolean resetAll;
        @SerializedName("RewardAll")
        private boolean rewardAll;


        /**
         * Read-only views of the flags above; nothing in this class ties a teacher flag to the
         * matching student flag.
         */
        public boolean isAuthorityAll() {
          return authorityAll;
        }

        public boolean isDownStageAll() {
          return downStageAll;
        }

        public boolean isMuteAll() {
          return muteAll;
        }

        public boolean isReplaceAll() {
          return replaceAll;
        }

        public boolean isResetAll() {
          return resetAll;
        }

        public boolean isRewardAll() {
          return rewardAll;
        }

        public void setAuthorityAll(boolean authorityAll) {
          this.authorityAll = authorityAll;
        }

        public void setDownStageAll(boolean downStageAll) {
          this.downStageAll = downStageAll;
        }

        public void setMuteAll(boolean muteAll) {
          this.muteAll = muteAll;
        }

        public void setReplaceAll(boolean replaceAll) {
          this.replaceAll = replaceAll;
        }

        public void setResetAll(boolean resetAll) {
          this.resetAll = resetAll;
        }

        public void setRewardAll(boolean rewardAll) {
          this.rewardAll = rewardAll;
        }
      }


    }

    //评论框
    public static class CommentWindow implements Serializable {
      /**
       * The only key is the capitalized CommentVisible; it is false when absent.
       */
      @SerializedName("CommentVisible")
      private boolean commentVisible;

      public boolean isCommentVisible() {
        return commentVisible;
      }

      public void setCommentVisible(boolean commentVisible) {
        this.commentVisible = commentVisible;
      }
    }

    //云盘
    public static class Clouddisk implements Serializable {
      /**
       * teacherDefaultTab is kept as a free string with no set of allowed values checked here;
       * limitStudentsCloseCourseWare uses a lowercase-first key, unlike the capitalized flags in
       * several sibling objects.
       */
      @SerializedName("teacherDefaultTab")
      private String teacherDefaultTab;
      @SerializedName("limitStudentsCloseCourseWare")
      private boolean limitStudentsCloseCourseWare;


      public String getTeacherDefaultTab() {
        return teacherDefaultTab;
      }

      public boolean isLimitStudentsCloseCourseWare() {
        return limitStudentsCloseCourseWare;
      }

      public void setLimitStudentsCloseCourseWare(boolean limitStudentsCloseCourseWare) {
        this.limitStudentsCloseCourseWare = limitStudentsCloseCourseWare;
      }

      public void setTeacherDefaultTab(String teacherDefaultTab) {
        this.teacherDefaultTab = teacherDefaultTab;
      }
    }


    //课堂窗口
    public static class ClassroomWindow implements Serializable {
      /**
       * This object has only a student part, typed StudentBeanX, which is separate from the other
       * Student classes in this tree.
       */
      @SerializedName("student")
      private StudentBeanX student;

      public StudentBeanX getStudent() {
        return student;
      }

      public void setStudent(StudentBeanX student) {
        this.student = student;
      }


      public static class StudentBeanX implements Serializable {
        /**
         * FrontLock and ScreenMark are capitalized keys and are both false when absent.
         */
        @SerializedName("FrontLock")
        private boolean frontLock;
        @SerializedName("ScreenMark")
        private boolean screenMark;


        public boolean isFrontLock() {
          return frontLock;
        }

        public boolean isScreenMark() {
          return screenMark;
        }


        public void setFrontLock(boolean frontLock) {
          this.frontLock = frontLock;
        }

        public void setScreenMark(boolean screenMark) {
          this.screenMark = screenMark;
        }
      }
    }

    //聊天窗口
    public static class ChatWindow implements Serializable {
      /**
       * EnableSnapshot and QuestionVisible are plain flags; MinTimespan is an int with no unit or
       * lower bound applied here, and it is 0 when absent.
       */
      @SerializedName("EnableSnapshot")
      private boolean enableSnapshot;
      @SerializedName("QuestionVisible")
      private boolean questionVisible;
      @SerializedName("MinTimespan")
      private int minTimespan;

      /**
       * Returns the stored value unchanged, so any range check on the timespan is left to the
       * caller.
       */
      public int getMinTimespan() {
        return minTimespan;
      }

      public boolean isEnableSnapshot() {
        return enableSnapshot;
      }

      public boolean isQuestionVisible() {
        return questionVisible;
      }

      public void setEnableSnapshot(boolean enableSnapshot) {
        this.enableSnapshot = enableSnapshot;
      }

      public void setMinTimespan(int minTimespan) {
        this.minTimespan = minTimespan;
      }

      public void setQuestionVisible(boolean questionVisible) {
        this.questionVisible = questionVisible;
      }
    }



    //黑板区
    public static class BoardToolbar implements Serializable {
      /**
       * Like HeadimageToolbar, this splits into student and teacher parts, but their nested types
       * hold different keys.
       */
      @SerializedName("student")
      private Student student;
      @SerializedName("teacher")
      private Teacher teacher;

      public Student getStudent() {
        return student;
      }

      public Teacher getTeacher() {
        return teacher;
      }

      public void setStudent(Student student) {
        this.student = student;
      }

      public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
      }

      public static class Student implements Serializable {
        /**
         * Roster is the only student flag in this part.
         */
        @SerializedName("Roster")
        private boolean roster;

        public boolean isRoster() {
          return roster;
        }

        public void setRoster(boolean roster) {
          this.roster = roster;
        }
      }

      public static class Teacher implements Serializable {
        /**
         * MiniToolbox is a single flag, while MiniTools holds the per-tool flags; the two are
         * separate keys and are not linked in code, so one can be true while the other is null or
         * all false.
         */
        @SerializedName("MiniToolbox")
        private boolean miniToolbox;
        @SerializedName("MiniTools")
        private MiniTools miniTools;

        public MiniTools getMiniTools() {
          return miniTools;
        }

        public boolean isMiniToolbox() {
          return miniToolbox;
        }

        public void setMiniToolbox(boolean miniToolbox) {
          this.miniToolbox = miniToolbox;
        }

        public void setMiniTools(MiniTools miniTools) {
          this.miniTools = miniTools;
        }


        /**
         * Fifteen tool flags, one per capitalized key; each is independent of the others and false
         * when its key is missing.
         */
        public static class MiniTools implements Serializable {

          @SerializedName("LoadImage")
          private boolean loadImage;
          @SerializedName("LoadBoardFile")
          private boolean loadBoardFile;
          @SerializedName("SaveBoardFile")
          private boolean saveBoardFile;
          @SerializedName("DesktopShare")
          private boolean desktopShare;
          @SerializedName("Clock")
          private boolean clock;
          @SerializedName("Dice")
          private boolean dice;
          @SerializedName("SmallBlackboard")
          private boolean smallBlackboard;
          @SerializedName("Responder")
          private boolean responder;
          @SerializedName("AnswerDevice")
          private boolean answerDevice;
          @SerializedName("TextCollaboration")
          private boolean textCollaboration;
          @SerializedName("ScreenShare")
          private boolean screenShare;
          @SerializedName("Marker")
          private boolean marker;
          @SerializedName("WebShare")
          private boolean webShare;
          @SerializedName("VncShow")
          private boolean vncShow;
          @SerializedName("RewardRankingList")
          private boolean rewardRankingList;


          /**
           * Getters and setters only read and write their field; nothing here enforces any
           * combination of tools.
           */
          public boolean isAnswerDevice() {
            return answerDevice;
          }

          public boolean isClock() {
            return clock;
          }

          public boolean isDesktopShare() {
            return desktopShare;
          }

          public boolean isDice() {
            return dice;
          }

          public boolean isLoadBoardFile() {
            return loadBoardFile;
          }

          public boolean isLoadImage() {
            return loadImage;
          }

          public boolean isMarker() {
            return marker;
          }

          public boolean isResponder() {
            return responder;
          }

          public boolean isRewardRankingList() {
            return rewardRankingList;
          }

          public boolean isSaveBoardFile() {
            return saveBoardFile;
          }

          public boolean isScreenShare() {
            return screenShare;
          }

          public boolean isSmallBlackboard() {
            return smallBlackboard;
          }

          public boolean isTextCollaboration() {
            return textCollaboration;
          }

          public boolean isVncShow() {
            return vncShow;
          }

          public boolean isWebShare() {
            return webShare;
          }

          public void setAnswerDevice(boolean answerDevice) {
            this.answerDevice = answerDevice;
          }

          public void setClock(boolean clock) {
            this.clock = clock;
          }

          public void setDesktopShare(boolean desktopShare) {
            this.desktopShare = desktopShare;
          }

          public void setDice(boolean dice) {
            this.dice = dice;
          }

          public void setLoadBoardFile(boolean loadBoardFile) {
            this.loadBoardFile = loadBoardFile;
          }

          public void setLoadImage(boolean loadImage) {
            this.loadImage = loadImage;
          }

          public void setMarker(boolean marker) {
            this.marker = marker;
          }

          public void setResponder(boolean responder) {
            this.responder = responder;
          }

          public void setRewardRankingList(boolean rewardRankingList) {
            this.rewardRankingList = rewardRankingList;
          }

          public void setSaveBoardFile(boolean saveBoardFile) {
            this.saveBoardFile = saveBoardFile;
          }

          public void setScreenShare(boolean screenShare) {
            this.screenShare = screenShare;
          }

          public void setSmallBlackboard(boolean smallBlackboard) {
            this.smallBlackboard = smallBlackboard;
          }

          public void setTextCollaboration(boolean textCollaboration) {
            this.textCollaboration = textCollaboration;
          }

          public void setVncShow(boolean vncShow) {
            this.vncShow = vncShow;
          }

          public void setWebShare(boolean webShare) {
            this.webShare = webShare;
          }
        }
      }
    }

    public static class BlackBoard implements Serializable {
      /**
       * limitStudentsScroll uses a lowercase-first key and is false when absent.
       */
      @SerializedName("limitStudentsScroll")
      private boolean limitStudentsScroll;

      public boolean isLimitStudentsScroll() {
        return limitStudentsScroll;
      }

      public void setLimitStudentsScroll(boolean limitStudentsScroll) {
        this.limitStudentsScroll = limitStudentsScroll;
      }
    }

    public static class HandsUpWindow implements Serializable {
      /**
       * The key visible is all lowercase, unlike the capitalized keys in several sibling objects,
       * and it is false when missing.
       */
      @SerializedName("visible")
      private boolean visible;

      public boolean isVisible() {
        return visible;
      }

      public void setVisible(boolean visible) {
        this.visible = visible;
      }
    }
  }
}
