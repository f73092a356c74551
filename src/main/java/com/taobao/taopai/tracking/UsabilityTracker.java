package com.taobao.taopai.tracking;

import java.util.Map;

/**
 * compositor sdk's usability tracker, it can help you report usability data <br/>
 * you can use it like this <br/>
 * <pre>
 *  UsabilityTracker sdk = this;//SDK usability :this.
 *  sdk.startAction("init");//start a action "init"
 *  try{
 *          sdk.succeedAction("init");//action "init" is completed, extra is success
 *  }catch(Throwable t){
 *          sdk.finishAction("init", false, t);//action "init" is completed, extra is failure
 *  }finally{
 *          sdk.endAction("init");//action "init" is recorded without a status
 *  }
 * </pre>
 */
public abstract class UsabilityTracker {

    /**
     * start a action,extra for usability<br/>
     * the response will be save on usability
     *
     * @param action the start run action
     */
    public abstract void startAction(String action);

    /**
     * Records an action with a free-form string and no status; TixelMissionTracker puts the string
     * in the time field.
     */
    public abstract void recordAction(String action, String s);

    /**
     * record a succeeded action<br/>
     * the response will be save on usability
     *
     * @param action has repaired usability(has start)
     * @param extra  values added to the result
     */
    public abstract void reportAction(String action, Map<String, Object> extra);

    /**
     * record a finished action<br/>
     * the response will be save on usability
     *
     * @param action  has repaired usability(has start)
     * @param success whether the action succeeded
     * @param reason  the failure cause, may be null
     */
    public abstract void finishAction(String action, boolean success, Throwable reason);

    /**
     * Turns collection of face detection statistics on or off for later reports.
     */
    public abstract void setFaceEnabled(boolean b);

    /**
     * Shorthand for finishing the named action as succeeded, with no cause.
     */
    public abstract void succeedAction(String stickerSet);

    /**
     * Turns collection of effect render statistics on or off for later reports.
     */
    public abstract void setEffectEnabled(boolean b);

    /**
     * Same as recordAction with a null string.
     */
    public abstract void endAction(String io);
}
