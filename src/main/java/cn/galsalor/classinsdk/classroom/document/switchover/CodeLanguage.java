package cn.galsalor.classinsdk.classroom.document.switchover;

/**
 * One entry of a switch list: the id of a document (or the key of a code language) and the title
 * shown for it.
 */
public class CodeLanguage {
    private final String fileId;
    private final String displayName;

    public CodeLanguage(String fileId, String displayName) {
        this.fileId = fileId;
        this.displayName = displayName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return displayName;
    }
}
