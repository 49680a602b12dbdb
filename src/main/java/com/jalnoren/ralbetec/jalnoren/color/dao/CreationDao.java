/*
 * Room DAO over the creations table, written in the compiled form of Kotlin suspend functions,
 * where each trailing Continuation receives the result. Reads fetch by id, by a set of ids, by
 * page ordered newest first, or just the id and local image path. Writes insert or update whole
 * rows, replacing on primary-key conflict, or set a single like count.
 */
package com.jalnoren.ralbetec.jalnoren.color.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalnoren.ralbetec.jalnoren.color.data.entity.CreationImageTuple;
import com.jalnoren.ralbetec.jalnoren.color.data.entity.PublishedCreationEntity;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface CreationDao {

    /**
     * 根据UUID查询
     */
    @Nullable
    @Query("select * from creations where creationId = :creationId")
    Object getOne(@NotNull String creationId, @NotNull Continuation<? super PublishedCreationEntity> continuation);

    /**
     * 分页查询
     */
    @Nullable
    @Query("select * from creations order by createTime desc limit :pageSize offset :offset")
    Object getPage(int pageSize, int offset, @NotNull Continuation<? super List<PublishedCreationEntity>> continuation);

    /**
     * 根据UUID列表查询
     */
    @Nullable
    @Query("select * from creations where creationId in (:keys)")
    Object getListByKeys(@NotNull Set<String> keys, @NotNull Continuation<? super List<PublishedCreationEntity>> continuation);

    /**
     * 根据UUID列表查询
     */
    @Nullable
    @Query("select creationId, localImage from creations where creationId in (:keys) and localImage != ''")
    Object getImageTupleByKeys(@NotNull Set<String> keys, @NotNull Continuation<? super List<CreationImageTuple>> continuation);

    /**
     * 批量添加数据
     */
    @Nullable
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object batchInsert(@NotNull List<PublishedCreationEntity> entities, @NotNull Continuation<? super Unit> continuation);

    /**
     * 添加数据
     */
    @Nullable
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(@NotNull PublishedCreationEntity creationEntity, @NotNull Continuation<? super Unit> continuation);

    /**
     * Each entity updates the row with the matching primary key; entities with no existing row are
     * skipped, not inserted.
     */
    @Nullable
    @Update(onConflict = OnConflictStrategy.REPLACE)
    Object batchUpdate(@NotNull List<PublishedCreationEntity> entities, @NotNull Continuation<? super Unit> continuation);

    /**
     * 根据creationId更新
     */
    @Nullable
    @Update(onConflict = OnConflictStrategy.REPLACE)
    Object update(@NotNull PublishedCreationEntity entity, @NotNull Continuation<? super Unit> continuation);

    /**
     * 根据creationId更新话题点赞数
     */
    @Nullable
    @Query("update creations set likeNum = :likeNum where creationId = :creationId")
    Object updateLikeNum(@NotNull String creationId, long likeNum, @NotNull Continuation<? super Unit> continuation);

    /**
     * 获取话题里作品的本地路径
     */
    @Nullable
    @Query("select localImage from creations where creationId = :creationId")
    Object getLocalImage(@NotNull String creationId, @NotNull Continuation<? super String> continuation);
}
