/*
 * Holds, for the whole process, the server address and the logged-in user's id, profile and config
 * in one eagerly created instance. setLoginInfo must run before getUid, getUserBean or getConfig
 * return anything but null.
 */
package com.pelbelia.common;

import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.UserBean;

public class CommonAppConfig {

    //服务器地址，取自系统属性 host
    public static final String HOST = System.getProperty("host", "http://localhost:8960");
    private static final CommonAppConfig sInstance = new CommonAppConfig();
    private String mUid;
    private UserBean mUserBean;
    private ConfigBean mConfig;

    public static CommonAppConfig getInstance() {
        return sInstance;
    }

    public String getUid() {
        return mUid;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public ConfigBean getConfig() {
        return mConfig;
    }

    /**
     * 登录成功后保存用户信息和配置
     */
    public void setLoginInfo(UserBean userBean, ConfigBean config) {
        // userBean must be non-null. The uid is copied from it, so getUid matches
        // getUserBean().getId() until the next call.
        mUid = userBean.getId();
        mUserBean = userBean;
        mConfig = config;
    }
}
