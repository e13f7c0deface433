/*
 * Checks that jsbSendEvent dispatches a named event to the script side. ScriptEvents decodes its
 * user data from Base64 into JSON holding the code and, when given, the data string, with
 * non-ASCII text kept intact. The two-argument form leaves data out.
 */
package com.sylerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.GoogleActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSBCallBackTest {

    @Test
    public void sendsTheCodeAndDataAsBase64JsonToTheScriptSide() throws Exception {
        Robolectric.buildActivity(GoogleActivity.class).setup();

        JSBCallBack.jsbSendEvent("Test_event", "0", "{\"user\":\"é\"}");
        JSONObject sent = ScriptEvents.last("Test_event");
        assertEquals("0", sent.getString("code"));
        assertEquals("{\"user\":\"é\"}", sent.getString("data"));

        JSBCallBack.jsbSendEvent("Test_event", "1");
        sent = ScriptEvents.last("Test_event");
        assertEquals("1", sent.getString("code"));
        assertFalse(sent.has("data"));
    }
}
