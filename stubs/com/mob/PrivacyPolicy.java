// Stand-in for MobTech's PrivacyPolicy: the policy's content, and the listener that receives it.
package com.mob;

public class PrivacyPolicy {
    private final String content;

    public PrivacyPolicy(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public interface OnPolicyListener {
        void onComplete(PrivacyPolicy policy);

        void onFailure(Throwable error);
    }
}
