package com.ralbetec.jalnoren.account.jalnoren.storage

/**
 * Function：数据存储管理类，存储结构：
 * {
 *    "0001":"userInfoBean",
 *    "0002":"babyBean",
 *    "0003":"ucenterMessage",
 *    "0004":"bindUserBean",
 *    "0005":"retryPayData",
 *    "0006":"updateuserinfo"
 * }
 * userInfoBean：登录的userinfo信息，数据格式：
 * {
 *      "baby_info": {
 *        "age": 0,
 *        "baby_id": 0,
 *        "birthday": "2000-01-01",
 *        "sex": 0
 *      },
 *      "state": 1,//结果状态,1,绑定手机号登录;2,未绑定手机号登录;3,游客登录'
 *      "userinfo": {
 *        "bind_mobile": "",
 *        "email": "",
 *        "headpic": "xxxxxxxxxxxxxxxxxxxxxxx",
 *        "id": 1,
 *        "username": "",
 *      }
 * }
 * babyBean：返回的宝宝信息：
 * {
 *    "birthday":"2000-01-01",//出生年月日
 *    "babyId":"babyId",//宝宝id
 *    "age":1,//年龄
 *    "sex":1//性别，1：女；2：男
 * }
 *retryPayData：待重新支付js对象,格式：
 *{
 *      channel: "",  //支付渠道
 *      user_id: "",     //用户user_id
 *      product_id: "",  //商品id
 *      token: "",      //user token
 *      package_name: "",   //包名
 *      platform: "",     //平台
 *      price: "",     //价格
 *      order_type: "",    //订单类型
 *      app_version: "",    //版本号
 * }
 * */
object DataStorage {
    /**
     * 用户userInfoBean
     */
    const val ACCOUNT_USERINFO_KEY = "0001"
    /**
     * 宝宝信息babyBean
     */
    const val ACCOUNT_BABYINFO_KEY = "0002"

    /**
     * 用户中心数据ucenterMessage
     */
    const val ACCOUNT_UCENTER_KEY = "0003"
    /**
     * 绑定信息bindUserBean
     */
    const val ACCOUNT_BINDINFO_KEY = "0004"
    /**
     * 待重新支付订单orderJsData
     */
    const val ACCOUNT_INAPPORDER_KEY = "0005"
    /**
     * 更新userinfo--updateuserinfo
     */
    const val ACCOUNT_UPDATE_USERINFO_KEY = "0006"

    /**
     * Storages are keyed by class simple name. mutableMapOf keeps insertion order, so reads try
     * Base64Storage, CryStorage, SelfStorage, then ContentProviderStorage.
     */
    private val storages = mutableMapOf<String,IStorage>()

    init {
        storages[Base64Storage::class.java.simpleName] = Base64Storage()
        storages[CryStorage::class.java.simpleName] = CryStorage()
        storages[SelfStorage::class.java.simpleName] = SelfStorage()
        storages[ContentProviderStorage::class.java.simpleName] = ContentProviderStorage()
    }

    /**
     * Only storages enabled at this moment load their data. isEnable is checked again on every
     * read and write.
     */
    fun initData(){
        for (entry in storages) {
            if(entry.value.isEnable()){
                entry.value.initData()
            }
        }
    }

    fun readData(key:String):String?{
        // Defaults to "", so callers get an empty string rather than null when no storage has the
        // key.
        return readData(key, "")
    }

    /**
     * The first enabled storage with a non-empty value wins. Null or "" counts as missing and
     * falls through to the next storage, and to defaultValue if none has it.
     */
    fun readData(key: String,defaultValue:String?):String?{
        for (entry in storages) {
            if(entry.value.isEnable()){
                val value = entry.value.readData(key)
                if(!value.isNullOrEmpty()){
                    return value
                }
            }
        }
        return defaultValue
    }

    /**
     * Writes go to every enabled storage, not only the first, so any of them can answer a later
     * read.
     */
    fun writeData(key:String?,value:String?){
        for (entry in storages) {
            if(entry.value.isEnable()){
                entry.value.writeData(key, value)
            }
        }
    }
}
