/*
 * Turns a plain-text listing into file records: the text is split into CRLF-separated lines, and
 * each line into space-separated parts read as mark, name, md5 and image URL in that order.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadFileBean implements Serializable{

  private String mark;

  private String name;

  private String md5;

  private String imageUrl;

  /**
   * Each line needs at least four parts, or item[3] throws ArrayIndexOutOfBoundsException; parts
   * past the fourth are ignored, and a double space yields an empty part. For example, "a b c d"
   * gives mark a, name b, md5 c and imageUrl d. split drops trailing empty lines but never returns
   * null, so a list is always returned; an empty string still yields one empty line and throws.
   */
  public static List<DownloadFileBean> parseFile(String result) {
    String lines[] = result.split("\r\n");
    if (lines != null) {
      List<DownloadFileBean> fileList = new ArrayList<DownloadFileBean>(
          lines.length);
      for (int i = 0; i < lines.length; i++) {
        String item[] = lines[i].split(" ");
        if (item != null) {
          DownloadFileBean downloadFile = new DownloadFileBean();
          downloadFile.setMark(item[0]);
          downloadFile.setName(item[1]);
          downloadFile.setMd5(item[2]);
          downloadFile.setImageUrl(item[3]);
          fileList.add(downloadFile);
        }

      }
      return fileList;
    }
    return null;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getMark() {
    return mark;
  }

  public String getMd5() {
    return md5;
  }

  public String getName() {
    return name;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setMark(String mark) {
    this.mark = mark;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public void setName(String name) {
    this.name = name;
  }

}
