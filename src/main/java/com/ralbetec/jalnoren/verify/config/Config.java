package com.ralbetec.jalnoren.verify.config;

/**
 * 描述：配置
 */

public interface Config  {
    //是否竖屏
    String IS_VERTICAL = "IS_VERTICAL";
    //关闭旋转
    String CLOSE_ROTATE = "CLOSE_ROTATE";
    //请求码
    String REQUEST_CODE = "REQUEST_CODE";
    //标题种类
    String TITLE_KIND = "TITLE_KIND";
    //验证类型
    String VERIFY_TYPE = "VERIFY_TYPE";
    //强行展示
    String FORCE_SHOW = "FORCE_SHOW";
}
