/*
 * Checks SdkUrl's sign and base address, and that JsonObjectCoder decodes nested JSON objects into
 * maps.
 */
package com.daldara.game.sdk.util;

import static org.junit.Assert.assertEquals;

import com.daldara.game.common.code.impl.JsonObjectCoder;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class PayRulesTest {

    @Test
    public void signIsMd5OfSortedEntriesAndKey() {
        // The HashMap's order does not matter: getSign sorts the keys, giving money, roleId,
        // serverId.
        Map<String, String> params = new HashMap<>();
        params.put("serverId", "s1");
        params.put("money", "6.0");
        params.put("roleId", "r1");
        // md5("money=6.0&roleId=r1&serverId=s1YOUR_SIGN_KEY")
        assertEquals("4d96a236c5ad1786dfdc5f3430bb34eb", SdkUrl.getSign(params, "YOUR_SIGN_KEY"));
    }

    @Test
    public void payUrlUsesTheSettingElseTheProductionHost() {
        // Cleared first so a value left by another test cannot replace the default host, and
        // cleared again at the end for the tests that follow.
        System.clearProperty("daldara.sdk.url");
        assertEquals("https://sdk.pay.example/v2/game/init", SdkUrl.getNewPayUrl("/v2/game/init"));
        System.setProperty("daldara.sdk.url", "http://127.0.0.1:9");
        assertEquals("http://127.0.0.1:9/v2/game/init", SdkUrl.getNewPayUrl("/v2/game/init"));
        System.clearProperty("daldara.sdk.url");
    }

    @Test
    public void decoderTurnsNestedObjectsIntoMaps() {
        Map<?, ?> map = (Map<?, ?>) new JsonObjectCoder().decode("{\"status\":1,\"orderInfo\":{\"orderNum\":\"DR1\"}}", null);
        // The number must come back as an Integer equal to 1; a Long or Double would not equal it.
        assertEquals(1, map.get("status"));
        assertEquals("DR1", ((Map<?, ?>) map.get("orderInfo")).get("orderNum"));
    }
}
