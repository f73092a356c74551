/*
 * Pairs a Box2D Body with the layer that renders it, a string tag, a JSON payload and an enabled
 * flag; the body is only reachable through its setter and getter.
 */
package com.taobao.tphome.common.physicsview;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.physics.box2d.Body;

import app.support.RenderLayer;

public class BodyHolder {

    public String tag;
    public RenderLayer sprite;
    public JSONObject data;
    public boolean enabled;

    private Body body;

    public void setBody(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }
}
