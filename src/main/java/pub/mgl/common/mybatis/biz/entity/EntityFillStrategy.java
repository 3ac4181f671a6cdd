package pub.mgl.common.mybatis.biz.entity;

import org.apache.ibatis.reflection.MetaObject;

import pub.mgl.common.core.domain.model.LoginUser;

/**
 * Fills the audit fields of one entity type on insert and update.
 */
public interface EntityFillStrategy {
    void insertFill(MetaObject metaObject, LoginUser loginUser);

    void updateFill(MetaObject metaObject, LoginUser loginUser);
}
