/*
 * Round-trips InitInfo rows through the greenDAO session of LogDbManager, which has to be
 * initialised with the application before getDaoSession is called. columns() lists all twenty
 * fields in constructor order, so whole rows can be compared as lists.
 */
package com.android.log.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import cn.brinevo.gov.android.log.db.LogDbManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitInfoDaoTest {

    private static Object[] columns(InitInfo i) {
        return new Object[] {i.getId(), i.getLogType(), i.getUid(), i.getUuid(), i.getLaunchId(), i.getUtmCnt_a(),
                i.getLver(), i.getPriority(), i.getBdata(), i.getIpAdder(), i.getLat(), i.getLng(), i.getPhoneModel(),
                i.getCarrier(), i.getNetwork(), i.getScr(), i.getOs(), i.getCreateTime(), i.getB(), i.getUmEventId()};
    }

    @Test
    public void storesAnInitRowAndReadsEveryColumnBack() {
        LogDbManager.getInstance().init(RuntimeEnvironment.getApplication());
        InitInfoDao dao = LogDbManager.getInstance().getDaoSession().getInitInfoDao();
        InitInfo row = new InitInfo(null, "0", "uid-1", "uuid-1", 1700000000000L, "app", 50000, 10, "{\"k\":1}",
                "10.0.0.2", 30.25, 120.5, "Pixel", "carrier", "WIFI", "1080x1920", "Android 15", 1700000000123L, "b", "ev-1");
        // insert answers the id of the new row, and load reads the row back from the database as a
        // separate object.
        long id = dao.insert(row);
        InitInfo back = dao.load(id);
        assertNotSame(row, back);
        // Equal lists show that every column, the doubles and longs included, comes back
        // unchanged.
        assertEquals(Arrays.asList(columns(row)), Arrays.asList(columns(back)));

        // A row with every field null still gets the next id, 2 in this fresh database.
        dao.insert(new InitInfo(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null));
        assertEquals(2L, (long) dao.load(id + 1).getId());
        // Leaving out the id, the other nineteen columns come back null, equal to a fresh
        // Object[19].
        assertEquals(Arrays.asList(new Object[19]), Arrays.asList(columns(dao.load(id + 1))).subList(1, 20));
    }
}
