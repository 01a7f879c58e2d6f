// Stand-in of the app's sign-in, since no sign-in service is rebuilt: signs a user in on the server
// by uid and nickname, and keeps the answer as the signed-in user and the app's config.
package com.pelbelia.stub;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.UserBean;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class SignIn {

    public static void signIn(String uid, String name) throws Exception {
        String url = CommonAppConfig.HOST + "/api/?service=signIn&uid=" + URLEncoder.encode(uid, StandardCharsets.UTF_8)
                + "&name=" + URLEncoder.encode(name, StandardCharsets.UTF_8);
        try (InputStream in = new URL(url).openStream()) {
            String info = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("info").getString(0);
            CommonAppConfig.getInstance().setLoginInfo(JSON.parseObject(info, UserBean.class), JSON.parseObject(info, ConfigBean.class));
        }
    }
}
