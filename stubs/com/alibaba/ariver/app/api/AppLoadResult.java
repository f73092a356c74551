// Stand-in for the mini-app engine (Ariver, a host this build has not): the result of loading a mini-app's package.
package com.alibaba.ariver.app.api;

public class AppLoadResult {
}
