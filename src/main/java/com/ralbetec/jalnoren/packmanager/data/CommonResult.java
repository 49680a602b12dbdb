/*
 * Generic result holder carrying a success flag, an optional message and description, and an
 * optional payload of type T. Values are set through the constructors; only describe can be
 * changed afterwards through its setter.
 */
package com.ralbetec.jalnoren.packmanager.data;

public class CommonResult<T> {//通用的结果类
    private String msg;//消息
    private String describe;//描述
    private boolean isSuccess;//是否成功
    private T data;

    public CommonResult(boolean isSuccess, String msg, String describe){//带成功，消息以及描述的构造方法
        this.isSuccess = isSuccess;
        this.msg = msg;
        this.describe = describe;
    }

    public CommonResult(boolean isSuccess, String msg){//带成功，消息的构造方法
        this.isSuccess = isSuccess;
        this.msg = msg;
    }

    public CommonResult(T data, boolean isSuccess, String msg, String describe){//带数据，成功，消息以及描述的构造方法
        this.isSuccess = isSuccess;
        this.msg = msg;
        this.describe = describe;
        this.data = data;
    }

    public CommonResult(boolean isSuccess){//只带成功的构造方法
        this.isSuccess = isSuccess;
    }

    /**
     * Copies msg and describe from another result but not its data or its success flag; a null
     * source leaves both strings null.
     */
    public CommonResult(boolean isSuccess,CommonResult commonResult){//带成功，消息以及描述,另一个通用结果的构造方法
        this.isSuccess = isSuccess;
        if(commonResult!=null){
            this.msg = commonResult.getMsg();
            this.describe = commonResult.getDescribe();
        }
    }

    /**
     * The one constructor that marks the result successful without taking a flag.
     */
    public CommonResult(T data){//带数据的成功结果构造方法
        this.isSuccess = true;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public String getDescribe() {
        return describe;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
