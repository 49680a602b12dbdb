package com.ralbetec.android.base.module;

public interface IDeveloper extends IBaseDeveloper {

    IDomain.DomainType getAppDomainTypeEnum();
}
