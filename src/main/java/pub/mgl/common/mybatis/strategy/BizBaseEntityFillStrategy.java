/*
 * Fills the audit fields of a BizBaseEntity from the MyBatis MetaObject and the logged-in user,
 * who may be null. Spring registers it as a component, and @StrategyFor ties it to BizBaseEntity.
 * insertFill sets times and client addresses, then fills the department, editor and creator only
 * where they are still null. updateFill always restamps the edit time, and overwrites the editor
 * details only when a user is present.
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
import pub.mgl.common.mybatis.core.domain.BizBaseEntity;

@Slf4j
@Component
@StrategyFor(BizBaseEntity.class)
public class BizBaseEntityFillStrategy implements EntityFillStrategy {

    @Override
    public void insertFill(MetaObject metaObject, LoginUser loginUser) {
        log.info("BizBaseEntityFillStrategy insertFill: {}, {} ", metaObject,
                ObjectUtil.isNotNull(loginUser) ? loginUser.getDeptId() : null);
        // A null metaObject, or a wrapped object that is not a BizBaseEntity, leaves the insert
        // untouched.
        if (ObjectUtil.isNotNull(metaObject) && metaObject.getOriginalObject() instanceof BizBaseEntity) {
            BizBaseEntity entity = (BizBaseEntity) metaObject.getOriginalObject();
            // 创建时间为空，则以当前时间为插入时间
            Date current = ObjectUtil.isNotNull(entity.getCreateTime()) ? entity.getCreateTime() : new Date();
            // A preset createTime is kept and copied to editTime, so a new row always starts with
            // the two times equal.
            entity.setCreateTime(current);
            entity.setEditTime(current);
            entity.setCreateMac(ServletUtils.getClientIP());
            entity.setEditMac(ServletUtils.getClientIP());
            // 当前已登录用户，将创建人信息及创建部门信息填充
            if (ObjectUtil.isNotNull(loginUser)) {
                // Values already set on the entity win; only null department, editor and creator
                // fields take the logged-in user's data.
                if (ObjectUtil.isNull(entity.getCreateDept())){
                    entity.setCreateDept(loginUser.getDeptId());
                }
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
        // Without a logged-in user, only editTime changes on update. With one, the editor id, name
        // and address are replaced on every call.
        BizBaseEntity entity = (BizBaseEntity) metaObject.getOriginalObject();
        entity.setEditTime(new Date());
        if (ObjectUtil.isNotNull(loginUser)) {
            entity.setEditorId(loginUser.getId());
            entity.setEditorName(loginUser.getNickname());
            entity.setEditMac(ServletUtils.getClientIP());
        }
    }
}
