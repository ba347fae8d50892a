/*
 * Static logging facade that forwards to one DuckLogger obtained once for EOLogger. The
 * single-argument overloads derive a tag from the call stack and pass it to the tag-taking
 * overloads. Those overloads ignore the tag and the arguments and log only the message, and the
 * Throwable overloads log only the exception's message.
 */
package cn.galsalor.classin.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class EOLogger {
    private static final String TAG = "EO_CLASS_IN";
    private static DuckLogger logger = DefaultDuckLogger.INSTANCE.getDefaultLogger(EOLogger.class);

    public static void d(String message) {
        d(getTag(), message);
    }
    public static void e(String message) {
        e(getTag(), message);
    }
    /**
     * A null throwable gives an empty string. So does any UnknownHostException found anywhere in
     * the cause chain; otherwise the full stack trace is printed into a string.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        // No stack trace when an unknown host is anywhere in the cause chain
        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
    /**
     * Takes frame 4 of the current stack and formats it as simple class name plus method, e.g.
     * a.b.Foo.bar becomes Foo::bar. Only a NullPointerException is caught, in which case the empty
     * tag is returned.
     */
    private static String getTag() {
        String tag = "";
        try {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            int objectIdentifier = elements[4].getClassName().lastIndexOf(".");
            tag = elements[4].getClassName().substring(objectIdentifier + 1) + "::" + elements[4].getMethodName();
        } catch(NullPointerException e) {
            return tag;
        }
        return tag;
    }
    public static void i(String message) {
        i(getTag(), message);
    }
    public static void w(String message) {
        w(getTag(), message);
    }



    public static void d(String tag, String message, Object... arguments) {
        // The tag and arguments are accepted for call compatibility but are not passed on.
        logger.d(message);
    }

    public static void e(String tag, String message, Object... arguments) {
        logger.e(message);
    }

    public static void i(String tag, String message, Object... arguments) {
        logger.i(message);
    }

    public static void w(String tag, String message, Object... arguments) {
        logger.w(message);
    }

    public static void e(String tag,Throwable throwable) {
        // Only getMessage is logged, so the stack trace is lost; a null message passes null to the
        // logger.
        logger.e(throwable.getMessage());
    }

    public static void e(Throwable throwable) {
        logger.e(throwable.getMessage());
    }
}
