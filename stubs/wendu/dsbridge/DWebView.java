// Stand-in for DSBridge's DWebView: a WebView whose page reaches registered objects' methods through
// call(methodName, argStr) (exposed to the page as "_dsbridge") and gets answers through callbacks.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(this, "_dsbridge");
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        objects.remove(namespace == null ? "" : namespace);
    }

    @JavascriptInterface
    public String call(String methodName, String argStr) {
        String namespace = "";
        int dot = methodName.lastIndexOf('.');
        if (dot >= 0) {
            namespace = methodName.substring(0, dot);
            methodName = methodName.substring(dot + 1);
        }
        try {
            Object target = objects.get(namespace);
            if (target == null) {
                return error("Not find namespace: " + namespace);
            }
            Method method;
            try {
                // Only methods taking (Object, CompletionHandler) are looked up here, so a page
                // call to a synchronous method that takes just one Object and returns its answer
                // fails with "Not find method" in this stub, whereas DSBridge's DWebView also
                // calls such methods and returns their value to the page.
                method = target.getClass().getMethod(methodName, Object.class, CompletionHandler.class);
            } catch (NoSuchMethodException e) {
                return error("Not find method: " + methodName);
            }
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                return error("Method " + methodName + " is not a @JavascriptInterface");
            }
            JSONObject args = new JSONObject(argStr);
            method.invoke(target, args.opt("data"), new Callback(args.optString("_dscbstub", null)));
            return new JSONObject().put("code", 0).toString();
        } catch (Exception e) {
            return error("Call " + methodName + " failed: " + e);
        }
    }

    private static String error(String message) {
        return "{\"code\":-1,\"data\":" + JSONObject.quote(message) + "}";
    }

    private static String toJson(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof Number
                || value instanceof Boolean) {
            return value.toString();
        }
        return JSONObject.quote(value.toString());
    }

    private class Callback implements CompletionHandler<Object> {
        private final String name;
        private boolean done;

        Callback(String name) {
            this.name = name;
        }

        @Override
        public void complete(Object retValue) {
            if (name == null || done) {
                return;
            }
            done = true;
            String script = name + "(" + toJson(retValue) + ")";
            if (Looper.myLooper() == Looper.getMainLooper()) {
                evaluateJavascript(script, null);
            } else {
                mainHandler.post(() -> evaluateJavascript(script, null));
            }
        }
    }
}
