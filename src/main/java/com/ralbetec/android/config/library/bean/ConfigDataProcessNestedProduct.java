package com.ralbetec.android.config.library.bean;

public class ConfigDataProcessNestedProduct extends ConfigDataProcess {
}
