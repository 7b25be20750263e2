/*
 * Sends HttpSupport's list-models request through HttpCall on the shared HttpSupport.httpClient,
 * after StandIns.start, and checks status and body. The accepted key gets 200 with a "models"
 * field, and "not-a-key" gets 400 with INVALID_ARGUMENT. try-with-resources closes each
 * HttpResponse even when an assertion fails.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.HttpCall;
import unnamed.HttpResponse;
import unnamed.HttpSupport;

/** The models list request built by HttpSupport, sent through HttpCall to the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GeminiRestTest {
  @Test
  public void acceptedKeyListsModels() throws Exception {
    StandIns.start();
    String key = "AIza" + "0123456789abcdefghijABCDEFGHIJ_-xyz";
    try (HttpResponse r = new HttpCall(HttpSupport.httpClient, HttpSupport.listModelsRequest(key), false).execute()) {
      assertEquals(200, r.code);
      assertTrue(r.body.string().contains("\"models\""));
    }
  }

  @Test
  public void rejectedKeyGetsError() throws Exception {
    StandIns.start();
    try (HttpResponse r = new HttpCall(HttpSupport.httpClient, HttpSupport.listModelsRequest("not-a-key"), false).execute()) {
      assertEquals(400, r.code);
      assertTrue(r.body.string().contains("INVALID_ARGUMENT"));
    }
  }
}
