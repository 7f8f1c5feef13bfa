/*
 * Runs the space data flow against a CdpSpaceServer that reads the test resource /cdp/spaces.json.
 * Fetching through DataPool stores a space in memory and in the AdDaoImpl database; the server's
 * query count shows when a fetch reaches it instead of the cache. AdMisc.filterSpaceInfo then
 * drops objects by app version, time window or a recorded close. Other tests move a cached space
 * past its expiry and check views in the callback map are notified after the initial load.
 * tearDown empties the pool and closes the database, so each test starts uncached.
 */
package com.mpaas.cdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.logic.pool.DataPool;
import com.mpaas.cdp.biz.logic.pool.DataPoolManager;
import com.mpaas.cdp.biz.logic.pool.DataPoolWrapper;
import com.mpaas.cdp.biz.logic.pool.DataRequest;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.cdp.CdpSpaceServer;

@RunWith(RobolectricTestRunner.class)
public class CdpSpaceFlowTest {
    private CdpSpaceServer server;

    @Before
    public void setUp() throws Exception {
        server = new CdpSpaceServer(new File(getClass().getResource("/cdp/spaces.json").toURI()));
        MCdpApi.API.api().setCdpRequestApi(server);
    }

    @After
    public void tearDown() {
        DataPool.API.clear();
        AdDaoImpl.getInstance().close();
    }

    private static List<SpaceInfo> fetch(String code) {
        // The one code is wrapped in a list built fresh on each call; the request's second
        // argument is null here.
        return DataPool.API.fetch(DataRequest.createRequest(new ArrayList<>(Collections.singletonList(code)), null));
    }

    private static List<String> ids(SpaceInfo space) {
        List<String> ids = new ArrayList<>();
        for (SpaceObjectInfo soi : space.spaceObjectList) ids.add(soi.objectId);
        return ids;
    }

    @Test
    public void queriedSpaceIsCachedAndFilteredByRules() throws Exception {
        List<SpaceInfo> spaces = fetch("HOME_BANNER");
        assertEquals(1, spaces.size());
        // The first fetch reaches the server once.
        assertEquals(1, server.queryCount());
        // stored in the database as well as in memory
        assertEquals(1, AdDaoImpl.getInstance().getSpaceInfoCount());
        assertEquals("HOME_BANNER", AdDaoImpl.getInstance().getSpaceInfoList().get(0).spaceCode);

        // a second query is answered from the cache
        assertEquals(1, fetch("HOME_BANNER").size());
        assertEquals(1, server.queryCount());

        // 1002 needs a newer app, 1003's time window is over: only 1001 wins
        SpaceInfo filtered = AdMisc.filterSpaceInfo(DataPoolWrapper.getInstance().getSpaceInfoByCode("HOME_BANNER"));
        assertEquals(Collections.singletonList("1001"), ids(filtered));
    }

    @Test
    public void versionBoundsKeepOrDropAnObjectForTheAppsVersion() {
        // The app is 1.0.7 (its manifest): 2002 allows 1.0.0 to 1.0.7, 2003 needs 1.0.8.
        fetch("SPLASH");
        SpaceInfo filtered = AdMisc.filterSpaceInfo(DataPoolWrapper.getInstance().getSpaceInfoByCode("SPLASH"));
        assertTrue(ids(filtered).contains("2002"));
        assertFalse(ids(filtered).contains("2003"));
    }

    @Test
    public void expiredSpaceIsQueriedAgain() {
        // Moving reqRpcTime to 1 ms before now and caching the space again makes the cached copy
        // count as expired, so the next fetch queries again and the count reaches 2.
        SpaceInfo space = fetch("SPLASH").get(0);
        space.reqRpcTime = System.currentTimeMillis() - 1;
        DataPool.API.cached(space);
        assertEquals(1, fetch("SPLASH").size());
        assertEquals(2, server.queryCount());
    }

    @Test
    public void closeFeedbackIsRecordedAndHidesTheObject() throws Exception {
        fetch("HOME_BANNER");
        // The close is saved in the background; the loop polls up to 100 times at 20 ms, about 2
        // seconds, for closedByUser on object 1001's first behaviour.
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", "HOME_BANNER", "1001");
        SpaceInfo filtered = null;
        for (int i = 0; i < 100; i++) {
            SpaceInfo cached = DataPoolWrapper.getInstance().getSpaceInfoByCode("HOME_BANNER");
            if (cached.spaceObjectList.get(0).behaviors.get(0).closedByUser) {
                filtered = AdMisc.filterSpaceInfo(cached);
                break;
            }
            Thread.sleep(20);
        }
        assertNotNull("close not recorded", filtered);
        // Once the close is recorded, filtering leaves no object, either as a null list or as an
        // empty one.
        assertTrue(filtered.spaceObjectList == null || filtered.spaceObjectList.isEmpty());
    }

    @Test
    public void spaceViewToldOfTheInitReadsTheNewSpaces() {
        // Nothing is cached before the initial load.
        assertNull(DataPoolWrapper.getInstance().getSpaceInfoByCode("HOME_BANNER"));
        List<SpaceInfo> seen = new ArrayList<>();
        Map<String, IAdDataChangeCallBack> views = ((IBizInternalService) MCdpApi.API.api().getCdpAdvertisementService()).getAdvertisementViewCallBackMap();
        // The callback reads the cache when it is notified, not from the value passed to it.
        views.put("HOME_BANNER+test", spaceInfo -> seen.add(DataPoolWrapper.getInstance().getSpaceInfoByCode("HOME_BANNER")));
        try {
            DataPoolManager.API.initialSpaceInfo(null, null);
        } finally {
            // Removed in finally so a failure here cannot leave the callback registered.
            views.remove("HOME_BANNER+test");
        }
        assertEquals(1, seen.size());
        // A non-null read shows the init result was cached before the views were notified.
        assertNotNull("the view read the cache before the init result was in it", seen.get(0));
    }
}
