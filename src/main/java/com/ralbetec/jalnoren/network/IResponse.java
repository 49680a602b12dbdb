/*
 * Declares the response envelope that replies map onto: string code, detail code and message, a
 * typed payload, a signature, and success and cache flags.
 */
package com.ralbetec.jalnoren.network;

public interface IResponse<T> {
    public String getCode();

    public String getDetailCode();

    public String getMsg();

    public T getData();

    public String getSign();

    public void setCode(String code);

    public void setDetailCode(String detailCode);

    public void setMsg(String msg);

    public void setData(T data);

    public void setSign(String sign);

    public boolean isSuccess();

    public boolean isCacheData();

    public void setCacheData(boolean isCacheData);
}
