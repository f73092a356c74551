/*
 * Declares no members, so implementing it adds no behavior.
 */
package com.taobao.tixel.api.android.camera;

public interface CameraMarker
{
}
