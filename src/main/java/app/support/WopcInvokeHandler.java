/*
 * Gates Weex module calls and components behind permission checks. Each call gets a detector from
 * DetectorFactory, and AuthEngine decides using the license checker. The outcome then invokes the
 * call, hands it to WopcAuthEngine, or reports an error. Components are never invoked here; a
 * denial replaces them with InvalidateComponent and attaches error info.
 */
package app.support;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXValidateProcessor;
import com.taobao.weex.l;
import com.taobao.wopccore.ServiceLocator;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.service.AuthHandler;

public class WopcInvokeHandler extends WeexPermissionProcessor {

    @Override
    public void authModule(final WeexModuleAuthContext ctx) {
        // Passing ctx as the params also sets its apiType through the factory.
        KeyedItem detector = DetectorFactory.createDetector(ctx.moduleName, ctx.methodName, ctx);
        AuthEngine.AuthResult authResult = AuthEngine.authorize(WeexLicenseChecker.getInstance(), detector, ctx);
        if (authResult.authorized) {
            // For MTOP, needShowDialog is copied onto the context before save, so save embeds the
            // auth block in the request itself. The call is then invoked straight away with no
            // local dialog.
            if (authResult.action instanceof MtopDetector) {
                //mtop request需要额外保存，showUI字段
                ctx.needShowDialog = authResult.needShowDialog;
                ((KeyedItem<AuthParams>) authResult.action).save(ctx);
                ctx.invoke(ctx);
                return;
            }

            ((KeyedItem<AuthParams>) authResult.action).save(ctx);
            if (authResult.needShowDialog) {
                WopcAuthEngine.authorize(ctx, false);
                registerDisappearCallback(ctx.instance, ctx);
            } else {
                ctx.invoke(ctx);
            }
        } else {
            ctx.onError(authResult.errorCode, authResult.errorMsg);
        }
    }

    @Override
    protected WXValidateProcessor.WXComponentValidateResult authComponent(final WeexComponentAuthContext ctx) {
        KeyedItem detector = DetectorFactory.createDetector("component", ctx.componentType, ctx);
        AuthEngine.AuthResult authResult = AuthEngine.authorize(WeexLicenseChecker.getInstance(), detector, ctx);
        WXValidateProcessor.WXComponentValidateResult result = new WXValidateProcessor.WXComponentValidateResult();
        if (authResult.authorized) {
            result.isSuccess = true;
        } else {
            result.isSuccess = false;
            result.validateInfo = WopcError.buildErrorInfo(authResult.errorCode, authResult.errorMsg);
            result.replacedComponent = "InvalidateComponent";
        }
        return result;
    }

    private void registerDisappearCallback(WXSDKInstance instance, final WeexModuleAuthContext ctx) {
        // When the instance or its O() result is null, no disappear callback is attached.
        if (instance != null && instance.O() != null) {

            instance.a(new l.j() {
                @Override
                public void onAppear() {

                }

                @Override
                public void onDisappear() {
                    // If the handler reports authorized when the instance disappears, the call
                    // fails with USER_CANCEL. The handler is reset either way.
                    AuthHandler handler = ServiceLocator.getService(AuthHandler.class);
                    if (handler != null) {
                        if (handler.isAuthorized()) {
                            ctx.onError(WopcError.ErrorType.USER_CANCEL.errorCode, WopcError.ErrorType.USER_CANCEL.errorMsg);
                        }
                        handler.reset();
                    }
                }
            });
        }
    }
}
