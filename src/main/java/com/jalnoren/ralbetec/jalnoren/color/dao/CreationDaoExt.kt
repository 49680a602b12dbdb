/*
 * Each function turns a CreationDao method that takes an explicit Continuation into a plain
 * suspend call. suspendCoroutineUninterceptedOrReturn passes the caller's own continuation
 * straight to the DAO method and returns whatever that method returns. A finished value completes
 * the call at once, while the suspension marker suspends the caller until the DAO resumes the
 * continuation. The value-returning wrappers hand that result back directly, and the Unit ones run
 * it as a statement.
 */
package com.jalnoren.ralbetec.jalnoren.color.dao

import com.jalnoren.ralbetec.jalnoren.color.data.entity.CreationImageTuple
import com.jalnoren.ralbetec.jalnoren.color.data.entity.PublishedCreationEntity
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * CreationDao 的挂起调用形式（接口以 Continuation 参数声明）
 */

@Suppress("UNCHECKED_CAST")
suspend fun CreationDao.getOne(creationId: String): PublishedCreationEntity? =
    suspendCoroutineUninterceptedOrReturn { getOne(creationId, it) }

@Suppress("UNCHECKED_CAST")
suspend fun CreationDao.getPage(pageSize: Int, offset: Int): List<PublishedCreationEntity> =
    suspendCoroutineUninterceptedOrReturn { getPage(pageSize, offset, it) }

suspend fun CreationDao.getListByKeys(keys: Set<String>): List<PublishedCreationEntity> =
    suspendCoroutineUninterceptedOrReturn { getListByKeys(keys, it) }

suspend fun CreationDao.getImageTupleByKeys(keys: Set<String>): List<CreationImageTuple> =
    suspendCoroutineUninterceptedOrReturn { getImageTupleByKeys(keys, it) }

suspend fun CreationDao.batchInsert(entities: List<PublishedCreationEntity>) {
    // The Unit type argument is written out because the statement gives no expected type; the
    // DAO's return value still decides whether the call suspends.
    suspendCoroutineUninterceptedOrReturn<Unit> { batchInsert(entities, it) }
}

suspend fun CreationDao.insert(creationEntity: PublishedCreationEntity) {
    suspendCoroutineUninterceptedOrReturn<Unit> { insert(creationEntity, it) }
}

suspend fun CreationDao.batchUpdate(entities: List<PublishedCreationEntity>) {
    suspendCoroutineUninterceptedOrReturn<Unit> { batchUpdate(entities, it) }
}

suspend fun CreationDao.update(entity: PublishedCreationEntity) {
    suspendCoroutineUninterceptedOrReturn<Unit> { update(entity, it) }
}

suspend fun CreationDao.updateLikeNum(creationId: String, likeNum: Long) {
    suspendCoroutineUninterceptedOrReturn<Unit> { updateLikeNum(creationId, likeNum, it) }
}

suspend fun CreationDao.getLocalImage(creationId: String): String? =
    suspendCoroutineUninterceptedOrReturn { getLocalImage(creationId, it) }
