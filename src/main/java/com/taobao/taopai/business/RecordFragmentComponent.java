/*
 * Dagger component for the social record video fragment. Its builder takes eight instances owned
 * by the caller, and inject fills the fragment's clip timeline, music manager and recorder model
 * from providers built over four modules.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import com.taobao.taopai.container.record.RecordObserver;
import com.taobao.taopai.stage.StageHost;
import com.taobao.tixel.api.android.camera.CameraController;
import com.taobao.tixel.api.media.MediaSession;

import dagger.BindsInstance;
import dagger.Component;

import app.support.DuplexMediaStream;

@Component(modules = {RecordModule.class, RecordParamsModule.class, FragmentContextModule.class, DlcModule.class})
public interface RecordFragmentComponent {

    void inject(SocialRecordVideoFragment fragment);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder setProject(Project project);

        @BindsInstance
        Builder setFragment(SocialRecordVideoFragment fragment);

        @BindsInstance
        Builder setContainer(RecordObserver container);

        @BindsInstance
        Builder setStage(StageHost stage);

        @BindsInstance
        Builder setCamera(CameraController camera);

        @BindsInstance
        Builder setMedia(MediaSession media);

        @BindsInstance
        Builder setEsw(DuplexMediaStream esw);

        /**
         * The array is bound by its plain type int[], so this graph can hold only one such
         * binding; its contents are not checked.
         */
        @BindsInstance
        Builder setIntArray(int[] intArray);

        RecordFragmentComponent build();
    }


}
