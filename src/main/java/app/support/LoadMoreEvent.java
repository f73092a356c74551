/*
 * Event fixed to one constant identifier, passed to the DxEvent constructor.
 */
package app.support;

/**
 * scrollerLayout滑动到最后回调
 */
public class LoadMoreEvent extends DxEvent {
    public static final long DXSCROLLABLELAYOUT_ONLOADMORE = -4005623008116801286L;

    public LoadMoreEvent(){
        super(DXSCROLLABLELAYOUT_ONLOADMORE);
    }
}
