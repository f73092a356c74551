/*
 * Dagger factory for DataService: get() returns a new DataService on every call, and one shared
 * factory object is exposed through getInstance.
 */
package com.taobao.taopai.business.request;

import dagger.internal.Factory;

public final class DataServiceFactory implements Factory {

    private static final DataServiceFactory INSTANCE = new DataServiceFactory();

    @Override
    public Object get() {
        return createDataService();
    }

    public DataService createDataService() {
        return new DataService();
    }

    public static DataServiceFactory getInstance() {
        return INSTANCE;
    }

}
