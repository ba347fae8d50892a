/*
 * Holds a fixed table from lowercase file extensions to integer category codes, filled once in the
 * static initializer. getExtension pulls a lowercase extension out of a file name in the same key
 * form. The inline labels group the codes: 1 presentations, 2 word-processor documents, 3 PDF, 4
 * images, 5 audio, 6 video, 7 text and source code, and 8 the ed* family.
 */
package cn.galsalor.classinsdk.classroom.util;

import java.util.HashMap;

public class FileTypes {
    /**
     * Sized 74, which HashMap rounds up to a 128-slot table with a resize threshold of 96. That is
     * above the 63 entries added below, so filling never resizes. This initializer runs before the
     * static block because static initializers execute in textual order.
     */
    private final static HashMap<String, Integer> typeByExtension = new HashMap<String, Integer>(74);

    public static String getExtension(String fileName)
    {
        // Uses the last dot: "Notes.Final.PDF" gives "pdf", ".bashrc" gives "bashrc", and both
        // "file." and a dotless name give "". A null name throws.
        if(fileName.contains(".")) {
            return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        } else {
            return "";
        }
    }

    static {
        //PPT
        typeByExtension.put("pptx", 1);
        typeByExtension.put("ppt", 1);
        typeByExtension.put("pptm", 1);

        //WORD
        typeByExtension.put("docx", 2);
        typeByExtension.put("doc", 2);

        //PDF
        typeByExtension.put("pdf", 3);

        //IMG
        typeByExtension.put("jpeg",4);
        typeByExtension.put("jpg",4);
        typeByExtension.put("png",4);
        typeByExtension.put("bmp",4);

        //AUD
        typeByExtension.put("mp3",5);
        typeByExtension.put("wav",5);
        typeByExtension.put("wma",5);
        typeByExtension.put("aac",5);
        typeByExtension.put("flac",5);
        typeByExtension.put("m4a",5);
        typeByExtension.put("oga",5);
        typeByExtension.put("opus",5);

        //VID
        typeByExtension.put("mp4",6);
        typeByExtension.put("3gp",6);
        typeByExtension.put("mpg",6);
        typeByExtension.put("mpeg",6);
        typeByExtension.put("3g2",6);
        typeByExtension.put("avi",6);
        typeByExtension.put("flv",6);
        typeByExtension.put("wmv",6);
        typeByExtension.put("h264",6);
        typeByExtension.put("m4v",6);
        typeByExtension.put("mj2",6);
        typeByExtension.put("mov",6);
        typeByExtension.put("ogg",6);
        typeByExtension.put("ogv",6);
        typeByExtension.put("rm",6);
        typeByExtension.put("qt",6);
        typeByExtension.put("vob",6);
        typeByExtension.put("webm",6);

        //CodeFiles
        typeByExtension.put("txt",7);
        typeByExtension.put("html",7);
        typeByExtension.put("htm",7);
        typeByExtension.put("css",7);
        typeByExtension.put("js",7);
        typeByExtension.put("as",7);
        typeByExtension.put("cpp",7);
        typeByExtension.put("c",7);
        typeByExtension.put("cc",7);
        typeByExtension.put("cxx",7);
        typeByExtension.put("h",7);
        typeByExtension.put("java",7);
        typeByExtension.put("md",7);
        typeByExtension.put("matlab",7);
        typeByExtension.put("pascal",7);
        typeByExtension.put("pl",7);
        typeByExtension.put("php",7);
        typeByExtension.put("py",7);
        typeByExtension.put("r",7);
        typeByExtension.put("rb",7);
        typeByExtension.put("ru",7);
        typeByExtension.put("sql",7);
        typeByExtension.put("swift",7);

        //edb or edp or edt or edu
        typeByExtension.put("edb",8);
        typeByExtension.put("edp",8);
        typeByExtension.put("edt",8);
        typeByExtension.put("edu",8);

    }
}
