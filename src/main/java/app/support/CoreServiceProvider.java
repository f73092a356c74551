package app.support;

import com.taobao.wopccore.service.CoreService;

/** The app's core services for the open platform (WopcSdkGateway binds it); the platform calls none. */
public class CoreServiceProvider implements CoreService {
}
