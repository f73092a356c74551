/*
 * Process-wide holder of three interceptor lists, created lazily by the holder class on the first
 * getInstance call.
 */
package app.support;

import java.util.ArrayList;
import java.util.List;

public class InterceptorRegistry {
    public static String videoInterceptorKey = "intercepter_video";
    public static String picInterceptorKey = "intercepter_pic";
    public static String closeInterceptorKey = "intercepter_close";
    public List<Interceptor> interceptors=new ArrayList();
    public List<Interceptor> secondaryInterceptors=new ArrayList();
    public List<Interceptor> closeInterceptors=new ArrayList();

    public static InterceptorRegistry getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * True only if no entry in interceptors is intercepting; an empty list gives true. The
     * secondary and close lists are not checked.
     */
    public boolean canProceed(){
        for(Interceptor interceptor:interceptors){
            if(interceptor.getState().intercepting){
                return false;
            }
        }
        return true;
    }

    private static class InstanceHolder{
        public static InterceptorRegistry instance = new InterceptorRegistry();
    }
}
