// Stand-in for the mini-app engine (Ariver, a host this build has not): the engine's node of one running app.
package com.alibaba.ariver.app;

import com.alibaba.ariver.app.api.App;

public abstract class AppNode implements App {
}
