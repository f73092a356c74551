// Stand-in for the user SDK's provider registry (com.ali.user.mobile.app.dataprovider.DataProviderFactory): holds the provider that Login.init was given.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

public class DataProviderFactory {

    private static DataProvider dataProvider = new DataProvider();

    public static void setDataProvider(DataProvider provider) {
        dataProvider = provider;
    }

    public static DataProvider getDataProvider() {
        return dataProvider;
    }

    public static Context getApplicationContext() {
        return dataProvider.getContext();
    }
}
