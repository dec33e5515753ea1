package cn.brinevo.gov.android.log.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which records are in flight, the page size of a batch, and when each priority may be sent again.
 */
public class LogPushManager {

    private static final LogPushManager INSTANCE = new LogPushManager();

    private static final int PAGE_SIZE = 20;
    /** Least time between two sends of one priority, in milliseconds. */
    private static final long REPEAT_TIME = 10 * 60 * 1000L;
    private static final String PREFS = "log_push";

    /** Keys prefix + logType + "_" + id of the records whose request has not finished. */
    private final Set<String> pushing = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static LogPushManager getInstance() {
        return INSTANCE;
    }

    public boolean isPushing(String prefix, String logType, long id) {
        return pushing.contains(prefix + logType + "_" + id);
    }

    public void markPushing(String prefix, String logType, long id) {
        pushing.add(prefix + logType + "_" + id);
    }

    public void clearPushing(String prefix, String logType, long id) {
        pushing.remove(prefix + logType + "_" + id);
    }

    public void clearPushing(String prefix, String logType, List<Long> ids) {
        for (Long id : ids) {
            clearPushing(prefix, logType, id);
        }
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * True when no send of this priority is recorded or REPEAT_TIME has passed since the last one;
     * then, when record is true, now becomes the last send.
     */
    public boolean canPush(Context context, int priority, boolean record) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "last_push_" + priority;
        long now = System.currentTimeMillis();
        if (prefs.contains(key) && now - prefs.getLong(key, 0) < REPEAT_TIME) {
            return false;
        }
        if (record) {
            prefs.edit().putLong(key, now).apply();
        }
        return true;
    }
}
