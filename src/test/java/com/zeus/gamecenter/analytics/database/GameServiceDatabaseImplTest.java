/*
 * Checks GameServiceDatabaseImpl against a real SQLite database under Robolectric. The first test
 * covers insert, read, update and delete. The second covers the queries that pick events by upload
 * flag, install flag and age within a one-hour period. Rows are compared through toContentValues,
 * as the model has no getters but getId.
 */
package com.zeus.gamecenter.analytics.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zeus.gamecenter.analytics.AdEventAnalyticsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameServiceDatabaseImplTest {
    /**
     * One hour in milliseconds.
     */
    private static final long PERIOD = 3_600_000L;
    /**
     * One minute puts each timestamp clearly inside or outside the period despite the clock moving
     * between storing and querying.
     */
    private static final long MARGIN = 60_000L;

    private final GameServiceDatabaseImpl db = new GameServiceDatabaseImpl(RuntimeEnvironment.getApplication());

    /**
     * Stores an event with fixed app key, ad type and recommend type, and fails the test if the
     * insert returns false.
     */
    private AdEventAnalyticsModel store(String packageName, long timestamp, boolean install, boolean upload) {
        AdEventAnalyticsModel event = new AdEventAnalyticsModel();
        event.setAppKey("app-key");
        event.setPackageName(packageName);
        event.setAdType("banner");
        event.setRecommendType("game");
        event.setTimestamp(timestamp);
        event.setInstall(install);
        event.setUpload(upload);
        assertTrue(db.insertAdEvent(event));
        return event;
    }

    private static Set<String> packageNames(List<AdEventAnalyticsModel> events) {
        Set<String> names = new HashSet<>();
        for (AdEventAnalyticsModel event : events) {
            names.add(event.toContentValues().getAsString("packageName"));
        }
        return names;
    }

    private static Set<String> set(String... packageNames) {
        return new HashSet<>(Arrays.asList(packageNames));
    }

    @Test
    public void eventsAreStoredReadUpdatedAndDeleted() {
        // A null event is refused with false rather than an exception.
        assertFalse(db.insertAdEvent(null));
        AdEventAnalyticsModel first = store("first", 1000L, false, false);
        store("second", 2000L, false, false);
        store("third", 3000L, false, false);
        List<AdEventAnalyticsModel> all = db.queryAllAdEvent();
        assertEquals(3, all.size());
        // Comparing with first also relies on queryAllAdEvent returning rows in insertion order.
        AdEventAnalyticsModel read = db.queryAdEvent(all.get(0).getId());
        assertEquals(first.toContentValues(), read.toContentValues());
        // An id with no row gives null.
        assertNull(db.queryAdEvent(-1));

        read.setInstall(true);
        read.setUpload(true);
        db.updateAdEvent(read);
        // The update writes both flags back under the same row id.
        assertEquals(read.toContentValues(), db.queryAdEvent(read.getId()).toContentValues());

        db.deleteAdEvent(read);
        assertNull(db.queryAdEvent(read.getId()));
        // subList(1, 2) holds only the second event, so the list overload deletes it and leaves
        // third.
        db.deleteAdEvent(all.subList(1, 2));
        assertEquals(set("third"), packageNames(db.queryAllAdEvent()));
        db.clearAdEventModel();
        assertTrue(db.queryAllAdEvent().isEmpty());
    }

    @Test
    public void eventsArePickedByUploadInstallAndAge() {
        long now = System.currentTimeMillis();
        // fresh lies one minute inside the hour, e.g. now − 3,540,000 ms, and stale lies one
        // minute outside, at now − 3,660,000 ms. The uploaded pair mirrors them, and
        // installedUploaded is current but installed.
        store("fresh", now - PERIOD + MARGIN, false, false);
        store("stale", now - PERIOD - MARGIN, false, false);
        store("freshUploaded", now - PERIOD + MARGIN, false, true);
        store("staleUploaded", now - PERIOD - MARGIN, false, true);
        store("installedUploaded", now, true, true);

        // queryAllNotUpload ignores age and install: both non-uploaded rows come back, up to the
        // limit.
        assertEquals(set("fresh", "stale"), packageNames(db.queryAllNotUpload(10)));
        assertEquals(1, db.queryAllNotUpload(1).size());
        // A limit of 0 gives null, not an empty list.
        assertNull(db.queryAllNotUpload(0));

        // Available clicks are rows inside the period that are not installed, whatever their
        // upload flag. installedUploaded is recent but excluded because it is installed.
        assertEquals(set("fresh", "freshUploaded"),
                packageNames(db.queryAllAvailableClick(PERIOD)));

        // Among uploaded rows, this returns those that are not available clicks: staleUploaded by
        // age and installedUploaded by install. The non-uploaded fresh and stale rows are left
        // out.
        assertEquals(set("staleUploaded", "installedUploaded"),
                packageNames(db.queryAllUploadExceptAvailableClick(PERIOD)));
        // The limit overload caps the count, and 0 again gives null.
        assertEquals(1, db.queryAllUploadExceptAvailableClick(PERIOD, 1).size());
        assertNull(db.queryAllUploadExceptAvailableClick(PERIOD, 0));
    }
}
