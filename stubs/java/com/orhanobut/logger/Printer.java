/*
 * Each entry is built as plain text: the caller lines, outermost first, then the message, all
 * passed to the LogTool in one call. The Logger library instead frames each entry in a drawn box
 * and splits long text into 4000-byte chunks.
 */
package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Stand-in for the Logger library 1.x (com.orhanobut.logger, not served): writes messages under a
 * tag through the settings' LogTool, with the calling methods (methodCount of them, skipping
 * methodOffset) in front, and nothing below the settings' LogLevel.
 */
public class Printer {

    private final Settings settings;
    private final String tag;

    Printer(Settings settings, String tag) {
        this.settings = settings;
        this.tag = tag;
    }

    public void v(String message, Object... args) {
        log(Log.VERBOSE, format(message, args));
    }

    public void d(String message, Object... args) {
        log(Log.DEBUG, format(message, args));
    }

    public void i(String message, Object... args) {
        log(Log.INFO, format(message, args));
    }

    public void w(String message, Object... args) {
        log(Log.WARN, format(message, args));
    }

    public void e(String message, Object... args) {
        e(null, message, args);
    }

    public void e(Throwable throwable, String message, Object... args) {
        String text = message == null ? "" : format(message, args);
        if (throwable != null) text = (text.isEmpty() ? "" : text + " : ") + Log.getStackTraceString(throwable);
        log(Log.ERROR, text.isEmpty() ? "No message/exception is set" : text);
    }

    public void json(String json) {
        try {
            String trimmed = json == null ? "" : json.trim();
            if (trimmed.startsWith("{")) {
                d(new JSONObject(trimmed).toString(2));
            } else if (trimmed.startsWith("[")) {
                d(new JSONArray(trimmed).toString(2));
            } else {
                e("Invalid Json");
            }
        } catch (Exception e) {
            e(e.getCause() + "\n" + json);
        }
    }

    public void xml(String xml) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            d(out.toString());
        } catch (Exception e) {
            e(e.getCause() + "\n" + xml);
        }
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }

    private void log(int priority, String message) {
        // In Logger 1.x the level only turns all logging on (FULL) or off (NONE); here any
        // priority below the level's minimum is dropped.
        if (priority < settings.logLevel.minPriority) return;
        StringBuilder text = new StringBuilder();
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int start = firstCallerIndex(trace) + settings.methodOffset;
        for (int i = Math.min(trace.length, start + settings.methodCount) - 1; i >= start; i--) {
            StackTraceElement element = trace[i];
            text.append(element.getClassName()).append('.').append(element.getMethodName())
                    .append(" (").append(element.getFileName()).append(':').append(element.getLineNumber()).append(")\n");
        }
        text.append(message);
        LogTool tool = settings.logTool;
        switch (priority) {
            case Log.VERBOSE: tool.v(tag, text.toString()); break;
            case Log.DEBUG: tool.d(tag, text.toString()); break;
            case Log.INFO: tool.i(tag, text.toString()); break;
            case Log.WARN: tool.w(tag, text.toString()); break;
            default: tool.e(tag, text.toString()); break;
        }
    }

    /** The first frame outside this library. */
    private static int firstCallerIndex(StackTraceElement[] trace) {
        String pkg = Printer.class.getPackage().getName();
        for (int i = 1; i < trace.length; i++) {
            if (!trace[i].getClassName().startsWith(pkg) && !trace[i].getClassName().equals(Thread.class.getName())) return i;
        }
        return trace.length;
    }
}
