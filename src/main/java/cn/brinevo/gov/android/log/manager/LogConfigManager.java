package cn.brinevo.gov.android.log.manager;

/**
 * The log server's address and the client token, handed in by the app at start.
 */
public class LogConfigManager {

    private static final LogConfigManager INSTANCE = new LogConfigManager();

    private String serverUrl;
    private String clientToken;

    public static LogConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(String serverUrl, String clientToken) {
        this.serverUrl = serverUrl;
        this.clientToken = clientToken;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /** The client token sent with each request. */
    public String getClientConfig() {
        return clientToken;
    }
}
