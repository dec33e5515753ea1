// Stand-in for MobTech's MobSDK: its server can't be reached, so the privacy policy is fetched over
// HTTP from the address in the Java system property "mob.privacy.policy.url"; when that is unset or
// the fetch fails, onFailure is told. The listener is called on the main thread.
package com.mob;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class MobSDK {
    public static void getPrivacyPolicyAsync(int type, PrivacyPolicy.OnPolicyListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String address = System.getProperty("mob.privacy.policy.url");
        if (address == null || address.isEmpty()) {
            main.post(() -> listener.onFailure(new IllegalStateException("mob.privacy.policy.url is not set")));
            return;
        }
        new Thread(() -> {
            try {
                String content = fetch(address);
                main.post(() -> listener.onComplete(new PrivacyPolicy(content)));
            } catch (Exception e) {
                main.post(() -> listener.onFailure(e));
            }
        }).start();
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + address);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
