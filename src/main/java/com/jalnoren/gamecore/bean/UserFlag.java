package com.jalnoren.gamecore.bean;

/**
 * Parameters of the recommend request: user type, baby sex, device level and age.
 */
public class UserFlag {
    /**
     * The snake_case names are the request parameter names; keep them as spelled.
     */
    public String user_type;
    public String sex;
    public String device_type_level;
    public int age;
}
