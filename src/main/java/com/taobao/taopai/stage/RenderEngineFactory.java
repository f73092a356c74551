package com.taobao.taopai.stage;

import app.support.DefaultEngineProvider;
import app.support.FallbackEngineProvider;
import app.support.RenderEngine;

/**
 * Returns the default engine, or the fallback engine if creating the default throws any Throwable,
 * including Errors.
 */
class RenderEngineFactory
{
    public static RenderEngine create() {
        try {
            return DefaultEngineProvider.create();
        }
        catch (Throwable ex) {
            return FallbackEngineProvider.create();
        }
    }
}
