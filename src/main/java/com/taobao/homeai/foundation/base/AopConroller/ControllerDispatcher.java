/*
 * Fans lifecycle calls from a host out to a list of BaseController objects. The host calls the
 * lifecycle-named methods, each of which hands on to a dispatch method that walks the list in the
 * order controllers were added. The list is the only state, so a controller must be added before
 * the calls it should see. dispatchOnDestroy empties the list after the last hook has run.
 */
package com.taobao.homeai.foundation.base.AopConroller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.ArrayList;

public class ControllerDispatcher {

    /**
     * Holds controllers in the order they were added; duplicates are kept, so a controller added
     * twice receives every hook twice.
     */
    private ArrayList<BaseController> controllers = new ArrayList<>();

    /**
     * There is no null check here, so a null added to the list throws NullPointerException on the
     * next dispatch that calls a hook.
     */
    public void addController(BaseController controller) {
        controllers.add(controller);
    }

    public void clearControllers() {
        controllers.clear();
    }

    public void dispatchOnCreate(Bundle savedInstanceState) {
        // size() is read on each pass, so a controller added from inside a hook during this loop
        // is also reached in the same dispatch.
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i).onCreate(savedInstanceState);
        }
    }

    public void dispatchOnPostCreate(@Nullable Bundle savedInstanceState) {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i);
        }
    }

    public void dispatchOnViewCreated(View view, @Nullable Bundle savedInstanceState) {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i);
        }
    }

    public void dispatchOnRestart() {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i);
        }
    }

    public void dispatchOnPostResume() {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i);
        }
    }

    public void dispatchOnResume() {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i).onResume();
        }
    }

    public void dispatchOnPause() {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i).onPause();
        }
    }

    public void dispatchOnStart() {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i).onStart();
        }
    }

    public void dispatchOnStop() {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i).onStop();
        }
    }

    public void dispatchOnDestroy() {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i).onDestroy();
        }
        // After onDestroy the list is emptied, so any later dispatch reaches no controller and the
        // references are dropped; a reused dispatcher needs its controllers added again.
        clearControllers();
    }

    public void dispatchOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i);
        }
    }

    /**
     * The flag is passed unchanged to each controller; LoginController, for example, acts only
     * when it is true.
     */
    public void dispatchOnVisibilityChanged(boolean visible) {
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i).onVisibilityChanged(visible);
        }
    }

    // The host fragments call the lifecycle by its own names; each hands on to the dispatch
    // method above.
    public void onCreate(Bundle savedInstanceState) {
        dispatchOnCreate(savedInstanceState);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        dispatchOnViewCreated(view, savedInstanceState);
    }

    // BaseController has no hook for these two; they reach no controller.
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    }

    public void onLoad() {
    }

    public void onResume() {
        dispatchOnResume();
    }

    public void onPause() {
        dispatchOnPause();
    }

    public void onStart() {
        dispatchOnStart();
    }

    public void onStop() {
        dispatchOnStop();
    }

    // BaseController has no hook for the view's end either.
    public void onDestroyView() {
    }

    public void onDestroy() {
        dispatchOnDestroy();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        dispatchOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onVisibilityChanged(boolean visible) {
        dispatchOnVisibilityChanged(visible);
    }
}
