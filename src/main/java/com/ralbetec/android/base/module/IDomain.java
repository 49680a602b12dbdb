package com.ralbetec.android.base.module;

import java.util.List;

public interface IDomain {

    /**
     * The three build setups a domain can be chosen for.
     */
    enum DomainType implements DomainTypeInterface {
        DEVELOP, TEST, RELEASE
    }

    /**
     * Marker type, so setDomain can take a DomainType or another implementation.
     */
    interface DomainTypeInterface {
    }

    /**
     * The suffix is delivered through this callback.
     */
    interface DomainSuffixCallBack {
        void onResult(String suffix);
    }

    String getDomain(String key);

    String getDomainFormUrl(String key);

    IDomain setDomainType(DomainType domainType);

    DomainType getDomainType();

    IDomain setDomain(String key, DomainTypeInterface type);

    void startRequestDomainSuffix(DomainSuffixCallBack callBack);

    String getAddSuffixDomain(String url, String domainMapKey);

    IDomain setAddSuffixApiList(List<String> list);

    IDomain setUnAddSuffixDomain(List<String> list);
}
