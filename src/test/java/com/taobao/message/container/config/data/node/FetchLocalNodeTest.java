/*
 * Stores one resource model for a scene in a DAO registered in ModuleManager under a name. A
 * package requesting that scene then goes through FetchLocalNode, applied as an RxJava
 * transformer, and the node must fill the package with the stored model. The node reaches the DAO
 * only through the shared registration name, so the register and addModels calls must come before
 * the pipeline runs.
 */
package com.taobao.message.container.config.data.node;

import com.taobao.message.container.config.base.ModuleManager;
import com.taobao.message.container.config.db.orm.ResourceModelDAO;
import com.taobao.message.container.config.model.ResourceModel;
import com.taobao.message.container.config.model.ResourcePackage;
import com.taobao.message.container.config.model.ResourceRequest;
import com.taobao.message.container.config.model.Scene;
import com.taobao.message.kit.util.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class FetchLocalNodeTest {

    @Test
    public void storedModelsFillThePackageInThePipeline() {
        // The global context is set first, ahead of creating the DAO.
        Env.setGlobalAppContext(RuntimeEnvironment.getApplication());
        ResourceModelDAO dao = new ResourceModelDAO("local-node");
        // FetchLocalNode is built with this same name below, which is how it finds this DAO.
        ModuleManager.INSTANCE.register(ResourceModelDAO.class, "local-node", dao);
        Scene scene = new Scene("mpm_chat_11001", "conv-1", null);
        dao.addModels(Collections.singletonList(new ResourceModel(scene, "https://cdn.example/chat.zip", null, "me", 3, Long.MAX_VALUE)));

        ResourcePackage pkg = new ResourcePackage(new ResourceRequest(1, Collections.singletonList(scene), null));
        // Without blockingFirst the cold Observable would never be subscribed and the node would
        // never run; this call runs it and waits for the first emission.
        Observable.just(pkg).compose(new FetchLocalNode("local-node")).blockingFirst();

        // The original pkg is checked, so the node fills in the package it receives.
        assertNotNull(pkg.getModels());
        assertEquals(1, pkg.getModels().size());
        assertEquals("https://cdn.example/chat.zip", pkg.getModels().get(0).getResAddress());
    }
}
