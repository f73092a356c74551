/*
 * Drives AuthEngine.authorize the way a Weex module call is checked. A context carrying a module,
 * a method and an app key gets its detector from DetectorFactory. The tests then assert the
 * authorized flag and the errorCode of the AuthResult for three kinds of refusal.
 */
package app.support;

import com.alibaba.fastjson.JSON;
import com.taobao.wopc.WopcSdkGateway;
import com.taobao.wopccore.common.WopcError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Open-API authorization as the Weex module check runs it (WopcInvokeHandler.authModule). */
@RunWith(RobolectricTestRunner.class)
public class AuthEngineTest {

    /**
     * A context whose token and error callbacks do nothing, so the tests read only the returned
     * AuthResult.
     */
    private static class Call extends WeexModuleAuthContext {
        @Override
        public void onTokenReady(AuthParams authParams) {
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
        }
    }

    /**
     * Builds a fresh context for each ask. Anything shared between asks lives outside the context,
     * as the license list committed in the second test does.
     */
    private static AuthEngine.AuthResult ask(String appKey, String module, String method) {
        Call ctx = new Call();
        ctx.moduleName = module;
        ctx.methodName = method;
        ctx.setAppKey(appKey);
        KeyedItem detector = DetectorFactory.createDetector(ctx.moduleName, ctx.methodName, ctx);
        return AuthEngine.authorize(WeexLicenseChecker.getInstance(), detector, ctx);
    }

    @Test
    public void openApiAskedWithAnAppKeyIsRefusedByTheLicenceServer() {
        AuthEngine.AuthResult result = ask("25012345", "share", "doShare");
        assertFalse(result.authorized);
        assertEquals("FAIL_BIZ_NO_LICENSE", result.errorCode);
        // A refusal from the licence server leaves nothing cached under that app key.
        assertFalse(LicenseCache.contains("25012345"));
    }

    @Test
    public void committedListWithoutTheApiAndMissingAppKeyAreRefusedWithoutAsking() {
        // Commits a license list for the key that names only a server domain and no APIs.
        // share.doShare is then refused from that list with NO_LICENSE.
        WopcSdkGateway.commitAppNeedAuth("25099999", LicenseParser.parseLicenseList(
                JSON.parseObject("{\"appKey\":\"25099999\",\"serverDomainList\":[\"shop.example\"]}")));
        AuthEngine.AuthResult cached = ask("25099999", "share", "doShare");
        assertFalse(cached.authorized);
        assertEquals(WopcError.ErrorType.NO_LICENSE.errorCode, cached.errorCode);

        // Asking with no app key is refused with INIT_FAIL.
        AuthEngine.AuthResult noKey = ask(null, "share", "doShare");
        assertFalse(noKey.authorized);
        assertEquals(WopcError.ErrorType.INIT_FAIL.errorCode, noKey.errorCode);
    }

    @Test
    public void aStreamFetchWithoutAUrlIsRefusedAsUnsupported() {
        Call ctx = new Call();
        ctx.moduleName = "stream";
        ctx.methodName = "fetch";
        ctx.setAppKey("25012345");
        // The params' first object has a method but no url. A stream fetch like this is refused as
        // UNSUPPORTED_API.
        ctx.params = JSON.parseArray("[{\"method\":\"GET\"}]");
        KeyedItem detector = DetectorFactory.createDetector(ctx.moduleName, ctx.methodName, ctx);
        AuthEngine.AuthResult result = AuthEngine.authorize(WeexLicenseChecker.getInstance(), detector, ctx);
        assertFalse(result.authorized);
        assertEquals(WopcError.ErrorType.UNSUPPORTED_API.errorCode, result.errorCode);
    }
}
