/*
 * Declares the public roaming interface pieces shared by callers. It holds a success/error
 * callback, numeric result codes and their display messages. Codes 100 to 116 describe server-side
 * failures, and codes from 1000 up describe local conditions. DefaultRoamFailHandler maps codes to
 * MESSAGE strings.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam;

import com.taobao.message.kit.util.Env;

/**
 * 漫游对外公开最主要的接口.
 */
public interface IRoamServer {
    /**
     * 返回前的包装类.
     */
    public static interface RoamServerCallback {
        /**
         * action names the operation that finished, and results carries an operation-specific
         * number of values.
         */
        public void onSuccess(String action, Object... results);

        /**
         * code is one of the CODE constants.
         */
        public void onError(int code, String info);
    }


    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * usable as switch case labels.
     */
    public interface CODE {
        public int Success = 0;
        /**
         * 参数格式不正确
         */
        int Error_ParamFormat = 100;
        /**
         * 请求方式错误
         */
        int Error_MethodType = 101;
        /**
         * 属性不存在
         */
        int Error_PropertyNotExist = 102;
        /**
         * 设置属性错误
         */
        int Error_SetProperty = 103;
        /**
         * 删除属性错误
         */
        int Error_DelProperty = 104;
        /**
         * 删除TAIR错误
         */
        int Error_DelTairFail = 105;
        /**
         * 时间戳不存在
         */
        int Error_TimestampNotExist = 106;
        /**
         * 属性已存在
         */
        int Error_SetPropertyAlready = 107;
        /**
         * 服务降级
         */
        int Error_ServerDegrade = 108;
        /**
         * 属性超过最大长度
         */
        int Error_PropertySizeLimit = 109;
        /**
         * 已达到最大属性获取数了(new 表示为是当前请求所有的属性都获取了)
         */
        int Error_GetPropertyAlready = 110;
        /**
         * 服务器端保存的属性格式错误等
         */
        int Error_ServerPropertyFormat = 111;
        /**
         * 该属性已被删除
         */
        int Error_PropertyDeleted = 112;
        /**
         * 漫游模块未打开
         */
        int Error_ModuleNotOpen = 113;
        /**
         * 乐观锁错误
         */
        int Error_OptLocked = 114;
        /**
         * 数据压缩失败
         */
        int Error_CompressFail = 115;
        /**
         * 数据解压缩失败
         */
        int Error_DecompressFail = 116;

        /**
         * Local client-side conditions, kept at 1000 and above so they do not overlap the server
         * codes.
         */
        int NETWORK_UNCONNECT = 1000;
        int DATAPARSE_ERROR = 1001;
        int FILE_NO_EXIST = 1002;
        int LOCAL_SYNC_ERROR = 1004;
        int LOCAL_CUSTOM_SYNC_ERROR = 1005;
        int LOCAL_SHOP_SYNC_ERROR = 1006;
        int FIRST_ROAM_SUCCESS = 1007;
        int ROAM_CLOSE = 1008;
        int REQ_FREQUENT = 1009;
        int PACKAGE_EROOR = 1010;

    }

    /**
     * These fields are set when MESSAGE is first accessed and read resources through
     * Env.getApplication(), so the application must be available by then.
     */
    public interface MESSAGE {

        /**
         * Each field shares its name with the CODE constant it describes, which is how callers
         * pair a code with its text.
         */
        String Success = Env.getApplication().getString(R.string.mpaaS_success);
        String Error_ParamFormat = Env.getApplication().getString(R.string.mpaas_param_wrong);
        String Error_MethodType = Env.getApplication().getString(R.string.mpaas_req_method_wrong);
        String Error_PropertyNotExist = Env.getApplication().getString(R.string.mpaas_property_noexist);
        String Error_SetProperty = Env.getApplication().getString(R.string.mpaas_set_property_err);
        String Error_DelProperty = Env.getApplication().getString(R.string.mpaas_del_property_err);
        String Error_TimestampNotExist = Env.getApplication().getString(R.string.mpaas_timestamp_noexist);
        String Error_GetPropertyAlready = Env.getApplication().getString(R.string.mpaas_get_property_already);
        String Error_SetPropertyAlready = Env.getApplication().getString(R.string.mpaas_set_property_already);
        String Error_ServerDegrade = Env.getApplication().getString(R.string.mpaas_server_degrade);
        String Error_PropertySizeLimit = Env.getApplication().getString(R.string.mpaas_property_size_limit);
        String Error_SetTimestamp = Env.getApplication().getString(R.string.mpaas_set_timestamp_err);
        String Error_ServerPropertyFormat = Env.getApplication().getString(R.string.mpaas_server_format_err);
        String Error_PropertyDeleted = Env.getApplication().getString(R.string.mpaas_property_already_deleted);
        String Error_ModuleNotOpen = Env.getApplication().getString(R.string.mpaas_moudle_not_open);
        String Error_OptLocked = Env.getApplication().getString(R.string.mpaas_opt_lock_error);
        String Error_CompressFail = Env.getApplication().getString(R.string.mpaas_data_compress_err);
        String Error_DecompressFail = Env.getApplication().getString(R.string.mpaas_data_decompress_err);

        String NETWORK_UNCONNECT = Env.getApplication().getString(R.string.mpaas_net_error);
        String DATAPARSE_ERROR = Env.getApplication().getString(R.string.mpaas_parse_data_err);
        /**
         * A literal, unlike its neighbours, so it is not taken from string resources.
         */
        String FILE_NO_EXIST = "文件不存在或者文件被上传到云端";

        String LOCAL_SYNC_ERROR = Env.getApplication().getString(R.string.mpaas_sync_err);
        String LOCAL_CUSTOM_SYNC_ERROR = Env.getApplication().getString(R.string.mpaas_sync_custom_err);
        String LOCAL_SHOP_SYNC_ERROR = Env.getApplication().getString(R.string.mpaas_sync_shop_err);
        String FIRST_ROAM_SUCCESS = Env.getApplication().getString(R.string.mpaas_first_roam_succ);

        String ROAM_CLOSE = Env.getApplication().getString(R.string.mpaas_roam_close);
        String REQ_FREQUENT = Env.getApplication().getString(R.string.mpaas_req_too_often);
        String PACKAGE_EROOR = Env.getApplication().getString(R.string.mpaas_apk_code_err);

    }

}
