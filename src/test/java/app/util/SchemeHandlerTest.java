/*
 * Tests which URLs SchemeHandler opens: an https URL starts an ACTION_VIEW activity carrying the
 * URL, and an alipays URL starts an activity carrying its URL, both returning true. An ftp URL and
 * the empty string return false and start nothing.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchemeHandlerTest {
    @Test
    public void webAndAppSchemesAreOpenedOthersRefused() {
        Application app = ApplicationProvider.getApplicationContext();
        // The launcher agent is given the test application before any handleUrl call, so started
        // activities are recorded on that application's shadow.
        LauncherApplicationAgent.getInstance().init(app);
        assertTrue(SchemeHandler.handleUrl("https://example.test/a"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.test/a", web.getDataString());
        assertTrue(SchemeHandler.handleUrl("alipays://platformapi/startapp?appId=1"));
        assertEquals("alipays://platformapi/startapp?appId=1", shadowOf(app).getNextStartedActivity().getDataString());
        // The two accepted URLs already took their started activities off the queue, so the null
        // check below shows the refused ones started nothing.
        assertFalse(SchemeHandler.handleUrl("ftp://x"));
        assertFalse(SchemeHandler.handleUrl(""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
