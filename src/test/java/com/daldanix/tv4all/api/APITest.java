/*
 * Checks API.getLiveChannelPrograms and API.getChannelList against the StubServer's fixed data.
 * The server is started fresh before each test and stopped after it.
 */
package com.daldanix.tv4all.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daldanix.stubserver.StubServer;
import com.daldanix.tv4all.model.program.TVProgramV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APITest {

    StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(0);
        StubServer.pointAppAt(RuntimeEnvironment.getApplication(), mServer);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void availableFlagFiltersPrograms() {
        // Unfiltered, all four stub programs come back; with the flag only two remain, N1's
        // program first and then S2's, in that order.
        assertEquals(4, API.getLiveChannelPrograms(false).size());
        List<TVProgramV2> available = API.getLiveChannelPrograms(true);
        assertEquals(2, available.size());
        assertEquals("Morning News", available.get(0).getTitle());
        assertEquals("N1", available.get(0).getChannel());
        assertEquals("2999-12-31 23:00", available.get(0).getEnd());
        assertEquals("S2", available.get(1).getChannel());
    }

    @Test
    public void failureReturnsNull() {
        // With the server stopped, both calls must return null instead of throwing.
        mServer.stop();
        assertNull(API.getLiveChannelPrograms(true));
        assertNull(API.getChannelList());
    }
}
