package io.rong.imkit.model;

/**
 * The daily-question payload a group message carries as JSON in its content: the same keys the
 * message classes read, with extra as a JSON string parsed into DayTopicExtraMode.
 */
public class DayTopicMode {
    private String content;
    private String colorContent;
    private String name;
    private String extra;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColorContent() {
        return colorContent;
    }

    public void setColorContent(String colorContent) {
        this.colorContent = colorContent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
