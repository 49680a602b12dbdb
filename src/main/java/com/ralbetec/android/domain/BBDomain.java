/*
 * Domain-management module that registers itself under "domain" and forwards every domain query
 * and setting to a DomainImpl built with the same debug flag. Its constructor also installs a
 * host-rewriting interceptor on BBNetwork and runs the first domain setup through DomainInit.
 */
package com.ralbetec.android.domain;

import android.content.Context;

import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.DeveloperProvider;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.base.module.IDeveloper;
import com.ralbetec.android.base.module.IDomain;
import com.ralbetec.android.domain.init.DomainInit;
import com.ralbetec.android.domain.network.HostReplaceInterceptor;
import com.ralbetec.jalnoren.network.BBNetwork;

import java.util.List;

public class BBDomain extends BaseModule implements IDomain {

  private final int MODULE_VERSION = 1000;
  private DomainImpl domainImpl;

  public BBDomain(Context context, boolean debug) {
    super(context, debug);
    // Created before anything else because setDomainType below delegates to it.
    domainImpl = new DomainImpl(debug);

    /** Module 注册 */
    try {
      // A second registration throws ModuleExistException, which is only printed, so construction
      // goes on.
      AppContextProvider.registerModule("domain", this);
    } catch (ModuleExistException e) {
      e.printStackTrace();
    }

    IDeveloper developer = DeveloperProvider.getDeveloper();
    // The developer's domain type is optional: without a developer, or if reading or applying it
    // throws, no type is set here.
    if (developer != null) {
      // 组建宿主信息，非必传
      try {
        IDomain.DomainType type = developer.getAppDomainTypeEnum();
        setDomainType(type);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // 框架下网络 拦截器
    BBNetwork.getInstance().addInterceptor(new HostReplaceInterceptor());
    // 配置组建化下域名信息，以及域名的首次初始化
    DomainInit.init();
  }

  @Override
  public String[] listDependencies() {
    // Returns a one-element array holding an empty string, not an empty array.
    return new String[] {""};
  }

  @Override
  public int getModuleVersion() {
    return MODULE_VERSION;
  }

  @Override
  public String getModuleName() {
    return "domain";
  }

  @Override
  public String desc() {
    // The description is only given in debug mode; otherwise the result is null.
    if (isDebug) {
      return "域名管理组件";
    }
    return null;
  }

  @Override
  public void release() {}

  // ==================================================== 域名管理接口定义
  public String getDomain(String key) {
    return domainImpl.getDomain(key);
  }

  @Override
  public String getDomainFormUrl(String key) {
    return domainImpl.getDomainFormUrl(key);
  }

  public IDomain setDomainType(DomainType domainType) {
    return domainImpl.setDomainType(domainType);
  }

  public DomainType getDomainType() {
    return domainImpl.getDomainType();
  }

  public IDomain setDomain(String key, DomainTypeInterface type) {
    return domainImpl.setDomain(key, type);
  }

  @Override
  public void startRequestDomainSuffix(DomainSuffixCallBack callBack) {
    domainImpl.startRequestDomainSuffix(callBack);
  }

  @Override
  public String getAddSuffixDomain(String url, String domainMapKey) {
    return domainImpl.getAddSuffixDomain(url, domainMapKey);
  }

  @Override
  public IDomain setAddSuffixApiList(List<String> list) {
    return domainImpl.setAddSuffixApiList(list);
  }

  @Override
  public IDomain setUnAddSuffixDomain(List<String> list) {
    return domainImpl.setUnAddSuffixDomain(list);
  }
}
