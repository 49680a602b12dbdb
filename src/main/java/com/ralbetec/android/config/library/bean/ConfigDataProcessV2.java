package com.ralbetec.android.config.library.bean;

public class ConfigDataProcessV2 extends ConfigDataProcess {
}
