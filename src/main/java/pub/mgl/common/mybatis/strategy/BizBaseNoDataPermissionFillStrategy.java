/*
 * Fills the audit fields of a BizBaseNoDataPermissionEntity on insert and update, using the
 * MetaObject MyBatis passes in and an optional logged-in user. It works like the BizBaseEntity
 * strategy but never touches a creating department. Spring registers it as a component, and
 * @StrategyFor ties it to BizBaseNoDataPermissionEntity.
 */
package pub.mgl.common.mybatis.strategy;

import cn.hutool.core.util.ObjectUtil;

import java.util.Date;

import lombok.extern.slf4j.Slf4j;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.stereotype.Component;

import pub.mgl.common.core.domain.model.LoginUser;
import pub.mgl.common.core.utils.ServletUtils;
import pub.mgl.common.mybatis.biz.annotation.StrategyFor;
import pub.mgl.common.mybatis.biz.entity.EntityFillStrategy;
import pub.mgl.common.mybatis.core.domain.BizBaseNoDataPermissionEntity;

@Slf4j
@Component
@StrategyFor(BizBaseNoDataPermissionEntity.class)
public class BizBaseNoDataPermissionFillStrategy implements EntityFillStrategy {
    @Override
    public void insertFill(MetaObject metaObject, LoginUser loginUser) {
        log.info("BizBaseNoDataPermissionFillStrategy insertFill: {}, {} ", metaObject, loginUser);
        // The insert is skipped when metaObject is null or wraps another type, so the cast below
        // cannot fail.
        if (ObjectUtil.isNotNull(metaObject) && metaObject.getOriginalObject() instanceof BizBaseNoDataPermissionEntity) {
            BizBaseNoDataPermissionEntity entity = (BizBaseNoDataPermissionEntity) metaObject.getOriginalObject();
            // 创建时间为空，则以当前时间为插入时间
            Date current = ObjectUtil.isNotNull(entity.getCreateTime()) ? entity.getCreateTime() : new Date();
            entity.setCreateTime(current);
            entity.setEditTime(current);
            // Both address fields take the client IP on insert, whether or not a user is logged
            // in.
            entity.setEditMac(ServletUtils.getClientIP());
            entity.setCreateMac(ServletUtils.getClientIP());
            // 当前已登录用户，将创建人信息填充
            if (ObjectUtil.isNotNull(loginUser)) {
                // The editor and creator are set only when their ids are null, so ids supplied by
                // the caller survive the insert.
                if (ObjectUtil.isNull(entity.getEditorId())){
                    entity.setEditorId(loginUser.getId());
                    entity.setEditorName(loginUser.getNickname());
                }
                if (ObjectUtil.isNull(entity.getCreatorId())){
                    entity.setCreatorId(loginUser.getId());
                    entity.setCreatorName(loginUser.getNickname());
                }
            }
        }
    }

    @Override
    public void updateFill(MetaObject metaObject, LoginUser loginUser) {
        // The same type guard as insert, so updates of other entity types pass through unchanged.
        if (ObjectUtil.isNotNull(metaObject) && metaObject.getOriginalObject() instanceof BizBaseNoDataPermissionEntity) {
            BizBaseNoDataPermissionEntity entity = (BizBaseNoDataPermissionEntity) metaObject.getOriginalObject();
            entity.setEditTime(new Date());
            // With no logged-in user, only editTime is refreshed and the previous editor and
            // address remain.
            if (ObjectUtil.isNotNull(loginUser)) {
                entity.setEditorId(loginUser.getId());
                entity.setEditorName(loginUser.getNickname());
                entity.setEditMac(ServletUtils.getClientIP());
            }
        }
    }
}
