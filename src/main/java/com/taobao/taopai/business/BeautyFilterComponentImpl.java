/*
 * Implements the beauty filter component with Dagger runtime providers. The builder collects and
 * null-checks three instances, and the constructor wires a chain of providers once.
 * getBeautyFilter then lazily builds a single manager from the activity, a shared data service, a
 * file cache and the params. The session skips the provider graph and is returned exactly as
 * bound.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataServiceFactory;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.dlc.FileCache;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class BeautyFilterComponentImpl implements BeautyFilterComponent {

    private final EditSession session;

    private Provider<Activity> activityProvider;

    private Provider<DataService> dataServiceProvider;

    private Provider<FileCache> dlcProvider;

    private Provider<TaopaiParams> paramsProvider;

    private Provider<BeautyFilterManager> beautyFilterProvider;

    private BeautyFilterComponentImpl(Activity activity,
                                      TaopaiParams params,
                                      EditSession session) {


        this.session = session;

        initialize(activity, params, session);

    }

    public static BeautyFilterComponent.Builder builder() {
        return new Builder();
    }


    @SuppressWarnings("unchecked")
    private void initialize(final Activity activity,
                            final TaopaiParams params,
                            final EditSession session) {

        this.activityProvider = InstanceFactory.create(activity);
        // SingleCheck keeps the first DataService it produces for this component, without the
        // locking DoubleCheck uses.
        this.dataServiceProvider = SingleCheck.provider(DataServiceFactory.getInstance());
        // This provider is not wrapped in a caching provider, so each get goes through
        // DlcCacheModuleFactory again.
        this.dlcProvider = DlcCacheModuleFactory.create((Provider) activityProvider);
        this.paramsProvider = InstanceFactory.create(params);
        // DoubleCheck makes the manager a lazy, thread-safe single instance per component: it is
        // built on the first getBeautyFilter and reused afterwards. The raw cast passes the
        // Provider<Activity> as the Provider<Context> the factory takes, because generic types
        // don't convert even though Activity is a Context.
        this.beautyFilterProvider = DoubleCheck.provider(BeautyFilterFactory.create((Provider) activityProvider, dataServiceProvider, dlcProvider, paramsProvider));
    }


    @Override
    public BeautyFilterManager getBeautyFilter() {
        return beautyFilterProvider.get();
    }

    @Override
    public EditSession getSession() {
        return session;
    }


    private static final class Builder implements BeautyFilterComponent.Builder {
        private Activity activity;
        private EditSession session;
        private TaopaiParams params;

        @Override
        public BeautyFilterComponent.Builder setActivity(Activity activity) {
            return this.storeActivity(activity);
        }

        @Override
        public BeautyFilterComponent.Builder setParams(TaopaiParams params) {
            return this.storeParams(params);
        }

        @Override
        public BeautyFilterComponent.Builder setSession(EditSession session) {
            return this.storeSession(session);
        }

        public Builder storeActivity(Activity activity) {
            // Null is rejected here with a NullPointerException, so build only has to catch values
            // that were never set.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        public Builder storeParams(TaopaiParams params) {
            this.params = Preconditions.checkNotNull(params);
            return this;
        }

        public Builder storeSession(EditSession session) {
            this.session = Preconditions.checkNotNull(session);
            return this;
        }


        @Override
        public BeautyFilterComponent build() {
            // Each unset instance makes build throw IllegalStateException naming the missing type,
            // checked in the order activity, params, session.
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            Preconditions.checkBuilderRequirement(this.params, TaopaiParams.class);
            Preconditions.checkBuilderRequirement(this.session, EditSession.class);
            return new BeautyFilterComponentImpl(this.activity, this.params, this.session);

        }

    }
}
