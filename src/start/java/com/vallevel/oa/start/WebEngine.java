package com.vallevel.oa.start;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The web engine that Robolectric's WebView lacks: a URL a web view is asked to load is fetched (through the
 * stand-in server, with the web view's cookies) and its page events go to the view's clients as a phone's engine
 * sends them; a script the app runs in the page finds none of the page's own functions; and the page's script can
 * be played by hand, calling a method of an object the app added with addJavascriptInterface.
 */
final class WebEngine {

    /** Robolectric's web view, whose title is the loaded page's (Robolectric's own gives the URL). */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        String title;

        @Implementation
        @Override
        protected String getTitle() {
            return title != null ? title : super.getTitle();
        }
    }

    private static final Map<WebView, Integer> reloads = new WeakHashMap<>();
    private static final Map<WebView, String> pages = new WeakHashMap<>();

    /** Loads what each web view of every window was asked to load since the last call. */
    static void serve() throws Exception {
        for (WebView w : webViews()) {
            ShadowWebView s = shadowOf(w);
            if (s.wasDestroyCalled()) continue;
            String url = (String) field("lastUrl").get(s);
            int reload = s.getReloadInvocations();
            if (url == null && reload != reloads.getOrDefault(w, 0) && pages.containsKey(w)) url = pages.get(w);
            reloads.put(w, reload);
            if (url != null) {
                field("lastUrl").set(s, null); // taken
                if (url.startsWith("javascript:")) {
                    field("originalUrl").set(s, pages.get(w)); // the page stays
                    script(w, url.substring("javascript:".length()), null);
                } else {
                    load(w, s, url);
                }
            }
            ShadowWebView.LoadDataWithBaseURL page = s.getLastLoadDataWithBaseURL();
            ShadowWebView.LoadData data = s.getLastLoadData();
            if (page != null) {
                field("lastLoadDataWithBaseURL").set(s, null);
                load(w, s, page.baseUrl != null ? page.baseUrl : "about:blank", page.data);
            } else if (data != null) {
                field("lastLoadData").set(s, null);
                load(w, s, "about:blank", data.data);
            }
            String script = s.getLastEvaluatedJavascript();
            if (script != null) {
                field("lastEvaluatedJavascript").set(s, null);
                script(w, script, s.getLastEvaluatedJavascriptCallback());
            }
        }
    }

    /** The page's script calls NAME.METHOD(ARG...) on the object the app added as NAME, on the bridge's own (looper) thread. */
    static void js(String call) throws InterruptedException {
        List<String> words = words(call);
        String[] target = words.remove(0).split("\\.", 2);
        if (target.length != 2) throw new IllegalArgumentException("js NAME.METHOD [ARG...]");
        Object bridge = null;
        List<WebView> views = webViews();
        for (int i = views.size() - 1; i >= 0 && bridge == null; i--) {
            if (views.get(i).isShown()) bridge = shadowOf(views.get(i)).getJavascriptInterface(target[0]);
        }
        for (int i = views.size() - 1; i >= 0 && bridge == null; i--) {
            bridge = shadowOf(views.get(i)).getJavascriptInterface(target[0]);
        }
        if (bridge == null) throw new IllegalArgumentException("no page object " + target[0]);
        Method method = null;
        for (Method m : bridge.getClass().getMethods()) {
            if (!m.getName().equals(target[1]) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
            Class<?>[] types = m.getParameterTypes();
            boolean rest = types.length > 0 && types[types.length - 1].isArray();
            if (types.length == words.size() || rest && words.size() >= types.length - 1) method = m;
        }
        if (method == null) throw new IllegalArgumentException("no page method " + target[1] + " taking " + words.size());
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i].isArray() ? words.subList(i, words.size()).toArray(new String[0]) : value(types[i], words.get(i));
        }
        method.setAccessible(true);
        Method m = method;
        Object b = bridge;
        Object[] result = new Object[1];
        Throwable[] failed = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                android.os.Looper.prepare(); // the bridge's thread has a message loop, as a toast shown from it needs
                result[0] = m.invoke(b, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                failed[0] = e.getCause();
            } catch (Throwable t) {
                failed[0] = t;
            }
        }, "JavaBridge");
        thread.start();
        thread.join(30000);
        if (thread.isAlive()) throw new IllegalStateException("page method " + target[1] + " still running after 30 s");
        if (failed[0] instanceof RuntimeException) throw (RuntimeException) failed[0];
        if (failed[0] instanceof Error) throw (Error) failed[0];
        if (failed[0] != null) throw new IllegalStateException(failed[0]);
        if (m.getReturnType() != void.class) System.out.println("(page got: " + result[0] + ")");
    }

    /** The user follows a link of the shown page to URL (relative to the page, unless it names a scheme): the app's client may take it, else the page goes there. */
    static void link(String url) throws java.net.MalformedURLException {
        WebView shown = null;
        for (WebView w : webViews()) if (w.isShown()) shown = w;
        if (shown == null) throw new IllegalArgumentException("no web page shown");
        boolean absolute = url.matches("[A-Za-z][A-Za-z0-9+.-]*:.*"); // tel:, mailto: and the like stand as they are
        if (!absolute && pages.containsKey(shown) && !pages.get(shown).startsWith("about:")) url = new URL(new URL(pages.get(shown)), url).toString();
        WebViewClient client = shadowOf(shown).getWebViewClient();
        if (client != null && client.shouldOverrideUrlLoading(shown, request(url, true))) {
            System.out.println("(the app took the link " + url + ")");
        } else {
            load(shown, shadowOf(shown), url);
        }
    }

    /**
     * The user taps a file input of the shown page that takes ACCEPT (say image/*): the app's chrome client is asked
     * to choose files, and what it hands back is printed as the page would get it.
     */
    static void file(String accept) {
        WebView shown = null;
        for (WebView w : webViews()) if (w.isShown()) shown = w;
        if (shown == null) throw new IllegalArgumentException("no web page shown");
        WebChromeClient chrome = shadowOf(shown).getWebChromeClient();
        String[] types = accept.isEmpty() ? new String[]{""} : accept.split(",");
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return types;
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public android.content.Intent createIntent() {
                return new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT)
                        .addCategory(android.content.Intent.CATEGORY_OPENABLE).setType(types[0].isEmpty() ? "*/*" : types[0]);
            }
        };
        android.webkit.ValueCallback<Uri[]> chosen = uris -> System.out.println("(the page's file input got "
                + (uris == null ? "nothing" : java.util.Arrays.toString(uris)) + ")");
        if (chrome == null || !chrome.onShowFileChooser(shown, chosen, params)) {
            System.out.println("(the app offers no file chooser)");
        }
    }

    private static void load(WebView w, ShadowWebView s, String url) {
        load(w, s, url, null);
    }

    /** Loads the page at URL, or, given its html, that html as the page at URL. */
    private static void load(WebView w, ShadowWebView s, String url, String html) {
        WebViewClient client = s.getWebViewClient();
        WebChromeClient chrome = s.getWebChromeClient();
        int status = 0;
        String title = url, failure = null;
        String asset = "file:///android_asset/";
        if (html == null && url.startsWith(asset)) {
            try (InputStream in = w.getContext().getAssets().open(url.substring(asset.length()))) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                failure = e.toString();
            }
        } else if (html == null && !url.startsWith("about:")) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(10000);
                String cookie = CookieManager.getInstance().getCookie(url);
                if (cookie != null) c.setRequestProperty("Cookie", cookie);
                status = c.getResponseCode();
                String type = c.getContentType() != null ? c.getContentType() : "text/html";
                if (status < 400 && !type.startsWith("text/html") && s.getDownloadListener() != null) {
                    // not a page: the web view hands it to its download listener and stays on its page
                    System.out.println("(web download " + url + ": " + type + ")");
                    s.getDownloadListener().onDownloadStart(url, w.getSettings().getUserAgentString(),
                            c.getHeaderField("Content-Disposition"), type, c.getContentLengthLong());
                    field("originalUrl").set(s, pages.get(w)); // the page stays
                    return;
                }
                InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) in.transferTo(body);
                html = body.toString(StandardCharsets.UTF_8);
            } catch (Exception e) {
                failure = e.toString();
            }
        }
        if (!url.equals(pages.get(w))) s.pushEntryToHistory(url);
        pages.put(w, url);
        if (chrome != null) chrome.onProgressChanged(w, 10);
        if (client != null) client.onPageStarted(w, url, null);
        Matcher m = Pattern.compile("<title>([^<]*)</title>", Pattern.CASE_INSENSITIVE).matcher(html != null ? html : "");
        if (m.find() && !m.group(1).trim().isEmpty()) title = m.group(1).trim();
        System.out.println("(web page " + url + (failure != null ? ": not loaded, " + failure : status >= 400 ? ": HTTP " + status : ": \"" + title + "\"") + ")");
        WebResourceRequest request = request(url, false);
        if (failure != null && client != null) {
            String description = failure;
            client.onReceivedError(w, request, new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return WebViewClient.ERROR_CONNECT;
                }

                @Override
                public CharSequence getDescription() {
                    return description;
                }
            });
        } else if (status >= 400 && client != null) {
            client.onReceivedHttpError(w, request, new WebResourceResponse("text/html", "utf-8", status, "error",
                    Collections.emptyMap(), null));
        }
        if (s instanceof Page) ((Page) s).title = title;
        if (chrome != null) {
            chrome.onProgressChanged(w, 80);
            chrome.onReceivedTitle(w, title);
            chrome.onProgressChanged(w, 100);
        }
        if (client != null) client.onPageFinished(w, url);
    }

    /** A script run in the page: the stand-in's pages have no script of theirs, so a call finds no function. */
    private static void script(WebView w, String script, android.webkit.ValueCallback<String> callback) {
        System.out.println("(page script " + script + ": no such function in the page)");
        if (callback != null) callback.onReceiveValue("null");
    }

    private static WebResourceRequest request(String url, boolean gesture) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return gesture;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** Every web view of every window, shown or not (a page loads behind a status page too), topmost window last. */
    private static List<WebView> webViews() {
        List<WebView> found = new ArrayList<>();
        for (View root : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) collect(root, found);
        return found;
    }

    private static void collect(View v, List<WebView> found) {
        if (v instanceof WebView) found.add((WebView) v);
        else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), found);
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field f = ShadowWebView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object value(Class<?> type, String word) {
        if (type == int.class || type == Integer.class) return Integer.parseInt(word);
        if (type == long.class || type == Long.class) return Long.parseLong(word);
        if (type == double.class || type == Double.class) return Double.parseDouble(word);
        if (type == float.class || type == Float.class) return Float.parseFloat(word);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(word);
        return word;
    }

    /** The words of the call, a "quoted one" keeping its spaces. */
    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
        return words;
    }
}
